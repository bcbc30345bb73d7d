/*
 * Dialog handler that flips the activity's noChargeGoingToggle to the opposite checked state.
 * Nothing is saved here, and setChecked fires any checked-change listener on a real change.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.widget.ToggleButton;

class ToggleSwitchListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ToggleSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        ToggleButton button = activity.noChargeGoingToggle;
        if (button.isChecked()) {
            button.setChecked(false);
        } else {
            button.setChecked(true);
        }
    }
}
