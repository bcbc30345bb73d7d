/*
 * Background thread that disconnects the shared BLE controller only when its command is exactly
 * "disconnected"; any other command, including null, does nothing.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;

/**
 * 断开连接线程
 */
class DisconnectThread extends Thread {
    final UserSettingActivity activity;
    final String command;

    DisconnectThread(UserSettingActivity activity, String command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void run() {
        if ("disconnected".equals(this.command)) {
            MyApp.getBleController().disconnect();
        }
    }
}
