/*
 * Handles connection results for a device being upgraded by OadManager. On success it stores the
 * GATT handle on the manager. In report mode it then starts the packet upgrade through
 * startUpgrade; otherwise it shows the progress dialog and passes the downloaded T875.hex path to
 * OtaUpdater, which reports back through the manager's OtaCallback methods. A failure shows a
 * toast, and a disconnect closes the dialog only in report mode.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.fastble.data.BleDevice;

import java.io.File;

import app.ble.callback.GattCallback;
import app.ble.exception.BleException;
import app.ota.OtaUpdater;

class ConnectCallback extends GattCallback {
    final OadManager manager;

    ConnectCallback(OadManager oadManager) {

        manager = oadManager;
    }

    @Override
    public void onStartConnect() {
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
        Context context;
        Log.d("OAD", "onConnectSuccess: " + bleDevice.a().getAddress());
        manager.gatt = bluetoothGatt;


        if (manager.reportMode) {
            // getInstance returns the existing singleton, so the activity argument does not create
            // a new manager.
            OadManager.getInstance(manager.activity).startUpgrade(bleDevice);//设备升级
        } else {

            manager.showProgressDialog();
            context = manager.context;
            new OtaUpdater(context, OadManager.getInstance(context)).start(bleDevice.a().getAddress(), new File(Environment.getExternalStorageDirectory(), "T875.hex").getPath());

        }
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException bleException) {
        Toast.makeText(manager.activity, "连接失败", Toast.LENGTH_LONG).show();
        Log.d("OAD", "失败: ");
    }

    @Override
    public void onDisConnected(boolean b, BleDevice device, BluetoothGatt gatt, int status) {
        Log.d("OAD", "onDisConnected: ");
        if (manager.reportMode)
            OadManager.getInstance(manager.activity).dismissProgressDialog();
    }
}
