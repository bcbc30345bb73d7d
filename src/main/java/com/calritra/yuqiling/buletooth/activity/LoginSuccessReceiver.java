/*
 * Receiver that finishes LoginActivity when a login-success broadcast with a fixed action string
 * arrives.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登录窗口收到登录成功的通知
 */
class LoginSuccessReceiver extends BroadcastReceiver {
    final com.calritra.yuqiling.buletooth.activity.LoginActivity activity;

    LoginSuccessReceiver(com.calritra.yuqiling.buletooth.activity.LoginActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Matches the action by exact string; any other action leaves the activity open.
        if ("com.tuner168.bodyguards.utils.LoginUtils.ACTION_LOGIN_SUCCESS".equals(action)) {
            activity.finish();
        }
    }
}
