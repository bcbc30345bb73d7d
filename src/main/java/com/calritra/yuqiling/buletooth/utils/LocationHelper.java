/*
 * Gets one network-based position fix from the AMap location service and uploads it as a breakdown
 * record for the saved user. startLocation registers this object for updates. The first successful
 * fix stops the updates and sends one report, guarded by a flag, with the cause and MAC given to
 * the constructor. If the server answers with status 2, BreakdownResponseListener calls loginUser,
 * which logs the user in again and stores a new user record; the report itself is not resent.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calritra.yuqiling.buletooth.entity.UserInfo;

import java.util.HashMap;

/**
 * 位置信息获取
 */
public class LocationHelper implements AMapLocationListener {
    private final String TAG = LocationHelper.class.getSimpleName();
    private LocationManagerProxy locationManager;
    Activity activity;
    private String cause;
    private String mac;
    /**
     * Set by the first reported fix so later callbacks send nothing. It is never reset, so one
     * instance uploads at most once, even if startLocation is called again.
     */
    private boolean locationReported = false;

    public LocationHelper(final String cause, final String mac, Activity activity) {
        this.cause = cause;
        this.mac = mac;
        this.activity = activity;
        locationReported = false;
    }

    final void loginUser(UserInfo user, String cause, double latitude, double longitude, String location, String mac) {
        // getAge holds the server user id, as the bind and login replies fill it in; an id of zero
        // or below means no logged-in user, so nothing is sent.
        if (user != null && user.getAge() > 0) {
            // When offline, the login attempt is simply dropped with no retry.
            if (NetworkChecker.isConnected(activity)) {
                final HttpRequestHelper requestHelper = new HttpRequestHelper(activity);
                final Object callbackTag = new Object();
                final String pwd = user.getPassword();
                // The server base is read from the api.user.url system property on every call,
                // with a default when the property is unset.
                String url = System.getProperty("api.user.url", "https://api.example") + "/index.php?g=Api&m=User&a=Login&";
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("product_key", "YOUR_PRODUCT_KEY");
                hashMap.put("mobile", user.getNickname());
                hashMap.put("member_pass", pwd);
                requestHelper.postRequest(callbackTag, url, new LoginResponseListener(this, requestHelper, callbackTag, pwd), new LoginErrorListener(this, requestHelper, callbackTag), hashMap);
            }
        }
    }

    /**
     * 上传故障记录
     *
     * @param cause    故障原因
     * @param latitude 纬度
     * @param longitude 经度
     * @param location  位置
     * @param mac
     */
    private void reportBreakdown(String cause, double latitude, double longitude, String location, String mac) {
        final HttpRequestHelper requestHelper = new HttpRequestHelper(activity);
        final UserInfo user = UserPrefs.getUser2(activity);
        final Object callbackTag = new Object();
        // A report needs a stored user with a non-zero id; otherwise the fix is dropped without
        // any request.
        if (user == null || user.getAge() == 0) {
            return;
        }
        String url = System.getProperty("api.user.url", "http://api.example") + "/index.php?g=Api&m=User&a=Breakdowns&";
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("user_id", "" + user.getAge());
        hashMap.put("product_key", "YOUR_PRODUCT_KEY");
        hashMap.put("framenum", user.getPhone());
        hashMap.put("mobile", user.getNickname());
        hashMap.put("content", "");
        hashMap.put("cause", cause);
        hashMap.put("mac", mac);
        hashMap.put("lat", "" + latitude);
        hashMap.put("lon", "" + longitude);
        hashMap.put("location", location);
        hashMap.put("record_date", TokenProvider.getDateString());
        // The sign is the uppercase hash of a fixed prefix joined to the stored sign key, which
        // the bind and login replies save through setEmail.
        hashMap.put("sign", CaseConverter.toUpperCase(Hasher.hash("smartphone" + user.getEmail())));
        requestHelper.postRequest(callbackTag, url, new BreakdownResponseListener(this, requestHelper, callbackTag, user,cause,latitude,longitude,location,mac), new BreakdownErrorListener(this, requestHelper, callbackTag), hashMap);
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        locationManager = LocationManagerProxy.getInstance(activity);
        locationManager.requestLocationData("lbs", 5, 15, this);
        // Turns off GPS use after the request, leaving positioning to the network-based provider.
        locationManager.setGpsEnable(false);
    }
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        // Clearing the proxy means startLocation must fetch a new instance before updates can
        // resume.
        locationManager = null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix, or one with a non-zero error code, is ignored and updates keep running until
        // a usable fix arrives.
        if (location == null || location.getAMapException().getErrorCode() != 0) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        String address = location.getAddress();
        // Updates stop before reporting, so only this one fix is used.
        stopLocation();
        if (!locationReported) {
            locationReported = true;
            reportBreakdown(cause, latitude, longitude, address, mac);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
