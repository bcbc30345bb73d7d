/*
 * Handles the push-list response for NewsActivity. The raw body is logged and passed to
 * loadMessages, and any failure shows a short toast asking the user to check the network and try
 * again.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

class NewsListCallback extends lib.net.http.client.JsonCallback {
    final NewsActivity activity;

    NewsListCallback(NewsActivity newsActivity) {
        this.activity = newsActivity;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        System.out.println("url_getPushList:" + s);
        this.activity.loadMessages(s);
    }

    @Override
    public void onFailure(Throwable throwable, String str) {
        super.onFailure(throwable, str);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
