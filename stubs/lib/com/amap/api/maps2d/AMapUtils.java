// Plain stand-in for the AMap 2D map SDK's utilities (host service, not rebuilt):
// calculateLineDistance gives the real distance in metres between two points (WGS84 ellipsoid,
// via android.location.Location.distanceBetween).
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.LatLng;

public class AMapUtils {

    public static float calculateLineDistance(LatLng start, LatLng end) {
        float[] results = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
        return results[0];
    }
}
