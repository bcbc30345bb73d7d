package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

/**
 * Sends the lock command off the UI thread, since it blocks in sleep calls.
 */
class HomePageLockBikeThread extends Thread {
    final HomePageActivity activity;

    HomePageLockBikeThread(HomePageActivity ac) {
        this.activity = ac;
    }

    @Override
    public void run() {
        // Wait once before sending if another command may still be in progress
        // Set before the wait and cleared only after the post-send delay, so other threads
        // started meanwhile skip the extra wait.
        boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
        if (claimed) {
            try {
                Thread.sleep(BleHelper.scanIntervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        BleHelper.putIntPref(this.activity, "lockbike", 0);
        this.activity.bleManager.sendCommand(BleCommands.cmdMode5);
        SystemClock.sleep(BleHelper.timeoutMs);
        if (claimed) {
            BleHelper.releaseShowToast();
        }
    }
}
