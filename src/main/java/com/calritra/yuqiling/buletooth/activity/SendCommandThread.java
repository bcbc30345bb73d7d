/*
 * Sends the speed command for targetSpeed five times, 50 ms apart, on its own thread;
 * SystemClock.sleep ignores interrupts.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;

 class SendCommandThread extends Thread {

    final SettingActivity activity;

    int targetSpeed;

    SendCommandThread(SettingActivity activity, int targetSpeed) {
        this.activity = activity;
        this.targetSpeed = targetSpeed;
    }

    @Override
    public void run() {
        // Five sends with a 50 ms sleep after each keep the thread busy for about 250 ms; the
        // command is rebuilt on every pass.
        for (int i = 0; i < 5; i++) {
            MyApp.getBleController().sendMessage(BleCommands.buildSpeedCommand(targetSpeed), true);
            SystemClock.sleep(50);
        }
    }
}
