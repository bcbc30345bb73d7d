/*
 * Sends cmdMode1 through the app's BLE controller five times, 50 ms apart, on its own thread. The
 * null check is repeated on each pass, so the loop stops early once the controller is gone.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;

class WriteRepeatThread extends Thread {

    final UserSettingActivity activity;

    WriteRepeatThread(UserSettingActivity activity) {
        this.activity = activity;
    }

    public void run()
    {
      for (int i = 0; i < 5; i++)
      {
        if (MyApp.getBleController() == null) return;
        MyApp.getBleController().sendMessage(BleCommands.cmdMode1, true);
        SystemClock.sleep(50L);
      }
    }
  }
