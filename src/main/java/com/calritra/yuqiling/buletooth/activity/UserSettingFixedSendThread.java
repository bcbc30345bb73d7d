/*
 * Sends the fixed mode command BleCommands.cmdMode1 on a worker thread, with the same optional
 * BleHelper claim, pre-send wait and post-send sleep as the other send threads.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class UserSettingFixedSendThread extends Thread {
    final UserSettingCheckedListener host;

    UserSettingFixedSendThread(UserSettingCheckedListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        // With no sender the whole body is skipped: no claim, no wait and no sleep.
        if (host.activity.byteWriter != null) {
            boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
            if (claimed) {
                SystemClock.sleep(BleHelper.scanIntervalMs);
            }

            host.activity.byteWriter.send(BleCommands.cmdMode1);

            SystemClock.sleep(BleHelper.timeoutMs);
            if (claimed) {
                BleHelper.releaseShowToast();
            }
        }
    }
}
