/*
 * HTTP JSON callback for HomePageActivity that only logs. It logs the raw response text on success
 * and a check-network message on failure, and nothing in the activity changes.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

class DisconnectReportCallback extends lib.net.http.client.JsonCallback {
    final HomePageActivity activity;

    DisconnectReportCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String t) {
        super.onSuccess(t);
        Log.e("HomePageActivity", "postgetdisconnect" + t);
    }

    public void onFailure(Throwable t, String errMsg) {
        super.onFailure(t, errMsg);
        Log.e("HomePageActivity", "检查网络");
    }
}
