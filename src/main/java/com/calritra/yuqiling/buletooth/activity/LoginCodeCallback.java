/*
 * Handles the code-check reply in LoginActivity. Result "1" goes on to login() with the loading
 * dialog still open; any other result, any exception while parsing, or a network failure cancels
 * the dialog and shows a message.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import org.json.JSONObject;

class LoginCodeCallback extends lib.net.http.client.JsonCallback {
    final LoginActivity activity;

    LoginCodeCallback(LoginActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);

        System.out.println("验证码" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("result").equals("1")) {
                // The dialog is not cancelled on this path; login() continues with it showing.
                activity.login();
            } else {
                activity.loadingDialog.cancel();
                // Shows the server's own "message" text for the failed check.
                ToastUtils.showToast(activity.context, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.loadingDialog.cancel();
            Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onFailure(Throwable error, String response) {
        super.onFailure(error, response);
        activity.loadingDialog.cancel();
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

}
