package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class StartCancelListener implements View.OnClickListener {
    final StartActivity activity;

    StartCancelListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Navigates first if allowed. The pending privacy check is cancelled in either case.
        if (activity.canProceed) {
            activity.navigateNext();
        }
        activity.dialogHelper.removeCallbacksAndMessages(null);
    }
}
