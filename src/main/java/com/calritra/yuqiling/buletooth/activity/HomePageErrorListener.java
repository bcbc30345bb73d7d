/*
 * Volley error listener for a home page request. It ignores the error details and logs a fixed
 * server-failure message.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

class HomePageErrorListener implements com.android.volley.Response.ErrorListener {
    final HomePageActivity activity;

    HomePageErrorListener(HomePageActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.e("HomePageActivity", "onResponse : 请求服务器失败2");
    }
}
