// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): settings of the navigation view.
// Only the screen-always-bright choice (AMapNaviView keeps the screen on by it) and the view topic
// are kept; the other settings are accepted and dropped, as nothing reads them.
package com.amap.api.navi;

public class AMapNaviViewOptions {
    private boolean screenAlwaysBright = true;
    private int naviViewTopic;

    public void setSettingMenuEnabled(boolean enabled) {
    }

    public void setNaviNight(boolean night) {
    }

    public void setReCalculateRouteForYaw(boolean enabled) {
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
    }

    public void setScreenAlwaysBright(boolean bright) {
        screenAlwaysBright = bright;
    }

    public void setNaviViewTopic(int topic) {
        naviViewTopic = topic;
    }

    public boolean isScreenAlwaysBright() {
        return screenAlwaysBright;
    }

    public int getNaviViewTopic() {
        return naviViewTopic;
    }
}
