package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

/**
 * The answer to a saveSetting request, for UserSettingActivity and for SetModeActivity's novice
 * mode: each screen gives its own step after a save and after "-1".
 */
class SaveSettingCallback extends JsonCallback {
    final Activity activity;
    final Runnable onSaved, onRefused;

    SaveSettingCallback(UserSettingActivity userSettingActivity) {
        this(userSettingActivity, userSettingActivity::uploadVehicleInfo, userSettingActivity::showRemovedDialog);
    }

    SaveSettingCallback(SetModeActivity setModeActivity) {
        this(setModeActivity, setModeActivity::submitAppName, setModeActivity::showBlockedDialog);
    }

    private SaveSettingCallback(Activity activity, Runnable onSaved, Runnable onRefused) {
        this.activity = activity;
        this.onSaved = onSaved;
        this.onRefused = onRefused;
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
                // commit writes synchronously, so UserSetting is stored before the next step
                // runs.
                SharedPreferences.Editor edit = this.activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit();
                edit.putString("UserSetting", "1");
                edit.commit();
                onSaved.run();
            } else if (string.equals("-1")) {
                onRefused.run();
            } else {
                // Any result other than "1" or "-1" shows the server's message; a missing key
                // throws and shows the retry toast.
                Toast.makeText(this.activity.getApplicationContext(), jSONObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }

    // Request failed
    @Override
    public void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
