// A small working replacement for the vendor BLE SDK's frame codec (com.ble.api.EncodeUtil).
// The vendor's transform is not in the app's code, so none is guessed here: encodeMessage and
// decodeMessage pass the bytes through unchanged (a copy), and decodeMessage(encodeMessage(x))
// equals x, which is all the callers rely on. A null value decodes to null.
package com.ble.api;

public class EncodeUtil {

    public byte[] encodeMessage(byte[] message) {
        return message == null ? null : message.clone();
    }

    public byte[] decodeMessage(byte[] message) {
        return message == null ? null : message.clone();
    }
}
