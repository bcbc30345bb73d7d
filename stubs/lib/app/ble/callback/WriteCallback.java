// A small working replacement for FastBle's BleWriteCallback (the library is not served by a
// reachable registry): what app.ble.BleClient.write reports, on the main thread, once per written
// packet (current counts from 1 to total).
package app.ble.callback;

import app.ble.exception.BleException;

public abstract class WriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
