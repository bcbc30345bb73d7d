/*
 * Dialog button listener for SettingActivity whose click does nothing.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class SettingDialogIgnoreListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingDialogIgnoreListener(SettingActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
