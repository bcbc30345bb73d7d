// A small working replacement for FastBle's device holder (com.clj.fastble.data.BleDevice, here
// com.fastble.data.BleDevice; the library is not served by a reachable registry): it wraps the
// BluetoothDevice that app.ble.BleClient connects to. a() gives the device back.
package com.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice a() {
        return device;
    }
}
