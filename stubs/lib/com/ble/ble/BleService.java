// A small working replacement for the vendor BLE SDK's bound service (com.ble.ble.BleService),
// written over android.bluetooth. It connects to a device by address (connectGatt), keeps one
// BluetoothGatt per address, discovers the services once connected, switches notifications on
// (setCharacteristicNotification plus the 0x2902 descriptor write) and hands every GATT event to
// the app's callback (com.ble.ble.a_2) with the device address. Values are handed over as they
// arrive: the app decodes them itself. Only the members the app calls are here; their obfuscated
// names are the SDK's:
//   a_2#a(cb) register the callback   b() initialise       a(bool) own data decoding (the app: off)
//   c(int) max connections            b(int) connect timeout (ms; cb.a(addr) when it runs out)
//   a(addr, auto) connect             b(addr, bool) auto-reconnect for addr (the app: off)
//   a(addr) disconnect                d(addr) close and forget the gatt
//   c(addr) connection state          b(addr) the gatt of addr
//   a(gatt, c, bool) notifications on/off
package com.ble.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BleService extends Service {
    private static final String TAG = "BleService";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder binder = new a_2();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GattCallback gattCallback = new GattCallback();
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, Integer> states = new HashMap<>();
    private final Map<String, Runnable> timeouts = new HashMap<>();
    private volatile com.ble.ble.a_2 callback;
    private BluetoothAdapter adapter;
    private int maxConnections = 1;
    private int connectTimeout = 10000;

    /** The binder MyApp receives; a(cb) registers the app's callback and returns the service. */
    public class a_2 extends Binder {
        public BleService a(com.ble.ble.a_2 cb) {
            BleService.this.callback = cb;
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Initialises the adapter; false when the device has no Bluetooth. */
    public boolean b() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    /** The SDK's own decoding on/off; the app turns it off and decodes values itself. */
    public void a(boolean decode) {
    }

    public void c(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void b(int connectTimeoutMs) {
        this.connectTimeout = connectTimeoutMs;
    }

    /** Connects to address; true when a connection is under way or already up. */
    public boolean a(final String address, boolean auto) {
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        synchronized (gatts) {
            BluetoothGatt old = gatts.get(address);
            int state = stateOf(address);
            if (old != null && (state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_CONNECTING)) {
                return true;
            }
            if (old != null) {
                old.close();
                gatts.remove(address);
            }
            int open = 0;
            for (Integer s : states.values()) {
                if (s == BluetoothProfile.STATE_CONNECTED || s == BluetoothProfile.STATE_CONNECTING) {
                    open++;
                }
            }
            if (open >= maxConnections) {
                Log.w(TAG, "connect() - " + address + ": " + open + " connection(s) open already");
                return false;
            }
            states.put(address, BluetoothProfile.STATE_CONNECTING);
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        BluetoothGatt gatt = device.connectGatt(this, auto, gattCallback);
        if (gatt == null) {
            synchronized (gatts) {
                states.put(address, BluetoothProfile.STATE_DISCONNECTED);
            }
            return false;
        }
        synchronized (gatts) {
            if (!gatts.containsKey(address)) {
                gatts.put(address, gatt);
            }
        }
        if (!auto && connectTimeout > 0) {
            Runnable timeout = new Runnable() {
                @Override
                public void run() {
                    onConnectTimeout(address);
                }
            };
            synchronized (gatts) {
                timeouts.put(address, timeout);
            }
            handler.postDelayed(timeout, connectTimeout);
        }
        return true;
    }

    /** The SDK's own reconnect for address on/off; the app only turns it off. */
    public void b(String address, boolean auto) {
    }

    public void a(String address) {
        BluetoothGatt gatt = b(address);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void d(String address) {
        BluetoothGatt gatt;
        synchronized (gatts) {
            cancelTimeout(address);
            gatt = gatts.remove(address);
            states.remove(address);
        }
        if (gatt != null) {
            gatt.close();
        }
    }

    /** BluetoothProfile.STATE_*: 2 once connected, 0 for an unknown address. */
    public int c(String address) {
        synchronized (gatts) {
            return stateOf(address);
        }
    }

    public BluetoothGatt b(String address) {
        synchronized (gatts) {
            return gatts.get(address);
        }
    }

    /** Notifications on or off: the local switch, then the 0x2902 descriptor write. */
    public boolean a(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    private int stateOf(String address) {
        Integer state = states.get(address);
        return state == null ? BluetoothProfile.STATE_DISCONNECTED : state;
    }

    private void cancelTimeout(String address) {
        Runnable timeout = timeouts.remove(address);
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
    }

    private void onConnectTimeout(String address) {
        BluetoothGatt gatt;
        synchronized (gatts) {
            timeouts.remove(address);
            if (stateOf(address) != BluetoothProfile.STATE_CONNECTING) {
                return;
            }
            gatt = gatts.remove(address);
            states.remove(address);
        }
        Log.w(TAG, "connect() - " + address + " timed out");
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        if (callback != null) {
            callback.a(address);
        }
    }

    private class GattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            final String address = gatt.getDevice().getAddress();
            synchronized (gatts) {
                cancelTimeout(address);
                states.put(address, newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatts.put(address, gatt);
                }
            }
            com.ble.ble.a_2 cb = callback;
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                if (cb != null) {
                    cb.b(address);
                }
                gatt.discoverServices();
                return;
            }
            if (cb != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.c(address);
                } else {
                    cb.a(address, status, newState);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String address = gatt.getDevice().getAddress();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onServicesDiscovered() - " + address + " status = " + status);
                return;
            }
            if (callback != null) {
                callback.d(address);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (callback != null) {
                callback.a(gatt.getDevice().getAddress(), characteristic);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (callback != null) {
                callback.a(gatt.getDevice().getAddress(), characteristic, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (callback != null) {
                callback.b(gatt.getDevice().getAddress(), characteristic, status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (callback != null) {
                callback.c(gatt.getDevice().getAddress(), rssi, status);
            }
        }
    }
}
