/*
 * HTTP callback for the home page's edit-setting request that only logs. It records the response
 * body on success and a check-network message on failure, with no change to the UI.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

class HomePageEditCallback extends lib.net.http.client.JsonCallback {
    final HomePageActivity activity;

    HomePageEditCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String t) {
        super.onSuccess(t);
        Log.e("HomePageActivity", "editsetting" + t);
    }

    public void onFailure(Throwable t, String errMsg) {
        super.onFailure(t, errMsg);
        Log.e("HomePageActivity", "检查网络");
    }
}
