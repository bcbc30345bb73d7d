/*
 * If showToast is set, it waits BleHelper.timeoutMs off the UI thread and then clears showToast;
 * otherwise it returns at once. SettingHandler starts one after every message.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

class ResetFlagThread extends Thread {
    final SettingHandler handler;

    ResetFlagThread(SettingHandler settingHandler) {
        this.handler = settingHandler;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        if (BleHelper.showToast) {
            SystemClock.sleep(BleHelper.timeoutMs);
            BleHelper.showToast = false;
        }
    }
}
