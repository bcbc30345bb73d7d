/*
 * Settings popup handler that sends the cmdStatus1 BLE command, closes the popup, restores full
 * window opacity and then starts the activity's countdown.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.view.WindowManager;

import com.calritra.yuqiling.buletooth.utils.BleCommands;

class SettingDismissAndExitClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingDismissAndExitClickListener(SettingActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View v) {
        // The command goes out before the popup closes and before the countdown starts.
        this.activity.byteWriter.send(BleCommands.cmdStatus1);
        this.activity.popupWindow.dismiss();
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1f;
        this.activity.getWindow().setAttributes(attributes);

        this.activity.startCountdown();
    }
}
