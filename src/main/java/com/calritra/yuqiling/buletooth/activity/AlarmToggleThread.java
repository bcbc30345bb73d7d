/*
 * Sends a start or stop alarm command to the BLE device on a background thread. It reaches the
 * settings activity's byte writer through the listener, then clears the global toast flag.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

class AlarmToggleThread extends Thread {
    final UserSettingCheckedListener listener;
    final boolean enable;

    AlarmToggleThread(UserSettingCheckedListener listener, boolean enable) {
        this.listener = listener;
        this.enable = enable;
    }

    public void run() {
        // With no writer nothing is sent, but BleHelper.showToast is still reset to false.
        if (this.listener.activity.byteWriter != null) {
            if (this.enable) {
                this.listener.activity.byteWriter.send("startAlarm".getBytes());
            } else {
                this.listener.activity.byteWriter.send("stopAlarm".getBytes());
            }
        }
        BleHelper.showToast = false;
    }
}
