/*
 * Volley listener that parses a home page response as JSON with message and status fields and
 * reacts to the status code.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class HomePageResponseListener implements com.android.volley.Response.Listener<String> {
    final HomePageActivity activity;

    HomePageResponseListener(HomePageActivity activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.getString("message");
            int status = jsonObject.getInt("status");
            // Status 0 shows a short toast and status 1 returns silently. Any other status logs a
            // submit failure only when message is non-empty.
            if (status == 0) {
                Toast.makeText(this.activity, "wo", Toast.LENGTH_SHORT).show();
                return;
            } else if (status == 1) {
                return;
            } else {
                if (!TextUtils.isEmpty(message)) {
                    Log.e("HomePageActivity", "onResponse : 提交失败");
                    return;
                }
                return;
            }
        } catch (JSONException e) {
            // Invalid JSON, or a missing message or status key, ends here and is logged as a
            // server failure.
            e.printStackTrace();
            Log.e("HomePageActivity", "onResponse : 请求服务器失败1");
        }
    }
}
