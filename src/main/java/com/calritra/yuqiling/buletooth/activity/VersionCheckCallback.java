package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

/**
 * Answer of the vehicle check for StartActivity: a bound vehicle whose data and settings are both
 * stored (veh "0", set "0") sets userStatus to "0", so navigateNext opens the home page.
 */
class VersionCheckCallback extends JsonCallback {
    final StartActivity activity;

    VersionCheckCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Log.i("StartActivity", "接口url_checkVe:" + response);
        try {
            JSONObject result = new JSONObject(response);
            if (result.getString("result").equals("1")) {
                if (result.getString("veh").equals("0") && result.getString("set").equals("0")) {
                    activity.userStatus = "0";
                } else {
                    activity.userStatus = "1";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String message) {
        super.onFailure(error, message);
        Log.e("StartActivity", "检查网络");
    }
}
