/*
 * Sends a speed command built from the distance seek bar's current progress on a worker thread,
 * with an optional BleHelper claim around the send.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class UserSettingSendThread extends Thread {
        final UserSettingCheckedListener host;

        UserSettingSendThread(UserSettingCheckedListener host) {
            this.host = host;
        }

        @Override
        public void run() {
            if (host.activity.byteWriter != null) {
                boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
                if (claimed) {
                    SystemClock.sleep(BleHelper.scanIntervalMs);
                }

                // The progress is read at send time, after any wait, so a bar moved meanwhile
                // sends its newer value.
                host.activity.byteWriter.send(BleCommands.buildSpeedCommand(host.activity.distanceSeekBar.getProgress()));

                SystemClock.sleep(BleHelper.timeoutMs);
                if (claimed) {
                    BleHelper.releaseShowToast();
                }
            }
        }
    }
