package app.ota.gatt;

import android.bluetooth.BluetoothDevice;

/**
 * What BleGattManager reports to OtaUpdater's state machine.
 */
public interface BleStateCallback {

    void onConnected();

    void onError(int errorCode);

    /** The "04" command was written. */
    void onOtaModeEntered();

    /** A device seen by the scan OtaProtocol.abort() starts. */
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    /** The link state: true once the link is up and ready, false when it dropped. */
    void onStepResult(boolean isUpgrading);

    /** The device accepted the whole file. */
    void onReady();

    /** true: already in OTA mode, the resource can go; false: "0103" was written. */
    void onResourceReady(boolean isUpgrading);

    /** true: already in OTA mode, the firmware can go; false: "0102" was written. */
    void onOtaReady(boolean isUpgrading);

    void onProgress(float progress);
}
