// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): clicks inside the navigation view.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean isLock);

    void onNaviMapMode(int mode);
}
