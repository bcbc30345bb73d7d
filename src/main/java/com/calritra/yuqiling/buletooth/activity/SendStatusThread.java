package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class SendStatusThread extends Thread {
    final SettingHandler handler;

    SendStatusThread(SettingHandler settingHandler) {
        this.handler = settingHandler;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Nothing is sent while sender is null.
        if (this.handler.activity.sender != null) {
            // The scanIntervalMs wait happens once per showToast cycle: setting the flag makes
            // later sends skip it until ResetFlagThread clears it.
            if (BleHelper.logEnabled && !BleHelper.showToast) {
                BleHelper.showToast = true;
                try {
                    Thread.sleep(BleHelper.scanIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.handler.activity.sender.send(BleCommands.cmdMode3);
        }
    }
}
