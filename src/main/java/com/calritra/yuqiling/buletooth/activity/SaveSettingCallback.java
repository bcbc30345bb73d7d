package com.calritra.yuqiling.buletooth.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

class SaveSettingCallback extends JsonCallback {
    final UserSettingActivity activity;

    SaveSettingCallback(UserSettingActivity userSettingActivity) {
        this.activity = userSettingActivity;
    }

    // Response body of the request
    @Override
    public void onSuccess(String str) {
        super.onSuccess(str);
        System.out.println("url_saveSetting:" + str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            String string = jSONObject.getString("result");
            if (string.equals("1")) {
                // commit writes synchronously, so UserSetting is stored before uploadVehicleInfo
                // runs.
                SharedPreferences.Editor edit = this.activity.getSharedPreferences("loginInfo", 0).edit();
                edit.putString("UserSetting", "1");
                edit.commit();
                this.activity.uploadVehicleInfo();
            } else if (string.equals("-1")) {
                this.activity.openUnknownSourcesSettings();
            } else {
                // Any result other than "1" or "-1" shows the server's message; a missing key
                // throws and is only logged.
                Toast.makeText(this.activity.getApplicationContext(), jSONObject.getString("message"), 0).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Request failed
    @Override
    public void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", 0).show();
    }
}
