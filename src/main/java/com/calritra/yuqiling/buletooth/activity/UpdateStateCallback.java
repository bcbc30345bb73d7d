/*
 * Handles the reply to a state update on the news detail screen. A result of "0" shows the server
 * message, "1" sets the activity's resultCode to 1, and any other value changes nothing.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateStateCallback extends lib.net.http.client.JsonCallback {
    final NewsDetailActivity activity;

    UpdateStateCallback(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("url_updState:"+response);
        try {
            JSONObject object = new JSONObject(response);
            // A reply without a result key throws and lands in the catch block below.
            String result = object.getString("result");
            if (result.equals("0")) {
                Toast.makeText(this.activity.getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.equals("1")) {
                this.activity.resultCode = 1;
            }
        } catch (JSONException e) {
            // A malformed reply is only logged and shows no toast, unlike a network failure.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
