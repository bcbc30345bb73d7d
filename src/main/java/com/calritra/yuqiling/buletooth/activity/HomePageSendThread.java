/*
 * Sends one byte command through the activity's CommandSender on its own thread and then sleeps,
 * holding a shared BleHelper claim around the send when logging is on.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.common.listener.CommandSender;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class HomePageSendThread extends Thread {
        final HomePageActivity activity;
        final byte[] bytes;

        HomePageSendThread(HomePageActivity activity, byte[] bytes) {
            this.activity = activity;
            this.bytes = bytes;
        }

        @Override
        public void run() {
            // claimShowToast is tried only when logEnabled is set, and the claim is released later
            // only if it was taken.
            boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
            if (claimed) {
                SystemClock.sleep(BleHelper.scanIntervalMs);
            }

            // A local copy keeps the null check and the send on the same reference; with no sender
            // the thread still sleeps.
            CommandSender byteWriter=activity.byteWriter;

            if (byteWriter!= null) {
                byteWriter.send(bytes);
            }

            SystemClock.sleep(BleHelper.timeoutMs);
            if (claimed) {
                BleHelper.releaseShowToast();
            }
        }
    }
