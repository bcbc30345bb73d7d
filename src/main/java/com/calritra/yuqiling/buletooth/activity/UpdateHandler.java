/*
 * Shows the app-update dialog on any message, ignoring its contents. It copies UP_NEWS into
 * pendingUrl and DOWNLOAD_URL into pendingMessage from BaseActivity's jsonResult and requests
 * storage permissions. It then shows updateContent and pendingUrl with buttons handled by
 * UpdateNowListener and DismissListener.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

class UpdateHandler extends Handler {
    final BaseActivity activity;

    UpdateHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // A missing key leaves the field's previous value in place.
        if (activity.jsonResult.has("UP_NEWS")) {
            try {
                activity.pendingUrl = activity.jsonResult.getString("UP_NEWS");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (activity.jsonResult.has("DOWNLOAD_URL")) {
            try {
                activity.pendingMessage = (activity.jsonResult.getString("DOWNLOAD_URL"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        activity.requestPermissions(activity.storagePermissions);

        new AlertDialog.Builder(activity.context).setTitle(activity.updateContent).setMessage(activity.pendingUrl)
                .setPositiveButton("马上更新", new UpdateNowListener(this))
                .setNegativeButton("以后再说", new DismissListener(this)).create().show();
    }
}
