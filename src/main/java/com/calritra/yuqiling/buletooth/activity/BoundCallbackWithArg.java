/*
 * Serves as a Volley error listener that, on any request error, asks the HTTP helper to cancel the
 * requests tagged with the stored argument.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.HttpRequestHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BoundCallbackWithArg implements Response.ErrorListener {
    final BaseActivity activity;
    final HttpRequestHelper callback;
    final Object argument;

    BoundCallbackWithArg(BaseActivity activity, HttpRequestHelper callback, Object argument) {
        this.activity = activity;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error itself is not inspected, so every error leads to the same cancellation.
        callback.cancelRequestsByTag(argument);
    }
}
