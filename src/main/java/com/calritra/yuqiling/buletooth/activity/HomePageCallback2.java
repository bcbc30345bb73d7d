package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

class HomePageCallback2 extends d.d.a.a.f_2 {
    final HomePageActivity activity;

    HomePageCallback2(HomePageActivity activity) {
        this.activity = activity;
    }

    /**
     * Success and failure are both only logged. Nothing in the activity changes.
     */
    public void a(String t) {
        super.a(t);
        Log.e("HomePageActivity", "postgetdisconnect" + t);
    }

    public void b(Throwable t, String errMsg) {
        super.b(t, errMsg);
        Log.e("HomePageActivity", "检查网络");
    }
}
