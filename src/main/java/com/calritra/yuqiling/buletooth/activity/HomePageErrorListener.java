package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

class HomePageErrorListener implements d.a.a.q.a_2 {
    final HomePageActivity activity;

    HomePageErrorListener(HomePageActivity activity) {
        this.activity = activity;
    }

    /**
     * Request errors are only logged. The error object is not used.
     */
    public void a(d.a.a.v error) {
        Log.e("HomePageActivity", "onResponse : 请求服务器失败2");
    }
}
