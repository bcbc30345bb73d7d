/*
 * Waits one second, then checks whether the BLE controller reports connection state 2 and does
 * nothing if it does not or if there is no controller. When connected, it sets logEnabled and
 * connectAborted, posts message 12121 to the activity's UI handler, sends "connect" to the device
 * and stores the activity's latitude and longitude as strings in LoginInfoStore.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;
import android.util.Log;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

class ConnectionCheckThread extends Thread {
    final QuitActivity activity;

    ConnectionCheckThread(QuitActivity quitActivity) {
        this.activity = quitActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        SystemClock.sleep(1000L);
        if (MyApp.getBleController() == null || MyApp.getBleController().getConnectionState() != 2) {
            return;
        }
        BleHelper.logEnabled = true;
        this.activity.connectAborted = true;
        Log.e("QuitActivity", "蓝牙状态连接");
        this.activity.uiHandler.obtainMessage(12121).sendToTarget();
        this.activity.sendData("connect".getBytes());
        LoginInfoStore.getInstance().putString("latitude", String.valueOf(this.activity.latitude));
        LoginInfoStore.getInstance().putString("longitude", String.valueOf(this.activity.longitude));
    }
}
