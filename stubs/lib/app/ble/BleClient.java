// A small working replacement for FastBle's BleManager (the library is not served by a reachable
// registry), written over android.bluetooth with the members the app calls. One link per device
// address: connect (retried setReConnectCount times, given up after setConnectOverTime ms) reports
// success once the services are discovered; setMtu, notify (local switch plus the 0x2902
// descriptor write) and write report through their callbacks, or fail after setOperateTimeout ms.
// A write with split cuts the data into packets of setSplitWriteNum bytes (20 by default); each
// packet is written once the previous one's write callback has come (Android accepts one write at a
// time) and reported with onWriteSuccess(current, total, packet). Notified values stay on the
// characteristic object the gatt holds. Every callback runs on the main thread.
package app.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fastble.data.BleDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import app.ble.callback.GattCallback;
import app.ble.callback.MtuChangedCallback;
import app.ble.callback.NotifyCallback;
import app.ble.callback.WriteCallback;
import app.ble.exception.BleException;

public class BleClient {
    private static final String TAG = "BleClient";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleClient instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private Application context;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000L;
    private int operateTimeout = 5000;
    private int splitWriteNum = 20;

    public static synchronized BleClient getInstance() {
        if (instance == null) {
            instance = new BleClient();
        }
        return instance;
    }

    public void init(Application app) {
        this.context = app;
    }

    public BleClient enableLog(boolean enable) {
        this.log = enable;
        return this;
    }

    public BleClient setReConnectCount(int count, long intervalMs) {
        this.reConnectCount = count;
        this.reConnectInterval = intervalMs;
        return this;
    }

    public BleClient setConnectOverTime(long ms) {
        this.connectOverTime = ms;
        return this;
    }

    public BleClient setOperateTimeout(int ms) {
        this.operateTimeout = ms;
        return this;
    }

    public BleClient setSplitWriteNum(int num) {
        if (num > 0) {
            this.splitWriteNum = num;
        }
        return this;
    }

