package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.HttpRequestHelper;

class DataApplyCallback implements d.a.a.q.a_2 {
    final BaseActivity activity;
    final HttpRequestHelper http;
    final Object tag;

    DataApplyCallback(BaseActivity this$0, HttpRequestHelper http, Object tag) {
        activity = this$0;
        this.http = http;
        this.tag = tag;
    }

    /**
     * Cancels every pending request with the tag given at construction.
     */
    @Override
    public void a(d.a.a.v error) {
        http.cancelRequestsByTag(tag);
    }
}
