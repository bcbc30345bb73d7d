package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

import com.calritra.yuqiling.buletooth.utils.UserPrefs;

/**
 * Moves every UserPrefs.login result onto the UI thread. onSuccess receives the net error and onFailure
 * receives a status text, and both only cancel httpHelper. onError runs LoginSuccessRunnable.
 */
class RegisterRequestCallback implements UserPrefs.LoginCallback {
    final RegisterActivity activity;

    RegisterRequestCallback(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onSuccess(com.android.volley.VolleyError netError) {
        Log.e(this.activity.tag5, "onNetError() - " + netError.getMessage());
        this.activity.runOnUiThread(new RegisterNetErrorRunnable(this));
    }

    @Override
    public void onError(String ex) {
        this.activity.runOnUiThread(new LoginSuccessRunnable(this));
    }

    @Override
    public void onFailure(String statusMsg) {
        Log.e(this.activity.tag5, "" + statusMsg);
        this.activity.runOnUiThread(new RegisterLogRunnable(this));
    }
}
