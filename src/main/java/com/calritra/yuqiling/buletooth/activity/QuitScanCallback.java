package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * LE scan callback for QuitActivity. Each result is handed to its own DeviceScanThread.
 */
class QuitScanCallback implements BluetoothAdapter.LeScanCallback {
    /** The activity of the quit scan callback. */
    final QuitActivity activity;

    /** The value of scanning. */
    boolean scanning;

    /**
     * Sets the activity of the quit scan callback.
     *
     * @param activity
     *            the activity of the quit scan callback
     */
    QuitScanCallback(QuitActivity activity) {
        this.activity = activity;
        scanning = false;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
        // A new thread starts per advertisement, so results may be processed concurrently and out
        // of order.
        new DeviceScanThread(this, bluetoothDevice, bytes, rssi).start();
    }
}
