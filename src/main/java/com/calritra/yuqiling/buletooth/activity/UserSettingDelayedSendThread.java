/*
 * Thread that sends the cmdMode3 command through UserSettingActivity's byteWriter. The send
 * happens only when a writer exists. When logging is enabled and claimShowToast succeeds, it waits
 * scanIntervalMs before sending.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class UserSettingDelayedSendThread extends Thread {
    final UserSettingHandler handler;

    UserSettingDelayedSendThread(UserSettingHandler this$1) {
        handler = this$1;
    }

    @Override
    public void run() {
        // With no writer the thread ends without sending or sleeping.
        if (handler.activity.byteWriter != null) {
            // The && short-circuits: claimShowToast is called only when logEnabled is true.
            boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
            if (claimed) {
                try {
                    // The sleep runs on this thread, not the UI thread. If it is interrupted, the
                    // stack trace is printed and the command is still sent.
                    Thread.sleep(BleHelper.scanIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            handler.activity.byteWriter.send(BleCommands.cmdMode3);
        }
    }
}
