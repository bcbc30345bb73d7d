// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): a planned route, its points,
// length (metres), time (seconds) and toll (yuan).
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final int allLength;
    private final int allTime;
    private final int tollCost;

    public AMapNaviPath(List<NaviLatLng> coordList, int allLength, int allTime, int tollCost) {
        this.coordList = coordList;
        this.allLength = allLength;
        this.allTime = allTime;
        this.tollCost = tollCost;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public NaviLatLng getStartPoint() {
        return coordList.get(0);
    }

    public NaviLatLng getEndPoint() {
        return coordList.get(coordList.size() - 1);
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public int getTollCost() {
        return tollCost;
    }
}
