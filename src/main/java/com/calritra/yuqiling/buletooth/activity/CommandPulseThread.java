/*
 * Background thread that sends the speed command for command five times, 50 ms apart, through the
 * app's Bluetooth controller.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;
import android.util.Log;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;

class CommandPulseThread extends Thread {

    final HomePageActivity activity;
    final int command;

    CommandPulseThread(HomePageActivity activity, int command){
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void run() {
        for (int i = 0; i < 5; i++) {
            // The controller is checked before each send, so the burst stops early if it becomes
            // null.
            if (MyApp.getBleController() == null) return;
            byte[] bytes = BleCommands.buildSpeedCommand(command);
            MyApp.getBleController().sendMessage(bytes, true);
            SystemClock.sleep(50);
            Log.e("HomePageActivity", "感应开锁1");

        }
    }
}
