/*
 * JSON HTTP callback for the message list: a successful response is logged and handed as raw text
 * to the activity's parser, while any failure shows a short network-error toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import lib.net.http.client.JsonCallback;

class PushListCallback extends JsonCallback {
    final ListNewActivity activity;

    PushListCallback(ListNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("url_getPushList:" + response);
        activity.parseMessageList(response);
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

}
