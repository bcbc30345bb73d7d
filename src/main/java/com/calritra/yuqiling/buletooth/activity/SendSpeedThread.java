/*
 * Sends the speed-level command to the BLE controller five times, 50 ms apart, so the whole burst
 * takes about 250 ms off the calling thread.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;

/**
 * 发送速度命令线程
 */
class SendSpeedThread extends Thread {
    final UserSettingActivity activity;
    final int level;

    SendSpeedThread(UserSettingActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void run() {
        for (int i = 0; i < 5; i++) {
            // The command is rebuilt from the same level on every pass.
            byte[] command = BleCommands.buildSpeedCommand(this.level);
            MyApp.getBleController().sendMessage(command, true);
            SystemClock.sleep(50L);
        }
    }
}
