// Plain stand-in for the AMap location SDK's fix (host service, not rebuilt): a platform Location
// with the address parts and the error holder the SDK adds (error code 0 = a valid fix; every fix
// handed on here is valid).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private String address = "";
    private String district = "";
    private String road = "";
    private String cityCode = "";
    private final AMapLocException exception = new AMapLocException();

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
