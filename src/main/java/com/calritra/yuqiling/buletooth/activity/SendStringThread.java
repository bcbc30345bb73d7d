/*
 * Background thread that passes its command string to the shared BLE controller's connect method,
 * so the call runs off the caller's thread.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;

/**
 * 发送命令线程
 */
class SendStringThread extends Thread {
    final UserSettingActivity activity;
    final String command;

    SendStringThread(UserSettingActivity activity, String command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void run() {
        MyApp.getBleController().connect(this.command);
    }
}
