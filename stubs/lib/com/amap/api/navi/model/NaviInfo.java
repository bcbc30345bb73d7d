// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): guidance state while navigating.
package com.amap.api.navi.model;

public class NaviInfo {
    private final NaviLatLng coord;
    private final int pathRetainDistance;
    private final int pathRetainTime;
    private final int naviType;

    public NaviInfo(NaviLatLng coord, int pathRetainDistance, int pathRetainTime, int naviType) {
        this.coord = coord;
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
        this.naviType = naviType;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    /** Metres left to the destination. */
    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    /** Seconds left to the destination. */
    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public int getNaviType() {
        return naviType;
    }
}
