/*
 * Runs on its own thread after enabling notifications fails. If a progress dialog exists, it
 * closes the dialog and starts RetryThread to show a retry toast; it then waits 500 ms and
 * disconnects the manager's device.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.util.Log;

import app.ble.BleClient;
import app.ble.exception.BleException;

class NotifyFailureTask implements Runnable {
    final BleException exception;
    final OadNotifyCallback callback;

    NotifyFailureTask(OadNotifyCallback oadNotifyCallback, BleException bleException) {
        callback = oadNotifyCallback;
        exception = bleException;
    }

    @Override
    public void run() {

        Log.i("OAD", "notify faliure: " + exception.toString());
        Log.i("OAD", "连接出现问题，请15秒后重试");
        if (callback.manager.progressDialog != null) {
            callback.manager.progressDialog.dismiss();
            new RetryThread(this).start();
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The disconnect happens whether or not a dialog existed.
        BleClient.getInstance().disconnect(callback.manager.device);
    }

}
