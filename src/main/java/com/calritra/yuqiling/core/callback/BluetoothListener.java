package com.calritra.yuqiling.core.callback;

/**
 * What BaseActivity's StateReceiver hands on: the adapter state, the link state (0 down, 1 up,
 * 12 versions read) and each decoded frame from characteristic 1002.
 */
public interface BluetoothListener {

    void onAdapterStateChanged(int state);

    void onConnectionState(int status);

    void onDataReceived(byte[] data);
}
