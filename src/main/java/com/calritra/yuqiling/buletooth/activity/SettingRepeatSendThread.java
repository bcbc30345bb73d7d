/*
 * Worker thread for SettingActivity that sends cmdMode1 five times over the app's BLE controller,
 * pausing 50 ms between sends.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;

class SettingRepeatSendThread extends Thread {
        final SettingActivity activity;

        SettingRepeatSendThread(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // 发送命令模式1
            for (int i = 0; i < 5; ++i) {
                // Checked on each pass, so if the controller is gone the remaining sends stop
                // instead of throwing.
                if (MyApp.getBleController() == null) return;
                MyApp.getBleController().sendMessage(BleCommands.cmdMode1, true);
                SystemClock.sleep(50);
            }
        }
    }
