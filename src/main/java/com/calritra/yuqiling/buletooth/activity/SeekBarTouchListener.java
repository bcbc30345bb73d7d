/*
 * Touch gate for SettingActivity's calibration seek bar, driven by BleHelper.logEnabled and the
 * activity's calibrationBusy and calibrationLocked flags. On the first permitted touch it disables
 * the bar, marks calibration busy and re-enables the bar. Nothing in this listener clears
 * calibrationBusy.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.MotionEvent;
import android.view.View;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class SeekBarTouchListener implements View.OnTouchListener {
    final SettingActivity activity;

    SeekBarTouchListener(SettingActivity settingsActivity) {
        super();
        activity = settingsActivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        if (view.getId() == R.id.seekBar2) {
            // With logging off the touch is not consumed, so the seek bar handles it normally.
            if (!BleHelper.logEnabled) {
                return false;
            }

            	if(!activity.calibrationBusy){
            		activity.calibrationSeekBar.setEnabled(false);
            	}

            if (!activity.calibrationBusy) {
                if (!activity.calibrationLocked) {

                    activity.calibrationLocked = true;
                    activity.calibrationBusy = true;
                    activity.calibrationLocked = false;

                    activity.calibrationSeekBar.setEnabled(true);

                }
            }
        }
        // Trace: first touch with busy false sets busy true and returns false; later touches also
        // return false. For other views it returns true (consumed) while busy is false.
        return !activity.calibrationBusy;
    }
}
