/*
 * Resets the home page settings on a dialog click by writing preferences, sending two mix commands
 * through the activity and then refreshing the settings view.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

/**
 * 重置设置
 */
class HomePageResetSettingsListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;

    HomePageResetSettingsListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Values are read before any write, so both commands below use the stored
        // maxStartElectricity (default 100) and the flags as they were.
        int antiTheft = BleHelper.getIntPref(activity, "maxStartElectricity", 100);
        String antiTheftStr = BleHelper.getStringPref(activity, "noChargeBoost", "1");
        String noChargeGoing = BleHelper.getStringPref(activity, "noChargeGoing", "1");
        String rideMode = BleHelper.getStringPref(activity, "rideMode", "1");
        BleHelper.putStringPref(activity, "antiTheft", "0");

        // 速度总设为100
        activity.sendCommand(BleCommands.buildMixCommand(100, antiTheft, antiTheftStr +
                noChargeGoing + rideMode));
        // The second command differs only in its first flag, forced to "1"; e.g. stored flags "0",
        // "1", "1" send "011" first and then "111".
        BleHelper.putStringPref(activity, "noChargeBoost", "1");

        activity.sendCommand(BleCommands.buildMixCommand(100, antiTheft, "1" + noChargeGoing +
                rideMode));
        BleHelper.putIntPref(activity, "maxSpeed", 100);
        activity.refreshSettings();
    }
}
