/*
 * Volley error listener for a HomePageActivity request: a failure is only logged with a fixed
 * message, and the error's details are not used.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

class HomePageErrorLogListener implements com.android.volley.Response.ErrorListener {
    private final HomePageActivity activity;

    HomePageErrorLogListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.e("HomePageActivity", "onResponse : 请求服务器失败2");
    }
}
