/*
 * Turns login outcomes into messages on the activity's handler. Success posts what 0 after one
 * second, an error posts what 1, and a failure posts what -1 with the message text as obj.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.UserPrefs;

import com.android.volley.VolleyError;

/**
 * 登录结果回调
 */
class LoginCallback implements UserPrefs.LoginCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(VolleyError result) {
        activity.handler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    public void onError(String message) {
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure(String message) {
        activity.handler.obtainMessage(-1, message).sendToTarget();
    }
}
