/*
 * When a breakdown upload fails with a network or server error, cancels every request carrying the
 * same tag and closes the helper's progress dialog; it does not retry and does not tell the user.
 */
package com.calritra.yuqiling.buletooth.utils;

class BreakdownErrorListener implements com.android.volley.Response.ErrorListener {
    final LocationHelper locationHelper;
    final HttpRequestHelper requestHelper;
    final Object callbackTag;

    BreakdownErrorListener(final LocationHelper locationHelper, final HttpRequestHelper requestHelper, Object callbackTag) {
        this.locationHelper = locationHelper;
        this.requestHelper = requestHelper;
        this.callbackTag = callbackTag;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        requestHelper.cancelRequestsByTag(callbackTag);
    }
}
