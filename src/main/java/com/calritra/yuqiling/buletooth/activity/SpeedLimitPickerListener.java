/*
 * Maps a picker index to a speed value stored in the activity's lastValue, which
 * SpeedSaveClickListener reads when the user saves.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.NumberPicker;

/**
 * 限速选择器监听器
 */
class SpeedLimitPickerListener implements NumberPicker.OnValueChangeListener {
    final SettingActivity activity;
    final int position;

    SpeedLimitPickerListener(SettingActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Position 1 offers four steps: 100, 80, 60 and 38. Any other position offers 100, 90 and
        // 80, so index 1 gives 90 there. An index outside the table leaves lastValue as it was.
        if (position == 1) {
            switch (newVal) {
                case 0: activity.lastValue = 100; break;
                case 1: activity.lastValue = 80; break;
                case 2: activity.lastValue = 60; break;
                case 3: activity.lastValue = 38; break;
            }
        } else {
            switch (newVal) {
                case 0: activity.lastValue = 100; break;
                case 1: activity.lastValue = 90; break;
                case 2: activity.lastValue = 80; break;
            }
        }
    }
}
