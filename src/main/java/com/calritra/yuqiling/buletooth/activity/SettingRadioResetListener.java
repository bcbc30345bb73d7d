/*
 * Dialog handler that resets the soft and hard start buttons to the stored "mSoftRadioButton" and
 * "HardRadioButton" values. Each missing key falls back to the hard button's state when that line
 * runs.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

class SettingRadioResetListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingRadioResetListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.softStartButton.setChecked(LoginInfoStore.getInstance().getBoolean("mSoftRadioButton", activity.hardStartButton.isChecked()));
        activity.hardStartButton.setChecked(LoginInfoStore.getInstance().getBoolean("HardRadioButton", activity.hardStartButton.isChecked()));
    }
}
