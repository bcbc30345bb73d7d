/*
 * Sends BleCommands.cmdMode3 through the setting screen's byteWriter on a background thread;
 * SettingHandler starts one for message 12.
 */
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
        // Nothing is sent while byteWriter is null.
        if (this.handler.activity.byteWriter != null) {
            // claimShowToast is called only when logEnabled is true. If it returns true, the send
            // waits scanIntervalMs first, and an interrupt only logs before sending anyway.
            boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
            if (claimed) {
                try {
                    Thread.sleep(BleHelper.scanIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.handler.activity.byteWriter.send(BleCommands.cmdMode3);
        }
    }
}
