/*
 * HTTP callback for LoginActivity's member save request. Both outcomes first close the loading
 * dialog and alertHelper. Success then passes the raw reply on, and failure shows a retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import lib.net.http.client.JsonCallback;

/**
 * Answer of saveMember: closes the loading dialogs and hands the reply to handleLoginResponse.
 */
class SaveMemberCallback extends JsonCallback {
    final LoginActivity activity;

    SaveMemberCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("登录" + response);
        activity.loadingDialog.cancel();
        activity.alertHelper.cancel();
        // The dialogs are cancelled before this call, so anything handleLoginResponse shows
        // afterwards stays open.
        activity.handleLoginResponse(response);
    }

    @Override
    public void onFailure(Throwable error, String response) {
        super.onFailure(error, response);
        activity.loadingDialog.cancel();
        activity.alertHelper.cancel();
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
