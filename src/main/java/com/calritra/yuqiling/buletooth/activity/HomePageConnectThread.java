/*
 * Background follow-up to a home-page connection attempt. It schedules the activity's timeout
 * runnable and waits one second. It continues only if the BLE controller exists and its state
 * equals 2: it then sends "connect", requests status, posts message 12121 to the activity handler
 * and saves the activity's latitude and longitude.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

class HomePageConnectThread extends Thread {
    final HomePageActivity activity;

    HomePageConnectThread(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        // The timeout is posted before the state check, so it stays scheduled even when the early
        // return below is taken.
        activity.handler.postDelayed(activity.timeoutRunnable, 30000);
        SystemClock.sleep(1000);
        if (MyApp.getBleController() == null || MyApp.getBleController().getConnectionState() != 2) {
            return;
        }
        // The log flag is switched on only on the path past the state check.
        BleHelper.logEnabled = true;
        activity.sendData("connect".getBytes());
        activity.requestStatus();
        activity.handler.obtainMessage(12121).sendToTarget();
        LoginInfoStore.getInstance().putString("latitude", String.valueOf(activity.latitude));
        LoginInfoStore.getInstance().putString("longitude", String.valueOf(activity.longitude));
    }
}
