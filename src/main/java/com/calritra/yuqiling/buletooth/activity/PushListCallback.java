package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import d.d.a.a.f_2;

/**
 * Logs the push list response and hands parsing to ListNewActivity. A failed request only shows a
 * toast.
 */
class PushListCallback extends f_2 {
    final ListNewActivity activity;

    PushListCallback(ListNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String response) {
        super.a(response);
        System.out.println("url_getPushList:" + response);
        activity.parseMessageList(response);
    }

    @Override
    public void b(Throwable t, String strMsg) {
        super.b(t, strMsg);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

}
