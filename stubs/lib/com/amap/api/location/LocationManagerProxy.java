// Plain stand-in for the AMap location SDK's LocationManagerProxy (host service, not rebuilt).
// Location requests (the app asks only for "lbs") are handed on to android.location.LocationManager
// as the network provider, plus GPS while setGpsEnable(true) is in force, so a run or a test can set
// the position (e.g. Robolectric's ShadowLocationManager). Each platform fix is passed to the
// AMapLocationListener as an AMapLocation (error code 0), with its address from the platform
// Geocoder when one answers. There is no weather service here: a weather request is answered on
// the main looper with an empty answer of the asked type (the app reads nothing from it).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The provider argument of requestLocationUpdates and requestLocationData is ignored in this stub:
 * every listener gets the platform network provider, plus GPS while setGpsEnable(true) is in
 * force, whereas the AMap SDK chooses its positioning from the provider asked for. Any weather
 * type other than WEATHER_TYPE_LIVE is answered as a forecast, and a registration the platform
 * refuses is only logged.
 */
public class LocationManagerProxy {
    public static final int WEATHER_TYPE_LIVE = 1;
    public static final int WEATHER_TYPE_FORECAST = 2;

    private static final String TAG = "LocationManagerProxy";
    private static LocationManagerProxy instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<Registration>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy(context);
        }
        return instance;
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        removeUpdates(listener);
        register(LocationManager.NETWORK_PROVIDER, minTime, minDistance, listener);
        if (gpsEnable) {
            register(LocationManager.GPS_PROVIDER, minTime, minDistance, listener);
        }
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
        List<Registration> current = new ArrayList<Registration>(registrations);
        for (Registration r : current) {
            boolean hasGps = false;
            for (Registration other : current) {
                if (other.listener == r.listener && LocationManager.GPS_PROVIDER.equals(other.platformProvider)) {
                    hasGps = true;
                }
            }
            if (enable && !hasGps && LocationManager.NETWORK_PROVIDER.equals(r.platformProvider)) {
                register(LocationManager.GPS_PROVIDER, r.minTime, r.minDistance, r.listener);
            } else if (!enable && LocationManager.GPS_PROVIDER.equals(r.platformProvider)) {
                unregister(r);
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        for (Registration r : new ArrayList<Registration>(registrations)) {
            if (r.listener == listener) {
                unregister(r);
            }
        }
    }

    public void requestWeatherUpdates(final int type, final AMapLocalWeatherListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (type == WEATHER_TYPE_LIVE) {
                    listener.onWeatherLiveSearched(new AMapLocalWeatherLive());
                } else {
                    listener.onWeatherForecaseSearched(new AMapLocalWeatherForecast());
                }
            }
        });
    }

    public void destroy() {
        for (Registration r : new ArrayList<Registration>(registrations)) {
            unregister(r);
        }
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void destory() {
        destroy();
    }

    private void register(String platformProvider, long minTime, float minDistance, AMapLocationListener listener) {
        Registration r = new Registration(platformProvider, minTime, minDistance, listener);
        try {
            locationManager.requestLocationUpdates(platformProvider, minTime, minDistance, r, Looper.getMainLooper());
            registrations.add(r);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "requestLocationUpdates(" + platformProvider + ") failed: " + e);
        }
    }

    private void unregister(Registration r) {
        registrations.remove(r);
        locationManager.removeUpdates(r);
    }

    AMapLocation toAMapLocation(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    StringBuilder line = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        line.append(a.getAddressLine(i));
                    }
                    aMapLocation.setAddress(line.toString());
                    aMapLocation.setDistrict(a.getSubLocality() == null ? "" : a.getSubLocality());
                    aMapLocation.setRoad(a.getThoroughfare() == null ? "" : a.getThoroughfare());
                    aMapLocation.setCityCode(a.getPostalCode() == null ? "" : a.getPostalCode());
                }
            } catch (IOException | IllegalArgumentException e) {
                Log.w(TAG, "geocoder: " + e);
            }
        }
        Bundle extras = aMapLocation.getExtras() == null ? new Bundle() : aMapLocation.getExtras();
        extras.putString("desc", aMapLocation.getAddress());
        aMapLocation.setExtras(extras);
        return aMapLocation;
    }

    private final class Registration implements LocationListener {
        final String platformProvider;
        final long minTime;
        final float minDistance;
        final AMapLocationListener listener;

        Registration(String platformProvider, long minTime, float minDistance, AMapLocationListener listener) {
            this.platformProvider = platformProvider;
            this.minTime = minTime;
            this.minDistance = minDistance;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(toAMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onProviderDisabled(provider);
        }
    }
}
