/*
 * Confirm handler for quitting. It clears the saved vehicle id, disconnects BLE, opens
 * QuitActivity with title "1", finishes the home screen, and resets BleHelper's static flags and
 * stored address.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

/**
 * 退出确认监听器
 */
class QuitConfirmListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;

    QuitConfirmListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit();
        editor.putString("VEHICLE_IDTest", "");
        // commit writes synchronously, so the cleared id is stored before the disconnect and the
        // screen change.
        editor.commit();
        MyApp.getBleController().disconnect();
        Intent intent = new Intent(activity, QuitActivity.class);
        intent.putExtra("title", "1");
        activity.startActivity(intent);
        activity.finish();
        // These static flags outlive this activity, so the values set here stay in place for
        // whatever code reads BleHelper next.
        BleHelper.notifyEnabled = true;
        BleHelper.pairing = false;
        BleHelper.writing = false;
        BleHelper.verified = true;
        BleHelper.pairing = false;
        BleHelper.logEnabled = false;
        BleHelper.putStringPref(activity, "address", "");
    }
}
