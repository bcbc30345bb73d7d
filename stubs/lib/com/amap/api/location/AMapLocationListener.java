// Plain stand-in for the AMap location SDK's listener (host service, not rebuilt): a platform
// LocationListener that also receives the AMapLocation fixes LocationManagerProxy hands on.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
