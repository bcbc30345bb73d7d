/*
 * Handles the reply to a judgeSetting request for HomePageActivity, storing the response's result
 * string on the activity and letting it choose the reaction. "0" shows the server's message as a
 * toast. "-1" shows a non-cancellable notice whose button goes to JudgeSettingLogoutListener. "2"
 * passes the JSON to HomePageActivity.showResult2, and any other value does nothing more. A
 * network failure shows a retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

class JudgeSettingCallback extends JsonCallback {
    final HomePageActivity activity;

    JudgeSettingCallback(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    // Response body of the request
    @Override
    public void onSuccess(String str) {
        super.onSuccess(str);
        System.out.println("url_judegSetting:" + str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            // result is stored before branching, so it stays set even for values that no branch
            // handles; a missing key throws and is only logged.
            this.activity.result = jSONObject.getString("result");
            if (this.activity.result.equals("0")) {
                Toast.makeText(this.activity.getApplicationContext(), jSONObject.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (this.activity.result.equals("-1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("提示");
                builder.setMessage("您已被车主移出用车人名单，不能使用该车，如需继续使用,请联系车主。");
                builder.setPositiveButton("知道了", new JudgeSettingLogoutListener(this));
                // Back and outside taps cannot close this dialog; only the button, handled by
                // JudgeSettingLogoutListener, dismisses it.
                builder.setCancelable(false);
                builder.show();
            } else if (this.activity.result.equals("2")) {
                HomePageActivity.showResult2(this.activity, jSONObject);
            }
        } catch (JSONException e) {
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
