// A small working replacement for FastBle's BleNotifyCallback (the library is not served by a
// reachable registry): what app.ble.BleClient.notify reports, on the main thread.
package app.ble.callback;

import app.ble.exception.BleException;

public abstract class NotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
