/*
 * Parses the register reply into a message for the activity's handler. Status 0 saves a new user
 * built from the entered phone and password plus the flags of the previously saved user, sets
 * RESULT_OK, and sends message 1 carrying the phone and password one second later. Any other
 * status sends -1 with the server message at once. A parse error sends 0 after one second.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.calritra.yuqiling.buletooth.entity.UserInfo;
import com.calritra.yuqiling.buletooth.utils.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler implements com.android.volley.Response.Listener<String> {
    final RegisterActivity activity;
    final String phone;
    final String password;
    final UserInfo userInfo;

    RegisterResponseHandler(RegisterActivity activity, String phone, String password, UserInfo userInfo) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.userInfo = userInfo;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);
            if(result.getInt("status") == 0) {
                JSONObject data = result.getJSONObject("data");
                UserInfo newUser = new UserInfo();
                // The id from data.user_id is stored through setAge.
                newUser.setAge(data.getInt("user_id"));
                newUser.setPhone(this.phone);
                newUser.setPassword(this.password);
                // Copying from userInfo keeps the remember, auto-login and login mode choices that
                // were already saved on this device.
                newUser.setRememberFlag(this.userInfo.getRememberFlag());
                newUser.setAutoLoginFlag(this.userInfo.getAutoLoginFlag());
                newUser.setLoginMode(this.userInfo.getLoginMode());
                UserPrefs.saveUser(this.activity.context, newUser);
                this.activity.setResult(Activity.RESULT_OK);
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("phone", this.phone);
                bundle.putString("password", this.password);
                message.setData(bundle);
                this.activity.handler.sendMessageDelayed(message, 1000L);
            } else {
                String errorMessage = result.getString("message");
                // An empty message sends nothing to the handler. A missing message key throws and
                // falls through to the catch, which sends 0.
                if(!TextUtils.isEmpty(errorMessage)) {
                    this.activity.handler.obtainMessage(-1, errorMessage).sendToTarget();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessageDelayed(0, 1000L);
        }

    }
}
