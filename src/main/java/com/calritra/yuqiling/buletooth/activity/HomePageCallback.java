/*
 * Handles the home page reply. It shows the server's message as a toast for any parsed result, or
 * a generic retry toast when parsing or the request fails.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import lib.net.http.client.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页请求回调
 */
class HomePageCallback extends JsonCallback {
    final HomePageActivity activity;

    HomePageCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        try {
            JSONObject json = new JSONObject(response);
            String result = json.getString("result");
            // Both branches show the same message toast; a result of "0" simply returns early.
            if (result.equals("0")) {
                Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            // A body that cannot be parsed, or one missing the "result" or "message" key, lands
            // here and shows the generic retry toast.
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t, String response) {
        super.onFailure(t, response);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
