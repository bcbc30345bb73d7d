/*
 * For any message, whatever its what value, it refreshes the activity's image views and then calls
 * onDataReady on the thread that owns the handler's looper.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Handler;
import android.os.Message;

class FailureReportHandler extends Handler {
    final FailureReportingActivity activity;

    FailureReportHandler(FailureReportingActivity failureReportingActivity) {
        this.activity = failureReportingActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.refreshImageViews();
        this.activity.onDataReady();
    }
}
