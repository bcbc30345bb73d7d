/*
 * Handles the reply to a location upload by printing the raw response to standard output. Failures
 * get only the JsonCallback base handling.
 */
package com.calritra.yuqiling.buletooth.activity;

class LocationReportCallback extends lib.net.http.client.JsonCallback {
    private final HomePageActivity activity;

    LocationReportCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        System.out.println("30秒中传一次位置信息:" + s);
    }

    @Override
    public void onFailure(Throwable ex, String isOnCallback) {
        super.onFailure(ex, isOnCallback);
    }
}
