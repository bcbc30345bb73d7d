/*
 * Runs on a separate thread once notifications are enabled and only logs; packet sending is driven
 * by ResponseTask.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.util.Log;

class NotifySuccessTask implements Runnable {
    final OadNotifyCallback callback;

    NotifySuccessTask(OadNotifyCallback oadNotifyCallback) {
        callback = oadNotifyCallback;
    }

    @Override
    public void run() {
        Log.i("OAD", "notify success");

    }
}
