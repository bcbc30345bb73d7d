/*
 * Turns RegisterActivity's registration response into handler messages. Status 0 sends what 2. Any
 * other status sends what -1 with the server message, or sends nothing when that message is empty.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback implements com.android.volley.Response.Listener<String> {

    final RegisterActivity registerActivity;

    RegisterCallback(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject data = new JSONObject(s);
            Message message;
            if (data.getInt("status") == 0) {
                message = registerActivity.handler.obtainMessage(2);
            } else {
                String error = data.getString("message");
                if (TextUtils.isEmpty(error)) {
                    return;
                } else {
                    message = registerActivity.handler.obtainMessage(-1, error);
                }
            }
            message.sendToTarget();
        } catch (JSONException e1) {
            e1.printStackTrace();
            // Malformed JSON, a missing key or a non-numeric status lands here and sends what 0
            // after 1000 ms.
            registerActivity.handler.sendEmptyMessageDelayed(0, 1000L);
        }
    }
}
