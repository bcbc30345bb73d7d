// Plain stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker the map holds.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public boolean isDraggable() {
        return options.isDraggable();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
