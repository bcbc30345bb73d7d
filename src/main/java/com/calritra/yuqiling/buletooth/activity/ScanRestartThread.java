/*
 * Restarts BLE scanning for the quit screen: it stops the current scan, pauses 500 ms, starts
 * scanning again and arms a 10-second ScanTimeoutTask.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;

import java.util.Timer;

class ScanRestartThread extends Thread {
    final QuitActivity activity;

    ScanRestartThread(QuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 扫描设备
        MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MyApp.getBluetoothAdapter().startLeScan(activity.leScanCallback);

        // The previous timer is cancelled first, so only one timeout stays pending.
        if (activity.scanTimer != null) {
            activity.scanTimer.cancel();
            activity.scanTimer = null;
        }
        activity.scanTimer = new Timer();
        activity.scanTimer.schedule(activity.new ScanTimeoutTask(), 10 * 1000);
    }
}
