/*
 * Gates touches on UserSettingActivity's seek bars using the activity's refreshed and
 * connectedFlag fields. On seekBar2 with logging disabled, the touch passes straight through.
 * Otherwise the return value blocks touches until refreshed is true.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.MotionEvent;
import android.view.View;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

 class UserSettingSeekBarTouchListener implements View.OnTouchListener {

    final UserSettingActivity activity;

    UserSettingSeekBarTouchListener(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // Only seekBar2 can change refreshed here; touches on other views are only filtered by its
        // current value.
        if (id == R.id.seekBar2) {
            // Returning false leaves the event to the seek bar, whatever refreshed is.
            if (!BleHelper.logEnabled)
                return false;
            if (!activity.refreshed)
                activity.calibrationSeekBar.setEnabled(false);
            // Example with refreshed false and connectedFlag false: the bar is disabled, then
            // re-enabled, and refreshed becomes true, so the method returns false and the touch
            // goes through. If connectedFlag is true, the bar stays disabled and the touch is
            // consumed.
            if (!activity.refreshed && !activity.connectedFlag) {
                activity.connectedFlag = true;
                activity.refreshed = true;
                activity.connectedFlag = false;
                activity.calibrationSeekBar.setEnabled(true);
            }
        }

        // 未刷新时拦截触摸事件
        return !activity.refreshed;
    }
}
