package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

class HomePageErrorListener2 implements d.a.a.q.a_2 {
    private final HomePageActivity activity;

    HomePageErrorListener2(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.a.a.v error) {
        // Only logs a fixed message; the error object is never read.
        Log.e("HomePageActivity", "onResponse : 请求服务器失败2");
    }
}
