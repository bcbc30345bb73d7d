/*
 * Worker thread for QuitActivity that repeats one speed command over the app's BLE controller,
 * which keeps the sleeps off the UI thread.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;

/**
 * Sends the sensing level command five times, 50 ms apart.
 */
class SeekBarCommandThread extends Thread {
    final QuitActivity activity;
    final int speed;

    SeekBarCommandThread(QuitActivity activity, int speed) {
        this.activity = activity;
        this.speed = speed;
    }

    @Override
    public void run() {
        for (int i = 0; i < 5; i++) {
            // The command is rebuilt from the fixed speed on each pass, so all five sends carry
            // the same value.
            MyApp.getBleController().sendMessage(BleCommands.buildSpeedCommand(speed), true);
            SystemClock.sleep(50);
        }
    }
}
