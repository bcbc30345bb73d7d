/*
 * Background thread that clears BleHelper.showToast after waiting BleHelper.timeoutMs, started by
 * UserSettingHandler after each message.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

class FlagResetThread extends Thread {
    final UserSettingHandler handler;

    FlagResetThread(UserSettingHandler this$1) {
        handler = this$1;
    }

    @Override
    public void run() {
        // When the flag is already false the thread ends at once without waiting.
        if (BleHelper.showToast == true) {
            // Sleeps on this worker thread, so the wait does not block the UI thread.
            SystemClock.sleep(BleHelper.timeoutMs);
            BleHelper.showToast = false;
        }
    }
}
