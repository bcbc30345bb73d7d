/*
 * Navigation listener for NaviCustomActivity that accepts each AMapNaviListener callback and
 * ignores it, because every method here has an empty body. Route results, guidance text, GPS
 * status, location and navigation info updates all leave the activity unchanged.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

class NaviCustomListener implements AMapNaviListener {

    /**
     * Stored at construction but not read by any callback below.
     */
    final NaviCustomActivity activity;

    NaviCustomListener(NaviCustomActivity activity) {
        this.activity = activity;
    }


    @Override
        public void onArriveDestination() {
        }

        @Override
        public void onArrivedWayPoint(int wayID) {
        }

        /**
         * The error code is dropped, so a failed route calculation gives no feedback from here.
         */
        @Override
        public void onCalculateRouteFailure(int errorCode) {

        }

        @Override
        public void onCalculateRouteSuccess() {

        }

        @Override
        public void onEndEmulatorNavi() {

        }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    /**
     * Position updates are discarded and nothing on the activity is moved or redrawn.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        }


        @Override
        public void onNaviInfoUpdate(NaviInfo naviinfo) {

        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {

        }

        @Override
        public void onReCalculateRouteForTrafficJam() {

        }

        @Override
        public void onReCalculateRouteForYaw() {

        }


        @Override
        public void onStartNavi(int naviType) {
        }

        @Override
        public void onTrafficStatusUpdate() {
        }
    }
