// Plain stand-in for the AMap location SDK's error holder (host service, not rebuilt):
// error code 0 means no error, and it is the only code here, as every fix handed on is valid.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    public AMapLocException() {
        super("success");
    }

    public int getErrorCode() {
        return 0;
    }
}
