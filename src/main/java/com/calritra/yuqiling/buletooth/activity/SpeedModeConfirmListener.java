/*
 * Applies a choice made in a setting dialog of UserSettingActivity. The mode given at construction
 * selects the setting: mode 1 is top speed and any other mode is start current. counterB, the
 * picker value, selects the level. Each branch saves the new value to preferences, updates the
 * matching label and sends one combined command. That command carries top speed, start current and
 * three stored option flags, so the setting that is not being changed is resent from preferences.
 * Afterwards counterB is reset to 0 and the dialog closes.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.view.View;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class SpeedModeConfirmListener implements View.OnClickListener {
    private final UserSettingActivity activity;

    private final int mode;

    private final AlertDialog dialog;

    SpeedModeConfirmListener(UserSettingActivity activity, int mode, AlertDialog dialog) {
        this.activity = activity;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both numeric defaults are 100 when nothing is stored yet. These reads happen before any
        // branch writes, so only the value being changed is replaced, and the other value comes
        // from storage.
        int oldMaxSpeed = BleHelper.getIntPref(activity, "maxSpeed", 100);
        int startElectricity = BleHelper.getIntPref(activity, "maxStartElectricity", 100);
        // The three flag strings default to "1" and are joined in this order, so with the defaults
        // the third argument is "111".
        String text = BleHelper.getStringPref(activity, "noChargeBoost", "1");
        String textScooter = BleHelper.getStringPref(activity, "noChargeGoing", "1");
        String rideMode = BleHelper.getStringPref(activity, "rideMode", "1");
        // counterB values 1, 2 and 3 map to 100, 80 and 60. Anything else gives 38.
        if (mode == 1) {//最高车速设置
            if (activity.counterB == 1) {
                System.out.println(" 若取数器未改变  " + activity.counterB);
                BleHelper.putIntPref(activity, "maxSpeed", 100);
                activity.maxSpeedText.setText("超车");
                byte[] bytes = BleCommands.buildMixCommand(100, startElectricity, text + textScooter + rideMode);
                activity.sendRepeatedBytes(bytes);
            } else if (activity.counterB == 2) {
                System.out.println(" 若取数器未改变  " + activity.counterB);
                BleHelper.putIntPref(activity, "maxSpeed", 80);
                activity.maxSpeedText.setText("经济");
                byte[] bytes = BleCommands.buildMixCommand(80, startElectricity, text + textScooter + rideMode);
                activity.sendRepeatedBytes(bytes);
            } else if (activity.counterB == 3) {
                System.out.println(" 若取数器未改变  " + activity.counterB);
                BleHelper.putIntPref(activity, "maxSpeed", 60);
                activity.maxSpeedText.setText("长跑");
                byte[] bytes = BleCommands.buildMixCommand(60, startElectricity, text + textScooter + rideMode);
                activity.sendRepeatedBytes(bytes);
            } else {
                System.out.println(" 若取数器未改变  " + activity.counterB);
                BleHelper.putIntPref(activity, "maxSpeed", 38);
                activity.maxSpeedText.setText("国标");
                byte[] bytes = BleCommands.buildMixCommand(38, startElectricity, text + textScooter + rideMode);
                activity.sendRepeatedBytes(bytes);
            }
        } else {//启动电流设置
            // Option 1 stores and sends 100, option 2 90, and anything else 80.
            if (activity.counterB == 1) {
                System.out.println(" 若取数器未改变  " + activity.counterB);
                BleHelper.putIntPref(activity, "maxStartElectricity", 100);
                activity.maxStartElectricityText.setText("山区");
                byte[] bytes = BleCommands.buildMixCommand(oldMaxSpeed, 100, text + textScooter + rideMode);
                activity.sendRepeatedBytes(bytes);
            } else if (activity.counterB == 2) {
                System.out.println(" 若取数器未改变  " + activity.counterB);
                BleHelper.putIntPref(activity, "maxStartElectricity", 90);
                activity.maxStartElectricityText.setText("丘陵");
                byte[] bytes = BleCommands.buildMixCommand(oldMaxSpeed, 90, text + textScooter + rideMode);
                activity.sendRepeatedBytes(bytes);
            } else {
                System.out.println(" 若取数器未改变  " + activity.counterB);
                BleHelper.putIntPref(activity, "maxStartElectricity", 80);
                activity.maxStartElectricityText.setText("平原");
                byte[] bytes = BleCommands.buildMixCommand(oldMaxSpeed, 80, text + textScooter + rideMode);
                activity.sendRepeatedBytes(bytes);
            }
        }
        // After this reset, a confirm without moving the picker falls into the last branch, which
        // gives 38 for top speed and 80 for start current.
        activity.counterB = 0;
        dialog.dismiss();
    }
}
