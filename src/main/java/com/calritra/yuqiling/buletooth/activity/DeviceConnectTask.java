/*
 * Runnable used by the quit-pairing confirm listener to switch devices. It stores the chosen
 * device name, disconnects the BLE controller and arms a 10-second timer running the activity's
 * DialogDismissTask. It then uploads the status when a network is available, or cancels the
 * loading dialog when not.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

import java.util.Timer;

class DeviceConnectTask implements Runnable {
    final QuitPairConfirmListener listener;

    DeviceConnectTask(QuitPairConfirmListener owner) {
        this.listener = owner;
    }

    public void run() {
        // Cancelling an existing reconnect timer before creating the next one keeps only one
        // dismiss task scheduled.
        if (this.listener.activity.reconnectTimer != null) {
            this.listener.activity.reconnectTimer.cancel();
            this.listener.activity.titleTextView = null;
        }
        // firstArg is saved under the deviceName key in LoginInfoStore.
        LoginInfoStore.getInstance().putString("deviceName", this.listener.firstArg);
        MyApp.getBleController().disconnect();
        this.listener.activity.reconnectTimer = new Timer();
        this.listener.activity.reconnectTimer.schedule(this.listener.activity.new DialogDismissTask(), 10000);
        // When online, the status is uploaded. When offline, the loading dialog is cancelled locally and
        // nothing is sent.
        if (this.listener.activity.isNetworkConnected(this.listener.activity)) {
            // secondArg is the status value passed to the upload.
            this.listener.activity.uploadStatus(this.listener.secondArg);
            Log.i("QuitActivity", "有网络" + this.listener.activity.ownerName);
            return;
        }
        this.listener.activity.loadingDialog.cancel();
        Log.i("QuitActivity", "无网络" + this.listener.activity.ownerName);
        this.listener.activity.ownerName.equals(this.listener.secondArg);
    }
}
