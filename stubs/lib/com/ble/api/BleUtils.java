// A small working replacement for the vendor BLE SDK's byte formatter (com.ble.api.BleUtils), used
// only in log lines: formatBytes gives the bytes as upper-case hex pairs separated by spaces
// ({0x0F, 0xA0} gives "0F A0"); null gives "".
package com.ble.api;

public class BleUtils {

    public static String formatBytes(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
