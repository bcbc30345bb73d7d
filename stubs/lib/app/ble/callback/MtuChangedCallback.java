// A small working replacement for FastBle's BleMtuChangedCallback (the library is not served by a
// reachable registry): what app.ble.BleClient.setMtu reports, on the main thread.
package app.ble.callback;

import app.ble.exception.BleException;

public abstract class MtuChangedCallback {

    public abstract void onSetMtuFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
