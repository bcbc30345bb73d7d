package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class ApplySettingsListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;

    ApplySettingsListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // Missing keys fall back to 100 and "1" for each flag, so the flag string defaults to
        // "111".
        int intPref2 = BleHelper.getIntPref(this.activity, "maxStartElectricity", 100);
        String stringPref = BleHelper.getStringPref(this.activity, "noChargeBoost", "1");
        String stringPref2 = BleHelper.getStringPref(this.activity, "noChargeGoing", "1");
        String stringPref3 = BleHelper.getStringPref(this.activity, "rideMode", "1");
        BleHelper.putStringPref(this.activity, "antiTheft", "1");
        // Two commands go out: speed 100 with the stored flags, then speed 100 again with
        // noChargeBoost forced to "1". With prefs 80, 60, "0", "1", "2" they are (100, 60, "012")
        // then (100, 60, "112").
        HomePageActivity.sendCommand(this.activity, BleCommands.buildMixCommand(100, intPref2, stringPref + stringPref2 + stringPref3));
        BleHelper.putStringPref(this.activity, "noChargeBoost", "1");
        HomePageActivity.sendCommand(this.activity, BleCommands.buildMixCommand(100, intPref2, "1" + stringPref2 + stringPref3));
        // maxSpeed is stored as 100, matching the speed sent in both commands.
        BleHelper.putIntPref(this.activity, "maxSpeed", 100);
        this.activity.refreshSettings();
    }
}
