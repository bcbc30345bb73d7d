/*
 * Sends the current sensing-seekbar value to the device on a background thread. If BleHelper
 * logging is on and the shared toast claim is won, it waits scanIntervalMs first. After sending,
 * it sleeps timeoutMs and then releases the claim it took.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class SettingProgressThread extends Thread {
    final SettingToggleListener owner;

    SettingProgressThread(SettingToggleListener paramSettingToggleListener) {
        owner = paramSettingToggleListener;
    }

    @Override
    public void run() {
        if (owner.activity.byteWriter != null) {
            // claimShowToast is only called when logEnabled is true, because && stops early. Only
            // a thread that got the claim releases it afterwards.
            boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
            if (claimed) {
                SystemClock.sleep(BleHelper.scanIntervalMs);
            }
            // The seekbar progress is turned into a command by BleCommands.buildSpeedCommand and
            // written through byteWriter.
            int progress = owner.activity.sensingSeekBar.getProgress();
            byte[] arrayOfByte = BleCommands.buildSpeedCommand(progress);
            owner.activity.byteWriter.send(arrayOfByte);
            long timeoutNum = BleHelper.timeoutMs;
            // The thread always sleeps timeoutMs after writing, so the claim is held for that time
            // as well.
            SystemClock.sleep(timeoutNum);
            if (claimed) {
                BleHelper.releaseShowToast();
            }
        }
    }
}
