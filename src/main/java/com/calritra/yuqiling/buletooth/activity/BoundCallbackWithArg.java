package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.HttpRequestHelper;

import d.a.a.q.a_2;
import d.a.a.v;

class BoundCallbackWithArg implements a_2 {
    final BaseActivity activity;
    final HttpRequestHelper callback;
    final Object argument;

    BoundCallbackWithArg(BaseActivity activity, HttpRequestHelper callback, Object argument) {
        this.activity = activity;
        this.callback = callback;
        this.argument = argument;
    }

    /**
     * Whatever the error, this only cancels the requests tagged with the stored argument.
     */
    @Override
    public void a(v error) {
        callback.cancelRequestsByTag(argument);
    }
}
