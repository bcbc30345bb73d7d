/*
 * Sends the fixed BleCommands.cmdMode1 command to the device on a background thread. It uses the
 * same claim, wait, send, sleep and release steps as SettingProgressThread, and does nothing when
 * byteWriter is null.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class SettingSendThread extends Thread {
    final SettingToggleListener owner;

    SettingSendThread(SettingToggleListener paramSettingToggleListener) {
        owner = paramSettingToggleListener;
    }

    @Override
    public void run() {
        if (owner.activity.byteWriter != null) {
            // If logEnabled is false, no claim is attempted: the command is sent without the
            // scanIntervalMs wait, and nothing is released.
            boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
            if (claimed) {
                SystemClock.sleep(BleHelper.scanIntervalMs);
            }
            byte[] arrayOfByte = BleCommands.cmdMode1;
            owner.activity.byteWriter.send(arrayOfByte);
            long localLong = BleHelper.timeoutMs;
            SystemClock.sleep(localLong);
            if (claimed) {
                BleHelper.releaseShowToast();
            }
        }
    }
}
