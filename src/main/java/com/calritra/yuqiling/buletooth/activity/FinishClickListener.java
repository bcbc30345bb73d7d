/*
 * Click listener that closes UnderchargingActivity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final UnderchargingActivity activity;

    FinishClickListener(UnderchargingActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
