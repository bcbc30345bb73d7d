package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * LE scan callback for HomePageActivity. Each result gets its own ScanResultHandler thread, and
 * all of them share the connecting flag.
 */
class HomeScanCallback implements BluetoothAdapter.LeScanCallback {
    /** The home page activity. */
    final HomePageActivity activity;

    /** The judgment value of connect. */
    boolean connecting;

    /**
     * Sets a new home page activity.
     *
     * @param activity
     *            the home page activity
     */
    HomeScanCallback(HomePageActivity activity) {
        this.activity = activity;
        connecting = false;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
        new ScanResultHandler(this, bytes, bluetoothDevice).start();
    }
}
