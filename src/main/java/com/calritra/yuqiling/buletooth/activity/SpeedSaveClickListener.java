/*
 * Save button of the speed dialogs. It stores the picked value in preferences, updates the
 * matching label, and sends one combined BLE command holding max speed, max start electricity and
 * the three mode flags.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.view.View;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.view.MyNumberPicker;

/**
 * 保存速度设置监听器
 */
class SpeedSaveClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final int maxValue;
    final int type;
    final MyNumberPicker picker;
    final AlertDialog dialog;

    SpeedSaveClickListener(SettingActivity activity, int maxValue, int type, MyNumberPicker picker, AlertDialog dialog) {
        this.activity = activity;
        this.maxValue = maxValue;
        this.type = type;
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // All current values are read first, so the command carries the stored value for whichever
        // field this dialog does not change.
        int maxSpeed = BleHelper.getIntPref(activity, "maxSpeed", 100);
        int maxStartElectricity = BleHelper.getIntPref(activity, "maxStartElectricity", 100);
        String noChargeBoost = BleHelper.getStringPref(activity, "noChargeBoost", "1");
        String noChargeGoing = BleHelper.getStringPref(activity, "noChargeGoing", "1");
        String rideMode = BleHelper.getStringPref(activity, "rideMode", "1");

        // A lastValue of 0 means the picker was never moved, so the dialog's maxValue is used
        // instead; opening the dialog and saving at once sends maxValue.
        if (activity.lastValue == 0) {
            activity.lastValue = maxValue;
        }

        if (type == 1) {
            BleHelper.putIntPref(activity, "maxSpeed", activity.lastValue);
            // Only the speed path also writes the value to LoginInfoStore under "speed" and
            // unchecks antiTheftToggle.
            LoginInfoStore.getInstance().putInt("speed", activity.lastValue);
            activity.maxSpeedText.setText(picker.getDisplayedValues()[picker.getValue()]);
            byte[] command = BleCommands.buildMixCommand(activity.lastValue, maxStartElectricity,
                    noChargeBoost + noChargeGoing + rideMode);
            activity.sendCommand(command);
            // Reset to 0 so the next dialog falls back to its own maxValue unless the picker
            // moves.
            activity.lastValue = 0;
            activity.antiTheftToggle.setChecked(false);
        } else {
            BleHelper.putIntPref(activity, "maxStartElectricity", activity.lastValue);
            activity.maxStartElectricityText.setText(picker.getDisplayedValues()[picker.getValue()]);
            byte[] command = BleCommands.buildMixCommand(maxSpeed, activity.lastValue,
                    noChargeBoost + noChargeGoing + rideMode);
            activity.sendCommand(command);
            activity.lastValue = 0;
        }
        dialog.dismiss();
    }
}
