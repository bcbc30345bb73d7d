package app.ota.gatt;

import android.bluetooth.BluetoothDevice;

/**
 * What DataSender (the GATT side) and OtaProtocol (the scan) report to BleGattManager.
 */
public interface GattEventCallback {

    void onConnected();

    /** The device accepted the whole file. */
    void onReady();

    /** Percent of the file's bytes accepted so far, 0 to 100. */
    void onProgress(float progress);

    void onError(int errorCode);

    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    /** true once the link is up (services found, answers switched on), false when it dropped. */
    void onConnectionChanged(boolean isUpgrading);
}
