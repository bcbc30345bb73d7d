/*
 * On its own thread, sends the cmdMode1 BLE command up to five times, 50 ms apart, and logs each
 * send.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;
import android.util.Log;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;

class PulseSendThread extends Thread {
    final HomePageActivity activity;

    PulseSendThread(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < 5; i++) {
            // Checked before every send, so the loop ends as soon as the shared controller becomes
            // null.
            if (MyApp.getBleController() == null) return;
            MyApp.getBleController().sendMessage(BleCommands.cmdMode1, true);
            SystemClock.sleep(50L);
            Log.e("HomePageActivity", "感应开关2");
        }
    }
}
