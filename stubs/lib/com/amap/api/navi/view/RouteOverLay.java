// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): draws a planned route on an
// AMap as a line (AMap keeps no points of it) with start and end markers, and moves the camera to
// show all of it.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

public class RouteOverLay {
    private final AMap aMap;
    private AMapNaviPath path;

    public RouteOverLay(AMap aMap, AMapNaviPath path) {
        this.aMap = aMap;
        this.path = path;
    }

    public void setRouteInfo(AMapNaviPath path) {
        this.path = path;
    }

    public void addToMap() {
        if (path == null) {
            return;
        }
        aMap.addPolyline(new PolylineOptions());
        aMap.addMarker(new MarkerOptions().position(toLatLng(path.getStartPoint())));
        aMap.addMarker(new MarkerOptions().position(toLatLng(path.getEndPoint())));
    }

    public void zoomToSpan() {
        if (path == null) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (NaviLatLng p : path.getCoordList()) {
            bounds.include(toLatLng(p));
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    private static LatLng toLatLng(NaviLatLng p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
