/*
 * Logs out on the dialog click: it blanks VEHICLE_IDTest and sets UserSetting to "0" in the
 * loginInfo prefs. It then starts QuitActivity in a fresh task, resets BleHelper's link flags,
 * clears the saved address and finishes this activity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

class UserSettingLogoutListener implements DialogInterface.OnClickListener {

    final UserSettingActivity activity;

    UserSettingLogoutListener(UserSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
      // Same logout steps as JudgeSettingLogoutListener, except that the saved address is cleared
      // and no disconnect is issued.
      SharedPreferences sp = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
      SharedPreferences.Editor mEditor = sp.edit();
      mEditor.putString("VEHICLE_IDTest", "");
      mEditor.putString("UserSetting", "0");
      // commit() writes synchronously, so the cleared values are stored before QuitActivity
      // starts.
      mEditor.commit();
      Intent intent = new Intent(activity, QuitActivity.class);
      // The old back stack is dropped.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      activity.startActivity(intent);
      // With notifyEnabled set, BluetoothStateReceiver starts no PollTask when the adapter turns
      // on; with verified set, MainMessageHandler's message 100 returns early.
      BleHelper.notifyEnabled = true;
      BleHelper.pairing = false;
      BleHelper.writing = false;
      BleHelper.verified = true;
      BleHelper.pairing = false;
      BleHelper.logEnabled = false;
      BleHelper.putStringPref(activity, "address", "");
      activity.finish();
    }
  }
