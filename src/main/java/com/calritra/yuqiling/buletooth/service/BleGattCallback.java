/*
 * Receives the BLE library's callbacks and turns them into changes to the owning BleProxy's
 * package-private fields plus local broadcasts. The b(String) override stores the address and gatt
 * and broadcasts state 1. The three-argument a override and c(String) clear the gatt, reset
 * BleHelper.logEnabled and broadcast state 0, but only the a override schedules a ReconnectTask,
 * which calls proxy.connect with the stored address. Characteristic overrides route values by UUID
 * string, and d(String) continues setup either through enableNotify at once or through
 * BleProxy.ConnectStepTask on a timer.
 */
package com.calritra.yuqiling.buletooth.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.util.Log;

import com.ble.api.EncodeUtil;
import com.calritra.yuqiling.common.broadcast.BroadcastActions;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

import java.util.Timer;

class BleGattCallback extends com.ble.ble.a_2 {

    final BleProxy proxy;

    BleGattCallback(BleProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Only drops the gatt: unlike the other teardown overrides it leaves logEnabled alone,
     * broadcasts nothing and schedules no reconnect.
     */
    @Override
    public void a(String address) {
        this.proxy.clearGatt();
    }

    /**
     * 连接出错的回调
     */
    @Override
    public void a(String address, int status, int newState) {
        // newState is ignored and status only reaches the log, so every call tears down the same
        // way whatever its values.
        Log.w("LeProxy", "onConnectionError() - status = " + status);
        //连接失败将连接状态重置
        BleHelper.logEnabled = false;
        // clearGatt leaves proxy.address set, which is what lets the check below schedule a
        // reconnect.
        this.proxy.clearGatt();
        //发送断开状态的广播
        BleHelper.sendStateBroadcast("com.tuner168.bodyguards.connect.STATE", 0, this.proxy.context);
        if (this.proxy.address != null) {
            // A fresh Timer per call, so each call schedules its own single attempt; the finally
            // cancels that Timer after its one run so its thread ends even if connect throws.
            final Timer reconnectTimer = new Timer();
            reconnectTimer.schedule(new ReconnectTask(this) {
                @Override
                public void run() {
                    try {
                        super.run();
                    } finally {
                        reconnectTimer.cancel();
                    }
                }
            }, 1000L);
        }

    }

    /**
     * 数据接收的回调
     */
    @Override
    public void a(String address, BluetoothGattCharacteristic characteristic) {
        // Values are routed by full UUID: 1002 is decoded and broadcast as bytes, 1004 as the
        // characteristic itself, and anything else as the characteristic with the device address.
        String uuidStr = characteristic.getUuid().toString();
        System.out.println("uuidStr  " + uuidStr);
        String hex = com.ble.api.BleUtils.formatBytes(characteristic.getValue());
        if (uuidStr.equals("00001002-0000-1000-8000-00805f9b34fb")) {
            byte[] value = characteristic.getValue();
            if (value != null && value.length > 0) {
                byte[] decoded = new EncodeUtil().decodeMessage(value);
                // substring(4, 8) takes the four hex digits after the leading zeros, e.g.
                // "00001002-…" gives "1002".
                BleHelper.logHex("LeProxy", uuidStr.substring(4, 8) + "<--1002", decoded);
                BleHelper.sendDataBroadcast("com.tuner168.bodyguards.connect.DATA", decoded, this.proxy.context);
            }
        } else if (uuidStr.equals("00001004-0000-1000-8000-00805f9b34fb")) {
            // The decoded bytes here are only logged; receivers of ACTION_DATA_1004 get the
            // characteristic with its raw value.
            BleHelper.logHex("LeProxy", "<--1004---", new EncodeUtil().decodeMessage(characteristic.getValue()));
            BleHelper.sendCharacteristicBroadcast(BroadcastActions.ACTION_DATA_1004, characteristic, this.proxy.context);
        } else {
            Log.d("LeProxy", uuidStr + " <-- " + hex);
            BleHelper.sendCharacteristicBroadcastWithAddress(address, "com.tuner168.bodyguards.ACTION_CHARACTERISTIC_CHANGED", characteristic, this.proxy.context);
        }

    }

    /**
     * 读取特征的回调
     */
    @Override
    public void a(String address, BluetoothGattCharacteristic characteristic, int status) {
        // Broadcasts only on GATT_SUCCESS with a non-empty value; a failed read is only logged and
        // an empty one produces nothing.
        String uuidStr = characteristic.getUuid().toString();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i("LeProxy", "uuid1: " + uuidStr);
            byte[] value = characteristic.getValue();
            if (value != null && value.length > 0) {
                BleHelper.logHex("LeProxy", "Read<--", value);
                BleHelper.sendCharacteristicBroadcastWithAddress(address, "com.tuner168.bodyguards.ACTION_CHARACTERISTIC_READ", characteristic, this.proxy.context);
            }
        } else {
            Log.e("LeProxy", "onCharacteristicRead() - " + uuidStr + " status = " + status);
        }
    }

