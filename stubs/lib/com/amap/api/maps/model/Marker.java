// Plain stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker the map holds (its position
// and icon can be read; the map draws no info window).
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void showInfoWindow() {
    }
}
