// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): one navigator per process.
// calculateDriveRoute plans a stepped line (north/south, then east/west) through the start, the
// way points and the end, measured with the haversine distance, timed at SPEED_METRES_PER_SECOND,
// without tolls. startNavi moves along that path one second of travel every second on the main
// looper and reports each step to the listeners, then the arrival.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    public static final int DrivingNoExpressways = 3;
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;
    /** Speed used for route times and for moving along the route: 10 m/s (36 km/h). */
    public static final int SPEED_METRES_PER_SECOND = 10;
    private static final long STEP_MILLIS = 1000;

    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapNaviPath naviPath;
    private int naviType;
    private int travelled;
    private boolean navigating;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            travelled = Math.min(travelled + SPEED_METRES_PER_SECOND, naviPath.getAllLength());
            reportPosition();
            if (travelled >= naviPath.getAllLength()) {
                navigating = false;
                for (AMapNaviListener l : listenersCopy()) {
                    l.onArriveDestination();
                    if (naviType == EmulatorNaviMode) {
                        l.onEndEmulatorNavi();
                    }
                }
            } else {
                handler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    private final Runnable start = new Runnable() {
        @Override
        public void run() {
            for (AMapNaviListener l : listenersCopy()) {
                l.onStartNavi(naviType);
            }
            reportPosition();
            handler.postDelayed(step, STEP_MILLIS);
        }
    };

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Plans from the first start point to the first end point through the way points. Returns
     * false (and plans nothing) without a start or an end; otherwise onCalculateRouteSuccess follows
     * on the main looper.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> stops = new ArrayList<NaviLatLng>();
        stops.add(from.get(0));
        if (wayPoints != null) {
            stops.addAll(wayPoints);
        }
        stops.add(to.get(0));
        List<NaviLatLng> coords = new ArrayList<NaviLatLng>();
        coords.add(stops.get(0));
        for (int i = 1; i < stops.size(); i++) {
            NaviLatLng a = stops.get(i - 1), b = stops.get(i);
            NaviLatLng corner = new NaviLatLng(b.getLatitude(), a.getLongitude());
            if (!corner.equals(a) && !corner.equals(b)) {
                coords.add(corner);
            }
            coords.add(b);
        }
        double length = 0;
        for (int i = 1; i < coords.size(); i++) {
            length += distance(coords.get(i - 1), coords.get(i));
        }
        int allLength = (int) Math.round(length);
        stopNavi();
        naviPath = new AMapNaviPath(coords, allLength, (allLength + SPEED_METRES_PER_SECOND - 1) / SPEED_METRES_PER_SECOND, 0, strategy);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listenersCopy()) {
                    l.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** Starts moving along the planned path; false when no path is planned. */
    public boolean startNavi(int type) {
        if (naviPath == null) {
            return false;
        }
        stopNavi();
        naviType = type;
        travelled = 0;
        navigating = true;
        handler.post(start);
        return true;
    }

    public void stopNavi() {
        navigating = false;
        handler.removeCallbacks(start);
        handler.removeCallbacks(step);
    }

    public boolean isNavigating() {
        return navigating;
    }

    /** Stops navigating and drops listeners and path; the next getInstance makes a new navigator. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        naviPath = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private List<AMapNaviListener> listenersCopy() {
        return new ArrayList<AMapNaviListener>(listeners);
    }

    private void reportPosition() {
        List<NaviLatLng> coords = naviPath.getCoordList();
        NaviLatLng position = coords.get(coords.size() - 1);
        float bearing = 0;
        double left = travelled;
        for (int i = 1; i < coords.size(); i++) {
            NaviLatLng a = coords.get(i - 1), b = coords.get(i);
            double segment = distance(a, b);
            bearing = (float) ((Math.toDegrees(Math.atan2(b.getLongitude() - a.getLongitude(), b.getLatitude() - a.getLatitude())) + 360) % 360);
            if (left <= segment && segment > 0) {
                double f = left / segment;
                position = new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
                break;
            }
            left -= segment;
        }
        int remainDistance = naviPath.getAllLength() - travelled;
        int remainTime = (remainDistance + SPEED_METRES_PER_SECOND - 1) / SPEED_METRES_PER_SECOND;
        AMapNaviLocation location = new AMapNaviLocation(position, SPEED_METRES_PER_SECOND * 3.6f, bearing, System.currentTimeMillis());
        for (AMapNaviListener l : listenersCopy()) {
            l.onLocationChange(location);
            l.onNaviInfoUpdate(new NaviInfo(position, remainDistance, remainTime, naviType));
            l.onNaviInfoUpdated(new AMapNaviInfo(remainDistance, remainTime));
        }
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
