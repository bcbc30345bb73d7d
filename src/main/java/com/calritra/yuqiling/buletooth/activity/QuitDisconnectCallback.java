/*
 * HTTP callback for the quit activity's disconnect request. It logs the server reply on success
 * and a check-network message on failure.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

class QuitDisconnectCallback extends lib.net.http.client.JsonCallback {
    final QuitActivity activity;

    QuitDisconnectCallback(QuitActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String t) {
        super.onSuccess(t);
        Log.e("QuitActivity", "postgetdisconnect" + t);
        // Success cancels the loading dialog. Failure only logs and leaves it showing.
        this.activity.loadingDialog.cancel();
    }

    public void onFailure(Throwable t, String errMsg) {
        super.onFailure(t, errMsg);
        Log.e("QuitActivity", "检查网络");
    }
}
