/*
 * Handles the reply to an SMS-code request in LoginActivity by showing the server's "message"; a
 * network failure shows a retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import org.json.JSONObject;

class VerifyCodeCallback extends lib.net.http.client.JsonCallback {
    final LoginActivity activity;

    VerifyCodeCallback(LoginActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("验证码" + response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            // Both branches show the same "message", so success and failure differ only in the
            // text the server sends.
            if (jsonObject.getString("result").equals("1")) {
                ToastUtils.showToast(activity.context, jsonObject.getString("message"));

            } else {
                ToastUtils.showToast(activity.context, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String response) {
        super.onFailure(error, response);
        // No loading dialog is cancelled here, unlike LoginCodeCallback.
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

}
