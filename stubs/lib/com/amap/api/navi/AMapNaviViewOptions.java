// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): settings of the navigation view.
package com.amap.api.navi;

public class AMapNaviViewOptions {
    private boolean settingMenuEnabled;
    private boolean naviNight;
    private boolean reCalculateRouteForYaw = true;
    private boolean reCalculateRouteForTrafficJam;
    private boolean trafficInfoUpdateEnabled = true;
    private boolean cameraInfoUpdateEnabled = true;
    private boolean screenAlwaysBright = true;
    private int naviViewTopic;

    public void setSettingMenuEnabled(boolean enabled) {
        settingMenuEnabled = enabled;
    }

    public void setNaviNight(boolean night) {
        naviNight = night;
    }

    public void setReCalculateRouteForYaw(boolean enabled) {
        reCalculateRouteForYaw = enabled;
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
        reCalculateRouteForTrafficJam = enabled;
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        trafficInfoUpdateEnabled = enabled;
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
        cameraInfoUpdateEnabled = enabled;
    }

    public void setScreenAlwaysBright(boolean bright) {
        screenAlwaysBright = bright;
    }

    public void setNaviViewTopic(int topic) {
        naviViewTopic = topic;
    }

    public boolean isSettingMenuEnabled() {
        return settingMenuEnabled;
    }

    public boolean isNaviNight() {
        return naviNight;
    }

    public boolean isReCalculateRouteForYaw() {
        return reCalculateRouteForYaw;
    }

    public boolean isReCalculateRouteForTrafficJam() {
        return reCalculateRouteForTrafficJam;
    }

    public boolean isTrafficInfoUpdateEnabled() {
        return trafficInfoUpdateEnabled;
    }

    public boolean isCameraInfoUpdateEnabled() {
        return cameraInfoUpdateEnabled;
    }

    public boolean isScreenAlwaysBright() {
        return screenAlwaysBright;
    }

    public int getNaviViewTopic() {
        return naviViewTopic;
    }
}
