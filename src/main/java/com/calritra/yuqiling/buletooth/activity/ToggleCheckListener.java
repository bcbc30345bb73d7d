/*
 * Dialog button listener that flips SettingActivity's anti-theft toggle to the opposite state.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class ToggleCheckListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ToggleCheckListener(SettingActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.antiTheftToggle.isChecked()) {
            // setChecked runs any checked-change listener on the toggle, just as a user tap would.
            activity.antiTheftToggle.setChecked(false);
        } else {
            activity.antiTheftToggle.setChecked(true);
        }
    }
}
