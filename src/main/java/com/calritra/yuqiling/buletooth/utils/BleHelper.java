/*
 * Holds process-wide BLE status flags and timing values in static fields. It wraps the private
 * "bodyguards" SharedPreferences file for int and string settings, and sends results to in-app
 * receivers through LocalBroadcastManager. sendCharacteristicBroadcast decodes characteristic
 * bytes with EncodeUtil, but sendCharacteristicBroadcastWithAddress passes them raw, so receivers
 * of the two get different bytes. Only showToast has synchronized accessors; the other flags are
 * plain static fields.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ble.api.EncodeUtil;

/**
 * 蓝牙的一些常量
 */

public class BleHelper {

    public static boolean logEnabled = false;
    public static boolean scanning = false;
    public static boolean pairing = false;
    public static boolean verified = false;
    public static boolean writing = false;
    public static boolean notifyEnabled = false;
    public static boolean ready = false;
    public static boolean retrying = false;
    public static boolean clickable = true;
    public static boolean soundEnabled = true;
    public static boolean lightEnabled = true;
    public static boolean vibrateEnabled = true;
    public static boolean soundOnConnect = true;
    public static boolean soundOnDisconnect = true;
    public static boolean autoReconnect = true;
    public static boolean sendingCommand = false;
    public static boolean showToast = true;

    /**
     * Claims showToast when it is clear, in one step, so only one sender waits scanIntervalMs.
     * The sender that claimed it clears it again with releaseShowToast.
     */
    public static synchronized boolean claimShowToast() {
        // showToast starts as true, so every claim fails until releaseShowToast has run once. A
        // failed claim returns false and leaves the flag unchanged.
        if (showToast) {
            return false;
        }
        showToast = true;
        return true;
    }

    public static synchronized void releaseShowToast() {
        showToast = false;
    }

    public static int scanIntervalMs = 200;
    public static int timeoutMs = 2000;

    public static String lastMac = "";

    public static void putIntPref(Context context, String key, int val) {
        // Every accessor reopens the same private "bodyguards" file. commit writes synchronously
        // on the calling thread, and its success result is discarded.
        SharedPreferences sp = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(key, val);
        e.commit();
    }

    public static int getIntPref(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        // A missing key reads as -1, which TireVoltageCalculator treats as an unset calibration.
        int def = -1;
        return sp.getInt(key, def);
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        int def = defaultValue;
        return sp.getInt(key, def);
    }

    public static void putStringPref(Context context, String key, String val) {
        SharedPreferences sp = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key, val);
        e.commit();
        // Only the "address" key is logged, at error level, together with the stored value.
        if ("address".equals(key)) {
            Log.e(".utils.Parameter", "savaToSharedStr() - mac: " + val);
        }
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        String str = sp.getString(key, defaultValue);
        "address".equals(key);
        return str;
    }

    public static String getStringPref(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        String str = sp.getString(key, "");
        "address".equals(key);
        return str;
    }

    public static void sendStateBroadcast(final String action, int state, Context context) {
        // A null or empty action sends nothing; the state travels in the "state" int extra.
        if (TextUtils.isEmpty(action)) return;
        final Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("state", state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendCharacteristicBroadcast(String action, BluetoothGattCharacteristic characteristic, Context context) {

        // The raw bytes pass through EncodeUtil.decodeMessage before being placed in EXTRA_DATA,
        // alongside the characteristic's UUID string.
        byte[] value = characteristic.getValue();
        EncodeUtil encode = new EncodeUtil();
        byte[] realValue = encode.decodeMessage(value);
        final Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("com.tuner168.bodyguards.connect.EXTRA_DATA", realValue);
        intent.putExtra("com.tuner168.bodyguards.connect.EXTRA_UUID", characteristic.getUuid().toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void logHex(String tag, String head, byte[] buffer) {
        // A null buffer logs only head, and at debug level rather than info.
        if (buffer == null) {
            Log.d(tag, head + "");
            return;
        }
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < buffer.length; i++) {
            // Masking to 0–255 prevents negative hex output. Values up to 0xF get a leading zero,
            // so bytes 0x0A and 0xFF print as "0a ff " with a trailing space.
            int dec = buffer[i] & 0xFF;
            if (dec <= 0xF) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(dec));
            sb.append(" ");
        }
        Log.i(tag, head + sb.toString());
    }

    public static void sendCharacteristicBroadcastWithAddress(String address, String action, BluetoothGattCharacteristic characteristic, Context context) {

        // Unlike sendCharacteristicBroadcast, the bytes are not decoded, and the device address is
        // added as EXTRA_ADDRESS.
        byte[] realValue = characteristic.getValue();
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("com.tuner168.bodyguards.connect.EXTRA_ADDRESS", address);
        intent.putExtra("com.tuner168.bodyguards.connect.EXTRA_DATA", realValue);
        intent.putExtra("com.tuner168.bodyguards.connect.EXTRA_UUID", characteristic.getUuid().toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendDataBroadcast(final String action, final byte[] value, Context context) {
        final Intent intent = new Intent();
        intent.setAction(action);
        // The array goes into the "data" extra exactly as given, with no decoding.
        intent.putExtra("data", value);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
