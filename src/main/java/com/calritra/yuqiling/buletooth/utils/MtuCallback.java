/*
 * Receives the result of the MTU request made in startUpgrade.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.util.Log;

import app.ble.BleClient;
import app.ble.callback.MtuChangedCallback;
import app.ble.exception.BleException;

class MtuCallback extends MtuChangedCallback {
    final OadManager manager;

    MtuCallback(OadManager oadManager) {
        manager = oadManager;
    }

    @Override
    public void onMtuChanged(int i) {
        Log.d("zxy", "mtu: " + String.valueOf(i));
        Log.i("OAD", "MTU更改成功，MTU size " + String.valueOf(i));
        // Three bytes of each ATT packet are header, so writes are split into pieces of MTU minus
        // 3 bytes; a 247 MTU gives 244.
        BleClient.getInstance().setSplitWriteNum(i - 3);
    }

    @Override
    public void onSetMtuFailure(BleException bleException) {
        Log.i("OAD", "MTU改变失败，请将硬件reset并重启软件");
        // startUpgrade does not wait for this result, so a failure here closes the dialog without
        // stopping that method.
        if (manager.progressDialog != null)
            manager.progressDialog.dismiss();
    }
}
