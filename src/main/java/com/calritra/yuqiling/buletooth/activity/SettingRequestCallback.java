/*
 * HTTP callback for a settings-activity request. Success parses the JSON result and calls
 * onUserRemoved when it is -1; failure shows a check-network toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class SettingRequestCallback extends lib.net.http.client.JsonCallback {
    final SettingActivity activity;

    SettingRequestCallback(SettingActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String t) {
        super.onSuccess(t);
        System.out.println(":" + t);
        try {
            String result = new JSONObject(t).getString("result");
            // Only "-1" reaches onUserRemoved. "1" and any other value do nothing.
            if (!result.equals("1") && result.equals("-1")) {
                this.activity.onUserRemoved();
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks result, is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    public void onFailure(Throwable t, String errMsg) {
        super.onFailure(t, errMsg);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
