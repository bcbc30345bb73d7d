package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import org.json.JSONObject;

class LoginCodeCallback extends d.d.a.a.f_2 {
    final LoginActivity activity;

    LoginCodeCallback(LoginActivity this$0) {
        activity = this$0;
    }

    /**
     * Result "1" goes on to login and keeps the loading dialog open. Any other result closes it
     * and shows the message.
     */
    @Override
    public void a(String response) {
        super.a(response);

        System.out.println("验证码" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("result").equals("1")) {
                activity.login();
            } else {
                activity.loadingDialog.cancel();
                ToastUtils.showToast(activity.context, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void b(Throwable error, String response) {
        super.b(error, response);
        // The dialog is closed before the toast so it never stays over the error.
        activity.loadingDialog.cancel();
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

}
