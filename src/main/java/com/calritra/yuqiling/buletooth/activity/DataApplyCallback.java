/*
 * Volley error listener that cancels every request registered under one tag when a request fails.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.HttpRequestHelper;

class DataApplyCallback implements com.android.volley.Response.ErrorListener {
    final BaseActivity activity;
    final HttpRequestHelper http;
    final Object tag;

    DataApplyCallback(BaseActivity this$0, HttpRequestHelper http, Object tag) {
        activity = this$0;
        this.http = http;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Cancels by tag, so all pending requests sharing this tag stop, not just the failed one.
        http.cancelRequestsByTag(tag);
    }
}