    public BluetoothGatt connect(BleDevice device, GattCallback callback) {
        callback.onStartConnect();
        BluetoothManager manager = context == null ? null
                : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled() || device == null || device.a() == null) {
            fail(callback, device, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable or no device"));
            return null;
        }
        Link link = new Link(device, callback);
        synchronized (links) {
            Link old = links.put(device.a().getAddress(), link);
            if (old != null && old.gatt != null) {
                old.gatt.close();
            }
        }
        return link.open();
    }

    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        Link link = link(device);
        return link == null ? null : link.gatt;
    }

    /**
     * The library rejects an mtu above 512 or below 23 with a failure callback before requesting
     * it. This stub passes any value straight to requestMtu.
     */
    public void setMtu(BleDevice device, int mtu, final MtuChangedCallback callback) {
        Link link = link(device);
        if (link == null || !link.connected) {
            post(() -> callback.onSetMtuFailure(new BleException(BleException.ERROR_CODE_OTHER, "device not connected")));
            return;
        }
        link.requestMtu(mtu, callback);
    }

    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, final NotifyCallback callback) {
        Link link = link(device);
        BluetoothGattCharacteristic characteristic = link == null ? null : link.characteristic(serviceUuid, characteristicUuid);
        if (characteristic == null || (characteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
            post(() -> callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!")));
            return;
        }
        link.enableNotify(characteristic, callback);
    }

    /**
     * sendNextWhenLastSuccess and intervalMs are ignored here, and every packet waits for the
     * previous write callback. The library, when sendNextWhenLastSuccess is false, sends the next
     * packet intervalMs after the previous one without waiting.
     */
    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, boolean split,
                      boolean sendNextWhenLastSuccess, long intervalMs, final WriteCallback callback) {
        Link link = link(device);
        BluetoothGattCharacteristic characteristic = link == null ? null : link.characteristic(serviceUuid, characteristicUuid);
        if (characteristic == null || (characteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!")));
            return;
        }
        if (data == null || data.length == 0) {
            post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "the data to be written is empty")));
            return;
        }
        LinkedList<byte[]> packets = new LinkedList<>();
        int size = split ? splitWriteNum : data.length;
        for (int from = 0; from < data.length; from += size) {
            packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + size)));
        }
        link.write(new Writer(characteristic, packets, callback));
    }

    public void disconnect(BleDevice device) {
        Link link = link(device);
        if (link != null) {
            link.disconnect();
        }
    }

    private Link link(BleDevice device) {
        if (device == null || device.a() == null) {
            return null;
        }
        synchronized (links) {
            return links.get(device.a().getAddress());
        }
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    private void fail(final GattCallback callback, final BleDevice device, final BleException exception) {
        post(() -> callback.onConnectFail(device, exception));
    }

    private void log(String message) {
        if (log) {
            Log.d(TAG, message);
        }
    }

    /** One packetised write in progress. */
    private static final class Writer {
        final BluetoothGattCharacteristic characteristic;
        final LinkedList<byte[]> packets;
        final int total;
        final WriteCallback callback;
        int current;
        byte[] inFlight;

        Writer(BluetoothGattCharacteristic characteristic, LinkedList<byte[]> packets, WriteCallback callback) {
            this.characteristic = characteristic;
            this.packets = packets;
            this.total = packets.size();
            this.callback = callback;
        }
    }

    /** One device's connection; it is also that connection's BluetoothGattCallback. */
    private final class Link extends BluetoothGattCallback {
        final BleDevice device;
        final GattCallback callback;
        final LinkedList<Writer> writers = new LinkedList<>();
        final Map<String, NotifyCallback> notifyCallbacks = new HashMap<>();
        volatile BluetoothGatt gatt;
        volatile boolean connected;
        boolean activeDisconnect;
        int retriesLeft = reConnectCount;
        Runnable connectTimeout;
        MtuChangedCallback mtuCallback;
        Runnable mtuTimeout;
        BluetoothGattCharacteristic notifyPending;
        Runnable notifyTimeout;
        Runnable writeTimeout;

        Link(BleDevice device, GattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGatt open() {
            log("connect " + device.a().getAddress());
            final Runnable timeout = () -> attemptFailed(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
            synchronized (this) {
                connectTimeout = timeout;
            }
            main.postDelayed(timeout, connectOverTime);
            BluetoothGatt opened = device.a().connectGatt(context, false, this);
            if (gatt == null) {
                gatt = opened;
            }
            return gatt;
        }

        /** A connection attempt that did not get as far as discovered services. */
        void attemptFailed(BleException exception) {
            BluetoothGatt failed;
            synchronized (this) {
                if (connected || activeDisconnect) {
                    return;
                }
                main.removeCallbacks(connectTimeout);
                failed = gatt;
                gatt = null;
            }
            if (failed != null) {
                failed.close();
            }
            if (retriesLeft > 0) {
                retriesLeft--;
                log("reconnect " + device.a().getAddress() + " after " + exception);
                main.postDelayed(this::open, reConnectInterval);
                return;
            }
            synchronized (links) {
                if (links.get(device.a().getAddress()) == this) {
                    links.remove(device.a().getAddress());
                }
            }
            fail(callback, device, exception);
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            BluetoothGatt g = gatt;
            BluetoothGattService service = g == null ? null : g.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        void requestMtu(int mtu, MtuChangedCallback cb) {
            Runnable timeout = () -> mtuDone(0, BluetoothGatt.GATT_FAILURE, "Timeout Exception Occurred!");
            synchronized (this) {
                mtuCallback = cb;
                mtuTimeout = timeout;
            }
            main.postDelayed(timeout, operateTimeout);
            if (!gatt.requestMtu(mtu)) {
                mtuDone(0, BluetoothGatt.GATT_FAILURE, "gatt requestMtu fail");
            }
        }

        void mtuDone(final int mtu, int status, String why) {
            final MtuChangedCallback cb;
            synchronized (this) {
                cb = mtuCallback;
                mtuCallback = null;
                main.removeCallbacks(mtuTimeout);
            }
            if (cb == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                post(() -> cb.onMtuChanged(mtu));
            } else {
                post(() -> cb.onSetMtuFailure(new BleException(BleException.ERROR_CODE_GATT, why + " status " + status)));
            }
        }

        void enableNotify(BluetoothGattCharacteristic characteristic, NotifyCallback cb) {
            String why = null;
            synchronized (this) {
                notifyCallbacks.put(characteristic.getUuid().toString(), cb);
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
            if (!gatt.setCharacteristicNotification(characteristic, true)) {
                why = "gatt setCharacteristicNotification fail";
            } else if (descriptor == null) {
                why = "descriptor equals null";
            } else {
                Runnable timeout = () -> notifyDone(characteristic, BluetoothGatt.GATT_FAILURE, "Timeout Exception Occurred!");
                synchronized (this) {
                    notifyPending = characteristic;
                    notifyTimeout = timeout;
                }
                main.postDelayed(timeout, operateTimeout);
                descriptor.setValue((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                if (!gatt.writeDescriptor(descriptor)) {
                    why = "gatt writeDescriptor fail";
                }
            }
            if (why != null) {
                notifyDone(characteristic, BluetoothGatt.GATT_FAILURE, why);
            }
        }

        void notifyDone(BluetoothGattCharacteristic characteristic, int status, String why) {
            final NotifyCallback cb;
            synchronized (this) {
                cb = notifyCallbacks.get(characteristic.getUuid().toString());
                if (notifyPending == characteristic) {
                    notifyPending = null;
                    main.removeCallbacks(notifyTimeout);
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    notifyCallbacks.remove(characteristic.getUuid().toString());
                }
            }
            if (cb == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                post(cb::onNotifySuccess);
            } else {
                post(() -> cb.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, why + " status " + status)));
            }
        }

        void write(Writer writer) {
            boolean start;
            synchronized (this) {
                writers.add(writer);
                start = writers.size() == 1;
            }
            if (start) {
                writeNext();
            }
        }

        /** Writes the next packet of the writer at the head of the queue. */
        void writeNext() {
            final Writer writer;
            byte[] packet;
            synchronized (this) {
                writer = writers.peek();
                if (writer == null || writer.packets.isEmpty() || writer.inFlight != null) {
                    return;
                }
                packet = writer.packets.poll();
                writer.inFlight = packet;
                writeTimeout = () -> writeDone(writer, BluetoothGatt.GATT_FAILURE, "Timeout Exception Occurred!");
                main.postDelayed(writeTimeout, operateTimeout);
            }
            writer.characteristic.setValue(packet);
            if (!gatt.writeCharacteristic(writer.characteristic)) {
                writeDone(writer, BluetoothGatt.GATT_FAILURE, "gatt writeCharacteristic fail");
            }
        }

        /** The write callback of the writer's packet in flight. */
        void writeDone(final Writer writer, int status, String why) {
            final byte[] packet;
            final int current;
            boolean more;
            synchronized (this) {
                if (writers.peek() != writer || writer.inFlight == null) {
                    return;
                }
                main.removeCallbacks(writeTimeout);
                packet = writer.inFlight;
                writer.inFlight = null;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    current = ++writer.current;
                } else {
                    current = writer.current;
                    writer.packets.clear();
                }
                if (writer.packets.isEmpty()) {
                    writers.poll();
                }
                more = !writers.isEmpty();
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                post(() -> writer.callback.onWriteSuccess(current, writer.total, packet));
            } else {
                post(() -> writer.callback.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, why + " status " + status)));
            }
            if (more) {
                writeNext();
            }
        }

        void disconnect() {
            BluetoothGatt g;
            boolean wasConnected;
            synchronized (this) {
                activeDisconnect = true;
                main.removeCallbacks(connectTimeout);
                g = gatt;
                wasConnected = connected;
            }
            if (g == null) {
                return;
            }
            g.disconnect();
            if (!wasConnected) {
                g.close();
                synchronized (links) {
                    if (links.get(device.a().getAddress()) == this) {
                        links.remove(device.a().getAddress());
                    }
                }
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            log("onConnectionStateChange " + g.getDevice().getAddress() + " status " + status + " state " + newState);
            gatt = g;
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.discoverServices()) {
                    attemptFailed(new BleException(BleException.ERROR_CODE_GATT, "GATT discover services exception occurred!"));
                }
                return;
            }
            if (newState != BluetoothProfile.STATE_DISCONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            final boolean wasConnected;
            final boolean active;
            synchronized (this) {
                wasConnected = connected;
                connected = false;
                active = activeDisconnect;
            }
            if (!wasConnected) {
                if (!active) {
                    attemptFailed(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                }
                return;
            }
            g.close();
            synchronized (links) {
                if (links.get(device.a().getAddress()) == this) {
                    links.remove(device.a().getAddress());
                }
            }
            post(() -> callback.onDisConnected(active, device, g, status));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                attemptFailed(new BleException(BleException.ERROR_CODE_GATT, "GATT discover services exception occurred! status " + status));
                return;
            }
            synchronized (this) {
                if (connected) {
                    return;
                }
                main.removeCallbacks(connectTimeout);
                connected = true;
            }
            post(() -> callback.onConnectSuccess(device, g, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            mtuDone(mtu, status, "gatt requestMtu fail");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (CCCD.equals(descriptor.getUuid())) {
                notifyDone(descriptor.getCharacteristic(), status, "gatt writeDescriptor fail");
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            Writer writer;
            synchronized (this) {
                writer = writers.peek();
            }
            if (writer != null && writer.characteristic == characteristic) {
                writeDone(writer, status, "gatt writeCharacteristic fail");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final NotifyCallback cb;
            synchronized (this) {
                cb = notifyCallbacks.get(characteristic.getUuid().toString());
            }
            if (cb != null) {
                final byte[] value = characteristic.getValue();
                post(() -> cb.onCharacteristicChanged(value));
            }
        }
    }
}
