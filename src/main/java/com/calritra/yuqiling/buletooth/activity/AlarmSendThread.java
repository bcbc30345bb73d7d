package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

/**
 * Represents an alarm send thread in the setting toggle listener.
 */
class AlarmSendThread extends Thread {
    /** The setting toggle listener. */
    final SettingToggleListener owner;
    /** Judges the alarm open. */
    final boolean alarmOn;

    /**
     * Sets a setting toggle listener.
     *
     * @param toggleListener
     *            the setting toggle listener
     * @param alarmOn
     * 			  whether to start or stop the alarm
     */
    AlarmSendThread(SettingToggleListener toggleListener, boolean alarmOn) {
        this.owner = toggleListener;
        this.alarmOn = alarmOn;
    }

    /**
     * Sends the start or stop alarm text as bytes. If byteWriter is null nothing is sent, but
     * showToast is still cleared.
     */
    @Override
    public void run() {
        if (owner.activity.byteWriter != null) {
            if (alarmOn) {
                owner.activity.byteWriter.send("startAlarm".getBytes());
            } else {
                owner.activity.byteWriter.send("stopAlarm".getBytes());
            }
        }
        BleHelper.showToast = false;
    }
}
