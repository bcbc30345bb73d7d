/*
 * Handles a click on a dialog button: it resets the stored "AlertDialog" value to 0 and, for a
 * nonzero position, runs the host activity's DelayedTask once on a timer thread after a short
 * delay.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

import java.util.Timer;
import java.util.TimerTask;

class AlertDialogTimerListener implements DialogInterface.OnClickListener {
        final VehicleOwnerCallback host;
        final int position;

        AlertDialogTimerListener(VehicleOwnerCallback host, int position) {
            this.host = host;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LoginInfoStore.getInstance().putInt("AlertDialog", 0);
            if (position != 0) {
                // 延时 100 毫秒执行任务
                final Timer timer = new Timer();
                // DelayedTask is an inner class of the host activity, so it is created through
                // that instance; here it runs on the Timer's thread, not the UI thread.
                final TimerTask task = host.activity.new DelayedTask();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            // Cancelling in finally ends the Timer's thread after this single run,
                            // even when the task throws.
                            timer.cancel();
                        }
                    }
                }, 100);
            }
        }
    }
