/*
 * Location callback for the navigation screen: on a fix with error code 0 it makes that position
 * the only route start and starts drive-route planning, otherwise it shows an error toast. Only
 * the AMapLocation overload does work; the platform Location and provider callbacks are empty.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.model.NaviLatLng;

class MyNaviLocationListener implements AMapLocationListener {
    final MyNaviActivity activity;

    MyNaviLocationListener(MyNaviActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Log.i("MyNaviActivity", "onLocationChanged");
        Log.e("MyNaviActivity", "当前位置信息 : " + (amapLocation != null ? amapLocation.getAddress() : null));
        // Extras can be absent, so they get their own null check before "desc" is read.
        Bundle locBundle = amapLocation != null ? amapLocation.getExtras() : null;
        if (locBundle != null) {
            Log.e("MyNaviActivity", "当前位置信息 : " + locBundle.getString("desc"));
        }

        // A null location or a nonzero error code goes to the error branch.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            this.activity.naviPoint = new NaviLatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // Clearing first keeps exactly one start point, the latest fix, so repeated updates do
            // not pile up starts.
            this.activity.startList.clear();
            this.activity.startList.add(this.activity.naviPoint);

            this.activity.dismissRouteDialog();
            Log.i("MyNaviActivity", "dissmissGPSProgressDialog()");
            // The route dialog is dismissed before planning begins.
            this.activity.planDriveRoute();
        } else {
            Log.i("MyNaviActivity", "定位出现异常");
            this.activity.showToast("定位出现异常");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
