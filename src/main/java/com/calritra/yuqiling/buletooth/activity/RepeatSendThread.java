/*
 * Background thread that sends one BLE command five times in a row for QuitActivity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;

class RepeatSendThread extends Thread {
    final QuitActivity activity;

    RepeatSendThread(QuitActivity this$0) {
        activity = this$0;
    }

    @Override
    public void run() {
        // Five sends 50 ms apart take about 250 ms, slept on this thread rather than the UI
        // thread.
        for (int i = 0; i < 5; i++) {
            MyApp.getBleController().sendMessage(BleCommands.cmdMode1, true);
            SystemClock.sleep(50);
        }
    }
}
