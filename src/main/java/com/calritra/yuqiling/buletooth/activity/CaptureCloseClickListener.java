/*
 * Closes the capture screen by finishing MipcaActivityCapture whenever the attached view is
 * clicked.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class CaptureCloseClickListener implements View.OnClickListener {
    private final MipcaActivityCapture activity;

    CaptureCloseClickListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
