package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class JudgeSettingLogoutListener implements DialogInterface.OnClickListener {
    final JudgeSettingCallback owner;

    JudgeSettingLogoutListener(JudgeSettingCallback owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
      // Clears the vehicle id and user setting in loginInfo. commit writes them at once, before
      // leaving.
      SharedPreferences sp = owner.activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
      SharedPreferences.Editor mEditor = sp.edit();
      mEditor.putString("VEHICLE_IDTest", "");
      mEditor.putString("UserSetting", "0");
      mEditor.commit();
      Intent intent = new Intent(owner.activity, QuitActivity.class);
      // QuitActivity starts in a fresh task and the old back stack is dropped.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      owner.activity.startActivity(intent);
      // BLE flags are reset and the link is dropped before this activity finishes.
      BleHelper.notifyEnabled = true;
      BleHelper.pairing = false;
      BleHelper.writing = false;
      BleHelper.verified = true;
      BleHelper.pairing = false;
      BleHelper.logEnabled = false;
      MyApp.getBleController().disconnect();
      owner.activity.finish();
    }
  }
