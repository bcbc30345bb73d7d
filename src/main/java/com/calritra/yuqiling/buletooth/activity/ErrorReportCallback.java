/*
 * Callback for the error-report request. On success it only prints the server reply to standard
 * output; on failure it adds nothing beyond the JsonCallback base behaviour.
 */
package com.calritra.yuqiling.buletooth.activity;

import lib.net.http.client.JsonCallback;

/**
 * 错误上报回调
 */
class ErrorReportCallback extends JsonCallback {
    final BaseActivity activity;

    ErrorReportCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("错误报告接口:" + response);
    }

    @Override
    public void onFailure(Throwable t, String response) {
        super.onFailure(t, response);
    }
}
