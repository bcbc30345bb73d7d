// A small working replacement for the vendor BLE SDK's callback base class (com.ble.ble.a_2), which
// the app's BleGattCallback extends. BleService calls these for one connection's GATT events; each
// does nothing here, so a subclass overrides only what it needs:
// a(addr) connect timeout, a(addr, status, newState) connection error, a(addr, c) value notified,
// a(addr, c, status) value read, b(addr) connected, b(addr, c, status) value written,
// c(addr) disconnected, c(addr, rssi, status) RSSI read, d(addr) services discovered.
package com.ble.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class a_2 {

    public void a(String address) {
    }

    public void a(String address, int status, int newState) {
    }

    public void a(String address, BluetoothGattCharacteristic characteristic) {
    }

    public void a(String address, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void b(String address) {
    }

    public void b(String address, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void c(String address) {
    }

    public void c(String address, int rssi, int status) {
    }

    public void d(String address) {
    }
}
