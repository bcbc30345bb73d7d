package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

class HomePageEditCallback extends d.d.a.a.f_2 {
    final HomePageActivity activity;

    HomePageEditCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    /**
     * Both outcomes only log. The edit result is neither checked nor shown.
     */
    public void a(String t) {
        super.a(t);
        Log.e("HomePageActivity", "editsetting" + t);
    }

    public void b(Throwable t, String errMsg) {
        super.b(t, errMsg);
        Log.e("HomePageActivity", "检查网络");
    }
}
