/*
 * Dialog handler that restores the soft and hard start buttons from the stored keys
 * "mSoftRadioButton" and "HardRadioButton". When a key is missing, each call falls back to the
 * hard button's checked state at that moment.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

class SettingRadioListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingRadioListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.softStartButton.setChecked(LoginInfoStore.getInstance().getBoolean("mSoftRadioButton", activity.hardStartButton.isChecked()));
        activity.hardStartButton.setChecked(LoginInfoStore.getInstance().getBoolean("HardRadioButton", activity.hardStartButton.isChecked()));
    }
}
