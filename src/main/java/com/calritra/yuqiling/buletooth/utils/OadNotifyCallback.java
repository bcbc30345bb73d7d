/*
 * Receives notifications from the upgrade characteristic and hands each event to a new thread, so
 * closely spaced notifications can be handled at the same time and in any order.
 */
package com.calritra.yuqiling.buletooth.utils;

import app.ble.callback.NotifyCallback;
import app.ble.exception.BleException;

class OadNotifyCallback extends NotifyCallback {
    final OadManager manager;

    OadNotifyCallback(OadManager oadManager) {
        manager = oadManager;
    }

    @Override
    public void onNotifyFailure(BleException bleException) {
        new Thread(new NotifyFailureTask(this, bleException)).start();
    }

    @Override
    public void onCharacteristicChanged(byte[] bArr) {

        new Thread(new ResponseTask(this, bArr)).start();
    }

    @Override
    public void onNotifySuccess() {

        new Thread(new NotifySuccessTask(this)).start();
    }
}
