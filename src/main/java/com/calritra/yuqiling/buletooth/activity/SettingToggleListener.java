/*
 * Reacts to each settings toggle by its view id, persisting the choice and, for device options,
 * sending a command. Lock, reset and speed commands go straight through the activity's byte writer
 * only while BleHelper.logEnabled is set. Without it, the PIN toggle is reverted and a not-matched
 * toast is shown. Reaction and alarm changes start helper threads, and the shake and power choices
 * also update and save the shared user info.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.widget.CompoundButton;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;
import com.calritra.yuqiling.buletooth.utils.UserPrefs;

import java.security.SecureRandom;

class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    SettingToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        final Activity activity = this.activity;

        switch (button.getId()) {
            case R.id.reactionToggleButton_setting: {
                // The toggle is stored as the text "true" or "false", matching the receive
                // thread's check for "true" or an empty value.
                BleHelper.putStringPref(activity, "reaction", checked + "");
                if (checked) {
                    // Turning the reaction on restores the saved sensitivity on the seek bar;
                    // turning it off zeros the bar before the send thread starts.
                    int sensitivity = BleHelper.getIntPref(activity, "seekBar");
                    this.activity.sensingSeekBar.setProgress(sensitivity);

                    Thread thread = new SettingProgressThread(this);
                    thread.start();
                } else {
                    this.activity.sensingSeekBar.setProgress(0);
                    Thread thread = new SettingSendThread(this);
                    thread.start();
                }
                break;
            }
            case R.id.mobileAlarmToggleButton_setting: {
                BleHelper.putStringPref(activity, "mobileAlarm", checked + "");
                // The new state is handed to the thread directly, so it does not need to read the
                // preference back.
                Thread thread = new AlarmSendThread(this,checked);
                thread.start();
            }
            break;

            case R.id.automatic_arming_mode: {
                if (BleHelper.logEnabled) {
                    if (checked) {
                        this.activity.byteWriter.send(BleCommands.cmdLock1);
                    } else {
                        this.activity.byteWriter.send(BleCommands.cmdLock0);
                    }
                }
                break;
            }
            case R.id.automatic_arming_switch: {
                if (BleHelper.logEnabled) {
                    // Unlike the arming mode above, checked sends cmdReset0 and unchecked sends
                    // cmdReset1.
                    if (checked) {
                        this.activity.byteWriter.send(BleCommands.cmdReset0);
                    } else {
                        this.activity.byteWriter.send(BleCommands.cmdReset1);
                    }

                }
                break;
            }
            case R.id.shake_ToggleButton_setting: {
                // The static flag is read by the shake sensor listener, and the user info's
                // language field carries it as "true" or empty before the user is saved.
                SettingActivity.shakeEnabled = checked;
                if (SettingActivity.shakeEnabled) {
                    this.activity.registerShakeListener();
                } else {
                    this.activity.unregisterShakeListener();
                }

                MyApp.getUserInfo().setLanguage(SettingActivity.shakeEnabled ? "true" : "");
                UserPrefs.saveUser(this.activity, MyApp.getUserInfo());
                break;
            }
            case R.id.power_ToggleButton_setting: {
                // The power choice is stored three ways: as isBat in the login store, in the user
                // info's note field, and as the "power" preference.
                SettingActivity.paused = checked;
                LoginInfoStore.getInstance().putBoolean("isBat", SettingActivity.paused);

                MyApp.getUserInfo().setNote(SettingActivity.paused ? "true" : "");
                BleHelper.putStringPref(activity, "power", checked + "");
                UserPrefs.saveUser(this.activity, MyApp.getUserInfo());
                break;
            }
            case R.id.speakTipsToggleButton_setting: {
                BleHelper.putStringPref(activity, "speakTips", checked + "");
                break;
            }
            case R.id.pin_ToggleButton_setting: {
                if (BleHelper.logEnabled) {
                    if(checked) {
                        this.activity.showProgressDialog();
                        this.activity.byteWriter.send(BleCommands.cmdSpeed1);

                        // nextDouble lies in [0, 1), so ranNum lies in [1, 10) and the truncated
                        // product is a six-digit code from 100000 to 999999; for example, 0.5
                        // gives 5.5 and 550000.
                        double ranNum = new SecureRandom().nextDouble() * 9 + 1;
                        // The code is stored on the activity before the delayed thread starts.
                        this.activity.pendingText = String.valueOf((int) (ranNum * 100000));

                        Thread thread = new DelayedSendThread(this);
                        thread.start();
                    } else {
                        this.activity.pinCodeText.setText("");
                        this.activity.byteWriter.send(BleCommands.cmdSpeed0);
                    }

                } else {
                    String arg0 = BleHelper.getStringPref(activity, "PIN");
                    // parseBoolean treats anything but "true" in any case as false; setChecked
                    // calls this listener again only if the state changes, and the nested call
                    // sets the same value.
                    this.activity.pinToggle.setChecked(Boolean.parseBoolean(arg0));

                    ToastUtils.showToast(this.activity, this.activity.getResources().getString(R.string.Bluetooth_not_matched));
                }
                break;
            }
        }

    }

    final SettingActivity activity;
}
