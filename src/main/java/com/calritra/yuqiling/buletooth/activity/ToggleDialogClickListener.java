/*
 * Dialog listener that flips SettingActivity's noChargeBoostToggle on any button press: a checked
 * toggle becomes unchecked, and an unchecked one becomes checked.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.widget.ToggleButton;

class ToggleDialogClickListener implements DialogInterface.OnClickListener {
    final SettingActivity settingActivity;

    ToggleDialogClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setChecked fires the toggle's own change listener, if one is set, just as a user tap
        // would.
        ToggleButton button = settingActivity.noChargeBoostToggle;
        if (button.isChecked()) {
            button.setChecked(false);
        } else {
            button.setChecked(true);
        }
    }
}
