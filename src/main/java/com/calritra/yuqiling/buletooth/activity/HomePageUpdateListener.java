/*
 * Volley listener for a home page update request. It parses a JSON response with message and
 * status and, on status 0, notifies the activity's handler and shows a toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class HomePageUpdateListener implements com.android.volley.Response.Listener<String> {
    final HomePageActivity activity;

    HomePageUpdateListener(HomePageActivity activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.getString("message");
            int status = jsonObject.getInt("status");
            if (status == 0) {
                // Message 88 goes to the activity's handler before the toast. Status 1 returns
                // silently, and other statuses log only when message is non-empty.
                this.activity.handler.sendEmptyMessage(88);
                Toast.makeText(this.activity, "wo", Toast.LENGTH_SHORT).show();
                return;
            } else if (status == 1) {
                return;
            } else {
                if (!TextUtils.isEmpty(message)) {
                    Log.e("HomePageActivity", "onResponse :提交失败");
                    return;
                }
                return;
            }
        } catch (JSONException e) {
            // Invalid JSON or a missing key skips the handler message entirely and only logs.
            e.printStackTrace();
            Log.e("HomePageActivity", "onResponse :请求服务器失败1");
        }
    }
}
