// Plain stand-in for the AMap 3D map SDK (com.amap.api.maps): which map controls are shown. The map
// draws nothing and nothing reads the choices back, so the setters keep nothing.
package com.amap.api.maps;

public final class UiSettings {
    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
