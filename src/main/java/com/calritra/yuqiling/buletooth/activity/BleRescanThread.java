/*
 * Restarts the fragment's BLE scan on a background thread. It stops the current LE scan, waits
 * half a second, starts scanning again with the same callback, and arms a fresh timer that runs
 * ScanStopTask after 10 seconds.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;

import java.util.Timer;

class BleRescanThread extends Thread {
    final MenuLeftFragment fragment;

    BleRescanThread(MenuLeftFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        MyApp.getBluetoothAdapter().stopLeScan(this.fragment.leScanCallback);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        this.fragment.hasPendingUpdate = false;
        MyApp.getBluetoothAdapter().startLeScan(this.fragment.leScanCallback);
        // Any earlier timer is cancelled first, so each restart leaves only one pending stop task.
        if (this.fragment.scanTimer != null) {
            this.fragment.scanTimer.cancel();
            this.fragment.scanTimer = null;
        }
        this.fragment.scanTimer = new Timer();
        this.fragment.scanTimer.schedule(this.fragment.new ScanStopTask(), 10000);
    }
}
