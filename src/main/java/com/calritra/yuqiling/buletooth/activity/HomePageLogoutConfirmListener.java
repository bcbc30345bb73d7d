/*
 * Confirm button of the home screen's logout dialog. It clears the stored vehicle id, drops the
 * BLE link, opens QuitActivity with title "1" and finishes the home screen. It then resets
 * BleHelper's static flags and the saved address.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class HomePageLogoutConfirmListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;

    HomePageLogoutConfirmListener(HomePageActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //清除sp缓存的登录信息
        SharedPreferences sp = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("VEHICLE_IDTest", "");
        // commit writes synchronously, so the cleared id is stored before QuitActivity starts.
        editor.commit();

        MyApp.getBleController().disconnect();

        Intent intent = new Intent(activity, QuitActivity.class);
        intent.putExtra("title", "1");
        activity.startActivity(intent);
        activity.finish();

        // These are statics that outlive the activity, so the next connection starts from these
        // values; pairing is set to false twice.
        BleHelper.notifyEnabled = true;
        BleHelper.pairing = false;
        BleHelper.writing = false;
        BleHelper.verified = true;
        BleHelper.pairing = false;
        BleHelper.logEnabled = false;
        BleHelper.putStringPref(activity, "address", "");
    }
}
