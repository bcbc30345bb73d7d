// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): what is left of the route.
package com.amap.api.navi.model;

public class AMapNaviInfo {
    private final int pathRemainDistance;
    private final int pathRemainTime;

    public AMapNaviInfo(int pathRemainDistance, int pathRemainTime) {
        this.pathRemainDistance = pathRemainDistance;
        this.pathRemainTime = pathRemainTime;
    }

    public int getPathRemainDistance() {
        return pathRemainDistance;
    }

    public int getPathRemainTime() {
        return pathRemainTime;
    }
}
