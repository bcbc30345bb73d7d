// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): one navigator per process.
// calculateDriveRoute plans a stepped line (north/south, then east/west) through the start, the
// way points and the end, measured with the haversine distance, timed at SPEED_METRES_PER_SECOND,
// without tolls. startNavi moves along that path one second of travel every second on the main
// looper, calls the listeners' location and guidance callbacks at each step (with empty reports:
// the app reads nothing from them), then the arrival.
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
    public static final int DrivingNoExpressways = 3;
    public static final int GPSNaviMode = 1;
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
     * on the main looper. The strategy is not looked at.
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
        naviPath = new AMapNaviPath(coords, allLength, (allLength + SPEED_METRES_PER_SECOND - 1) / SPEED_METRES_PER_SECOND, 0);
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
        for (AMapNaviListener l : listenersCopy()) {
            l.onLocationChange(new AMapNaviLocation());
            l.onNaviInfoUpdate(new NaviInfo());
            l.onNaviInfoUpdated(new AMapNaviInfo());
        }
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
