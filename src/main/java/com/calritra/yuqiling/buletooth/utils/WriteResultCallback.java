/*
 * Receives the outcome of each write started by OadManager.writeData.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.util.Log;

import app.ble.callback.WriteCallback;
import app.ble.exception.BleException;

class WriteResultCallback extends WriteCallback {
    final OadManager manager;

    WriteResultCallback(OadManager oadManager) {
        manager = oadManager;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        Log.d("OAD", String.valueOf(System.currentTimeMillis()) + " : write success current " + String.valueOf(current) + " total " + String.valueOf(total));
        // Each split piece reports current and total; writeReady becomes true only after the last
        // piece, for example 34 of 34, which lets the next frame through.
        manager.writeReady = total == current;
    }

    @Override
    public void onWriteFailure(BleException bleException) {
        // writeReady is left unchanged, so it stays false after a failure.
        Log.d("zxy", String.valueOf(System.currentTimeMillis()) + " : write fail " + bleException.toString());
    }
}
