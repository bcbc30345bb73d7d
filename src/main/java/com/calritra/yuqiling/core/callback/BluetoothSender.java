package com.calritra.yuqiling.core.callback;

/**
 * A screen's receiving side: onBytesReceived takes the bike's frames (longer than 2 bytes, the
 * verify and pairing logic) and the short local status texts ("2", "3", "4", "5", "connect",
 * "refresh", ...).
 */
public interface BluetoothSender {

    void onBytesReceived(byte[] data);
}
