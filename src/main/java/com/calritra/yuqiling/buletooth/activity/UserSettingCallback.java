/*
 * Handles the reply to the user-setting request. A result of "1" opens HomePageActivity and
 * finishes the calling activity, any other result shows the server's message as a toast, and a
 * network failure shows a retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

class UserSettingCallback extends JsonCallback {
    final Activity activity;

    UserSettingCallback(Activity userSettingActivity) {
        this.activity = userSettingActivity;
    }

    // Response body of the request
    @Override
    public void onSuccess(String str) {
        super.onSuccess(str);
        Log.i("UserSettingActivity ", str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Parse errors and a missing result or message key are caught and only logged, so the
            // screen stays as it is.
            if (jSONObject.getString("result").equals("1")) {
                Intent intent = new Intent();
                // The intent is built from the application context but started from the activity,
                // so it needs no new-task flag.
                intent.setClass(this.activity.getApplicationContext(), HomePageActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else {
                ToastUtils.showToast(this.activity, jSONObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Request failed
    @Override
    public void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
