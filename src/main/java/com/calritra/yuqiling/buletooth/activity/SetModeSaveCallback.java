package com.calritra.yuqiling.buletooth.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

/**
 * SetModeActivity's answer to the novice-mode saveSetting request; the same steps as
 * SaveSettingCallback, with SetModeActivity's submitAppName and showBlockedDialog.
 */
class SetModeSaveCallback extends JsonCallback {
    final SetModeActivity activity;

    SetModeSaveCallback(SetModeActivity setModeActivity) {
        this.activity = setModeActivity;
    }

    @Override
    public void onSuccess(String str) {
        super.onSuccess(str);
        System.out.println("url_saveSetting:" + str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            String string = jSONObject.getString("result");
            if (string.equals("1")) {
                SharedPreferences.Editor edit = this.activity.getSharedPreferences("loginInfo", 0).edit();
                edit.putString("UserSetting", "1");
                edit.commit();
                this.activity.submitAppName();
            } else if (string.equals("-1")) {
                this.activity.showBlockedDialog();
            } else {
                Toast.makeText(this.activity.getApplicationContext(), jSONObject.getString("message"), 0).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", 0).show();
    }
}