    /**
     * 连接成功的回调
     */
    @Override
    public void b(String address) {
        Log.i("LeProxy", "onConnected() - " + address);
        // The stored address is what a later connection error reconnects to and what disconnect()
        // and getConnectionState() act on.
        this.proxy.address = address;
        this.proxy.gatt = this.proxy.bleService.b(address);
        BleHelper.sendStateBroadcast("com.tuner168.bodyguards.connect.STATE", 1, this.proxy.context);
    }

    /**
     * 发数据回调
     */
    @Override
    public void b(String address, BluetoothGattCharacteristic characteristic, int status) {
        String uuidStr = characteristic.getUuid().toString();
        String shortUuid = uuidStr.substring(4, 8);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            byte[] value = characteristic.getValue();
            // Writes to 1001 are decoded with the same proxy.encoder that sendMessage encodes
            // with, so the log shows the plain frame beside the bytes sent; a null decode
            // suppresses the log entirely.
            if (uuidStr.equals("00001001-0000-1000-8000-00805f9b34fb")) {
                byte[] decoded = this.proxy.encoder.decodeMessage(value);
                if (decoded == null) {
                    return;
                }

                Log.i("LeProxy", "onCharacteristicWrite() - uuid:0x" + shortUuid + " [" + com.ble.api.BleUtils.formatBytes(decoded) + "] " + com.ble.api.BleUtils.formatBytes(value));
            } else {
                Log.i("LeProxy", "onCharacteristicWrite() - uuid:0x" + shortUuid + " [" + com.ble.api.BleUtils.formatBytes(value) + "]");
            }
        } else {
            Log.e("LeProxy", "onCharacteristicWrite() - uuid:0x" + uuidStr + " status = " + status);
        }
    }

    /**
     * 断开连接的回调
     */
    @Override
    public void c(String address) {
        // The address goes to disconnectAddress before the gatt is cleared, and no reconnect is
        // scheduled here.
        Log.e("LeProxy", "onDisconnected() - " + address);
        this.proxy.disconnectAddress(address);
        this.proxy.clearGatt();
        //将连接状态重置
        BleHelper.logEnabled = false;
        BleHelper.sendStateBroadcast("com.tuner168.bodyguards.connect.STATE", 0, this.proxy.context);
    }

    @Override
    public void c(String address, int rssi, int status) {
        // The broadcast goes out whatever status is, carrying the value as the int extra "rssi".
        super.c(address, rssi, status);
        // 读取到信号强度时发送广播
        Intent intent = new Intent();
        intent.putExtra("rssi", rssi); // 获得信号强度值
        System.out.println("rssi的值 " + rssi);
        intent.setAction(BroadcastActions.ACTION_RSSI); // 设置Action
        proxy.context.sendBroadcast(intent); // 发送Broadcast广播
    }

    /**
     * 发现服务回调
     */
    @Override
    public void d(String address) {
        // With clickable false, notify on 1002 is enabled on proxy.gatt at once, which also starts
        // the 200 ms send timer; with it true the setup is deferred to ConnectStepTask.
        Log.i("LeProxy", "onServicesDiscovered() - " + address + " " + !BleHelper.clickable);
        if (!BleHelper.clickable) {
            proxy.enableNotify(this.proxy.gatt);
        } else {
            // Steps run 500 ms apart: notify, then version reads and state 12, then the send
            // timer. The task cancels itself and its Timer on its fourth run.
            final Timer stepTimer = new Timer();
            // proxy.new is needed because ConnectStepTask is an inner class of BleProxy; the
            // cancel override makes the task's own cancel also stop this Timer's thread.
            stepTimer.schedule(proxy.new ConnectStepTask() {
                @Override
                public boolean cancel() {
                    stepTimer.cancel();
                    return super.cancel();
                }
            }, 500L, 500L);
        }
    }
}
