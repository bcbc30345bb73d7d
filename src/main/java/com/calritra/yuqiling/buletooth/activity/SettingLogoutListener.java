/*
 * Fully logs the user out from SettingActivity. It empties memberId, both vehicle ids and
 * UserSetting, then resets BleHelper's static flags and the saved address. Last, it disconnects
 * the BLE controller and opens LoginActivity on a cleared task.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

/**
 * 登出确认监听器 (SettingActivity版本)
 */
class SettingLogoutListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingLogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The values are committed before the flags are reset and before navigation, so
        // LoginActivity starts with no stored member.
        SharedPreferences.Editor editor = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit();
        editor.putString("memberId", "");
        editor.putString("VEHICLE_ID", "");
        editor.putString("VEHICLE_IDTest", "");
        editor.putString("UserSetting", "0");
        editor.commit();
        BleHelper.notifyEnabled = true;
        BleHelper.pairing = false;
        BleHelper.writing = false;
        BleHelper.verified = true;
        BleHelper.pairing = false;
        BleHelper.logEnabled = false;
        BleHelper.putStringPref(activity, "address", "");
        // Disconnecting here ends the bike link as well as the account session;
        // SetModeLogoutListener does not do this.
        MyApp.getBleController().disconnect();
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK removes SettingActivity and everything under it, so finish() only closes this
        // instance at once.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
