// A small working replacement for FastBle's BleGattCallback (the library is not served by a
// reachable registry): what app.ble.BleClient.connect reports, on the main thread.
// onConnectSuccess comes once the services are discovered.
package app.ble.callback;

import android.bluetooth.BluetoothGatt;

import com.fastble.data.BleDevice;

import app.ble.exception.BleException;

public abstract class GattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
