// Plain stand-in for the AMap location SDK's live-weather answer (host service, not rebuilt):
// there is no weather service here, so the answer carries an error and no data.
package com.amap.api.location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocalWeatherLive {
    private final AMapLocException exception;

    public AMapLocalWeatherLive(AMapLocException exception) {
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
