/*
 * Popup option in CarSettingActivity that opens the code-scan screen for a result and closes the
 * popup.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;

class ScanCodeClickListener implements View.OnClickListener {
    final CarSettingActivity activity;

    ScanCodeClickListener(CarSettingActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result comes back to the activity's onActivityResult with request code 1.
        activity.startActivityForResult(intent, 1);
        // The popup is dismissed after the scan screen is started.
        activity.popupWindow.dismiss();
    }
}
