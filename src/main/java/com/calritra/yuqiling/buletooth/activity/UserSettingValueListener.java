/*
 * Records each new NumberPicker value in the activity's counterB, which SpeedModeConfirmListener
 * reads to pick a level, and prints the value to standard output.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.NumberPicker;

class UserSettingValueListener implements NumberPicker.OnValueChangeListener {
    private final UserSettingActivity activity;

    UserSettingValueListener(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        activity.counterB = newVal;
       System.out.println("若取数器未改变newVal    "+newVal);
    }
}
