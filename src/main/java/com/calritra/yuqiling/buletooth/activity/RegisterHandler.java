/*
 * Turns registration results posted as messages into actions on the register activity. Failures
 * cancel its pending requests by tag, success logs in with the submitted credentials, and code 2
 * starts the verification-code countdown.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.UserPrefs;

class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// 表示请求失败
                // Code 0 carries no text, so the fixed no-network string is shown.
                activity.httpHelper.cancelRequestsByTag(activity.requestTag);
                activity.showToastResource(R.string.login_no_net);
                break;
            case -1:// 表示请求失败
                // For code -1 the sender must put a String in obj, or this cast throws.
                String errorMsg = (String) msg.obj;
                activity.showMessage(errorMsg);
                activity.httpHelper.cancelRequestsByTag(activity.requestTag);
                break;
            case 1:
                activity.showToastResource(R.string.register_success);
                Bundle bundle = msg.getData();
                String phone = bundle.getString("phone");
                // Both come from the data Bundle; a missing key gives null.
                String password = bundle.getString("password");

                activity.httpHelper.setMessage(activity.getString(R.string.login_logining));
                // 获取用户的信息
                UserPrefs.login(activity.httpHelper, phone, password, activity.userInfoListener);
                break;
            case 2: {
                // The get-code button is disabled before the countdown starts, so it cannot be
                // pressed while the timer runs.
                activity.getCodeText.setEnabled(false);
                activity.countDownTimer.start();
            }
            break;
            default:
                break;
        }
    }
}
