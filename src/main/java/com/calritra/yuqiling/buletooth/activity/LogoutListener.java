/*
 * Logs the user out of the vehicle when the dialog button is pressed. It clears the stored vehicle
 * id and user setting, starts QuitActivity in a new task, resets the shared BleHelper flags,
 * clears the stored address, disconnects the BLE controller and finishes the failure-report
 * screen.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class LogoutListener implements DialogInterface.OnClickListener {
    final FailureReportingActivity activity;

    LogoutListener(FailureReportingActivity failureReportingActivity) {
        this.activity = failureReportingActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences.Editor edit = this.activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit();
        edit.putString("VEHICLE_IDTest", "");
        edit.putString("UserSetting", "0");
        // commit writes synchronously, so the cleared values are saved before QuitActivity starts.
        edit.commit();
        Intent intent = new Intent(this.activity, QuitActivity.class);
        // QuitActivity starts in a fresh task with earlier activities removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
        BleHelper.notifyEnabled = true;
        BleHelper.pairing = false;
        BleHelper.writing = false;
        BleHelper.verified = true;
        BleHelper.pairing = false;
        BleHelper.logEnabled = false;
        // The empty address is the same cleared value that CommandThread writes when a packet4
        // ends the link.
        BleHelper.putStringPref(this.activity, "address", "");
        MyApp.getBleController().disconnect();
        this.activity.finish();
    }
}
