/*
 * Routes toggle changes on the user settings screen by view id and persists each one. Reaction,
 * mobile-alarm and speak-tips toggles write string preferences through BleHelper. Power and shake
 * toggles set static flags on UserSettingActivity, mirror them into the user info and save it
 * through UserPrefs. Toggles that talk to the device hand the BLE write to a background thread
 * built with this listener, which those threads use to reach the activity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.CompoundButton;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.UserPrefs;

class UserSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final UserSettingActivity activity;

    UserSettingCheckedListener(UserSettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.reactionToggleButton_setting:
                // Booleans are stored as the strings "true" or "false" by appending them to an
                // empty string.
                BleHelper.putStringPref(this.activity, "reaction", isChecked + "");
                if (isChecked) {
                    // Turning reaction on restores the saved seekBar distance and sends through
                    // UserSettingSendThread. Turning it off forces progress to 0 and sends through
                    // the fixed-value thread instead.
                    this.activity.distanceSeekBar.setProgress(BleHelper.getIntPref(this.activity, "seekBar"));
                    new UserSettingSendThread(this).start();
                    return;
                }
                this.activity.distanceSeekBar.setProgress(0);
                new UserSettingFixedSendThread(this).start();
                return;
            case R.id.mobileAlarmToggleButton_setting:
                BleHelper.putStringPref(this.activity, "mobileAlarm", isChecked + "");
                new AlarmToggleThread(this, isChecked).start();
                return;
            case R.id.power_ToggleButton_setting:
                // Power state is kept three ways: a static flag, a boolean under isBat, and "true"
                // or an empty string in the user's note field.
                UserSettingActivity.alarmActive2 = isChecked;
                LoginInfoStore.getInstance().putBoolean("isBat", UserSettingActivity.alarmActive2);
                MyApp.getUserInfo().setNote(UserSettingActivity.alarmActive2 ? "true" : "");
                UserPrefs.saveUser(this.activity, MyApp.getUserInfo());
                return;
            case R.id.shake_ToggleButton_setting:
                // The static flag is set before registering, so ShakeSensorListener, which checks
                // it, can react to the first events.
                UserSettingActivity.shakeTriggered = isChecked;
                if (isChecked) {
                    this.activity.registerShake();
                } else {
                    this.activity.unregisterShake();
                }
                // The shake state is persisted in the user's language field as "true" or an empty
                // string.
                MyApp.getUserInfo().setLanguage(UserSettingActivity.shakeTriggered ? "true" : "");
                UserPrefs.saveUser(this.activity, MyApp.getUserInfo());
                return;
            case R.id.speakTipsToggleButton_setting:
                BleHelper.putStringPref(this.activity, "speakTips", isChecked + "");
                return;
            default:
                return;
        }
    }
}
