/*
 * Routes clicks from three LoginActivity views. The login button validates input and requests an
 * SMS code, then stores fixed values and the entered phone. The unbind text shows a loading dialog
 * and logs in. The get-code button checks the phone length, then starts the countdown and queries
 * the user type.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.Toast;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_login:
                activity.validateAndRequestSmsCode();
                // These fixed values and the phone are written after validateAndRequestSmsCode
                // returns, whatever that call decided.
                LoginInfoStore.getInstance().putInt("getVOLTAGE", 60);
                LoginInfoStore.getInstance().putInt("getBATTERY", 20);
                // The phone is trimmed before storing, so leading or trailing spaces are not
                // saved.
                LoginInfoStore.getInstance().putString("activityindex", activity.editPhone.getText().toString().trim());
                break;
            case R.id.text_login_unbind:
                // Loading is shown before login() so the dialog is up while the request runs.
                activity.alertHelper.showLoading(activity, "登录中...", true, null);
                LoginInfoStore.getInstance().putString("activityindex", activity.editPhone.getText().toString().trim());
                System.out.println("手机号" + activity.editPhone.getText().toString().trim());
                activity.login();
                break;
            case R.id.getbutton:
                String str = activity.editPhone.getText().toString().trim();
                // Only the trimmed length is checked: a 10-character entry fails, and any 11
                // characters, digits or not, pass.
                if (str.length() == 11) {
                    System.out.println("手机号：" + str);

                    // 验证码加入倒计时
                    activity.countDownTimer.start();

                    // The countdown is started before the query, so it runs even if the query
                    // later fails.
                    activity.queryUserType();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "手机号输入有误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
