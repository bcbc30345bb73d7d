/*
 * Click listener that closes FailureReportingActivity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FailureReportingActivity activity;

    CloseClickListener(FailureReportingActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
