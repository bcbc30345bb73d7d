/*
 * Handles the confirming click of a logout dialog on the contact-us screen. It clears the stored
 * vehicle id and user-setting flag, then starts the quit screen as a fresh task. It then resets
 * the shared Bluetooth helper flags, blanks the saved device address, disconnects and finishes the
 * screen.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class ContactUsLogoutListener implements DialogInterface.OnClickListener {
    ContactUsLogoutListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        final SharedPreferences.Editor edit = this.activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit();
        edit.putString("VEHICLE_IDTest", "");
        edit.putString("UserSetting", "0");
        // commit writes synchronously, so the cleared values are on disk before the quit screen
        // starts.
        edit.commit();
        final Intent intent = new Intent(this.activity, QuitActivity.class);
        // Clearing the task drops the existing back stack, so back navigation cannot return to
        // screens of the logged-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);


        BleHelper.notifyEnabled = true;
        BleHelper.pairing = false;
        BleHelper.writing = false;
        BleHelper.verified = true;
        BleHelper.pairing = false;
        BleHelper.logEnabled = false;

        BleHelper.putStringPref(this.activity, "address", "");
        MyApp.getBleController().disconnect();
        this.activity.finish();
    }
    final ContactUsActivity activity;
}
