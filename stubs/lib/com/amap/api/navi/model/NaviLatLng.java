// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): a point of a route. Its text
// form is "latitude,longitude".
package com.amap.api.navi.model;

/**
 * Immutable here, whereas the SDK's NaviLatLng also has setLatitude and setLongitude.
 */
public class NaviLatLng {
    private final double latitude;
    private final double longitude;

    public NaviLatLng() {
        this(0, 0);
    }

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NaviLatLng && ((NaviLatLng) o).latitude == latitude && ((NaviLatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
