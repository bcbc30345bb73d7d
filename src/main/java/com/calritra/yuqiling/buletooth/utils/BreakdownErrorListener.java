package com.calritra.yuqiling.buletooth.utils;

class BreakdownErrorListener implements d.a.a.q.a_2 {
    final LocationHelper locationHelper;
    final HttpRequestHelper requestHelper;
    final Object callbackTag;

    BreakdownErrorListener(final LocationHelper locationHelper, final HttpRequestHelper requestHelper, Object callbackTag) {
        this.locationHelper = locationHelper;
        this.requestHelper = requestHelper;
        this.callbackTag = callbackTag;
    }

    @Override
    public void a(d.a.a.v error) {
        requestHelper.cancelRequestsByTag(callbackTag);
    }
}
