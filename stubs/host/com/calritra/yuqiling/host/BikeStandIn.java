/*
 * A stand-in for the bike's controller under Robolectric's Bluetooth shadows, for tests and the
 * start command (shared/ble-notes.md section 4). install() creates the remote device (MAC and name),
 * switches the adapter on and grants the Bluetooth permissions. advertise() hands the scan record to
 * every callback the app registered with BluetoothAdapter.startLeScan: byte 11 level, 15 C3, 19 the
 * type flag (E6), 20/21 version and hardware type. A connectGatt to the device is accepted: the gatt offers
 * service 1000 (1001 write, 1002 notify, 1003 read, 1004 notify) and 1100 (1101 read), plus the OAD
 * service 933d... (943d... write, 953d... notify) in upgrade mode, and the connection is reported on
 * the main looper once connectGatt has returned.
 * Each 1001 write is decoded with the project's EncodeUtil, changes the state and is answered as the
 * app's code reads it, encoded, on 1002: C3 10 02 -> C6 01 <controller type>; C3 19 01 -> C3 19 02;
 * C3 0E s c f, 43 v t c and C3 10 01 -> a 43 parameter frame when the parameters changed; 23/33 + the
 * owner id -> a C4 status frame (33 binds the id while none is bound); C7 55 PIN and C3 56 00 -> a
 * 9-byte C4 frame (PIN flag 11 or 00); C3 88 05 -> the voltage samples on 1004 (u16, ten to a
 * notification, then ED) once 1004 notifications are on; C3 00 04 locks; C3 1A 01 -> upgrade mode.
 * The frames the code hides (verify/learn request, verify failed, alarm, disconnect request, events)
 * are never sent. OAD link (raw values): FF 01 <length> <packet size> announces the image; once
 * 953d... is subscribed the stand-in asks FF 03 <offset> FE; each FF FE block is checked (block
 * number, CRC-16/ARC, FE FF) and answered with the next offset, FF 04 FE with FF 04 00 (FF 04 01 when
 * the image is short), a bad block at once with FF 04 01. Replies run on the writer's thread, after
 * the app's own write callback.
 * An RSSI read is answered with the signal strength setRssi gave (Robolectric's gatt shadow).
 */
package com.calritra.yuqiling.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.os.SystemClock;

import com.ble.api.EncodeUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BikeStandIn {
    public static final String MAC = "44:A6:E5:00:00:01";
    public static final String NAME = "Bao Biao";
    static final UUID CCCD = uuid("2902");
    static final UUID OAD_SERVICE = UUID.fromString("933d87bd-63d6-14ab-e911-f312d435317e");
    static final UUID OAD_WRITE = UUID.fromString("943d87bd-63d6-14ab-e911-f312d435317e");
    static final UUID OAD_NOTIFY = UUID.fromString("953d87bd-63d6-14ab-e911-f312d435317e");

    private final EncodeUtil codec = new EncodeUtil();
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final long installedAt = SystemClock.uptimeMillis();
    private final ArrayDeque<Object[]> pending = new ArrayDeque<>();
    private boolean draining;
    private Link link;
    private int connections, heartbeats;
    private final List<byte[]> writes = new ArrayList<>();
    /** C3 commands by function byte: the bytes after it, as last written. */
    private final Map<Integer, byte[]> settings = new HashMap<>();
    private static final int FLAG = 0xE6, VERSION = 0x23, TYPE = 1, LEVEL = 1;
    private boolean locked, verified, pinMode, pinOn, upgradeMode;
    private byte[] owner;
    private String pin;
    private int controllerType = 5, keys = 1, speed = -1, range;
    /** The 43 frame's body: voltage, tyre, calibration, charges, under-, over-charges, max speed,
     * max start current, ride flags, battery %, range calibration. */
    private final int[] params = {60, 16, 10, 0, 0, 0, 100, 100, 0, 80, 0};
    private int[] voltage = {};
    private int oadLength = -1, oadPacket, oadOffset, oadChunks;
    private final ByteArrayOutputStream oadFrame = new ByteArrayOutputStream();
    private boolean corruptNext;
    private Boolean oadResult;

    private BikeStandIn(String mac, String name) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    public static BikeStandIn install() {
        return new BikeStandIn(MAC, NAME);
    }

    public static BikeStandIn install(String mac, String name) {
        return new BikeStandIn(mac, name);
    }

    public String address() {
        return device.getAddress();
    }

    /** The advertising record the app's scan callbacks read. */
    public synchronized byte[] record() {
        byte[] r = new byte[62];
        r[11] = (byte) LEVEL;
        r[15] = (byte) 0xC3;
        r[19] = (byte) FLAG;
        r[20] = (byte) VERSION;
        r[21] = (byte) TYPE;
        return r;
    }

    /** One advertisement, to every LE scan callback the app has registered. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(device, -60, record());
        }
    }

    public synchronized void setControllerType(int type) {
        controllerType = type;
    }

    public synchronized void setVoltageHistory(int... raw) {
        voltage = raw.clone();
    }

    /** The riding speed and range (km) the next status frames report; speed -1 reports the sensing level. */
    public synchronized void setRide(int speed, int rangeKm) {
        this.speed = speed;
        range = rangeKm;
    }

    /** Upgrade mode: the next connection offers the OAD service. */
    public synchronized void setUpgradeMode(boolean on) {
        upgradeMode = on;
    }

    public synchronized void corruptNextChunk() {
        corruptNext = true;
    }

    public void setRssi(int rssi) {
        shadowOf(link.gatt).setRssi(rssi);
    }

    /** The device drops the link: status 0 is an orderly disconnect, any other an error. */
    public void dropLink(int status) {
        link.onConnectionStateChange(link.gatt, status, BluetoothProfile.STATE_DISCONNECTED);
    }

    public synchronized boolean isConnected() {
        return link != null && link.connected;
    }

    public synchronized int connections() {
        return connections;
    }

    /** Whether the app switched notifications on (0x2902 write) for "1002" or "1004". */
    public synchronized boolean isNotifying(String uuid) {
        return link != null && link.notifying.contains(uuid(uuid));
    }

    /** Every decoded 1001 write but the 00 keep-alives, oldest first. */
    public synchronized List<byte[]> writes() {
        return new ArrayList<>(writes);
    }

    public synchronized byte[] lastCommand() {
        return writes.isEmpty() ? null : writes.get(writes.size() - 1);
    }

    public synchronized int heartbeats() {
        return heartbeats;
    }

    /** The value bytes last written with C3 <function>, or null. */
    public synchronized byte[] setting(int function) {
        return settings.get(function);
    }

    public synchronized boolean isLocked() {
        return locked;
    }

    public synchronized boolean isVerified() {
        return verified;
    }

    public synchronized int keys() {
        return keys;
    }

    public synchronized String pin() {
        return pin;
    }

    public synchronized int[] parameters() {
        return params.clone();
    }

    public synchronized int oadChunks() {
        return oadChunks;
    }

    /** True once FF 04 00 went out, false after FF 04 01, null before. */
    public synchronized Boolean oadResult() {
        return oadResult;
    }

    /** Sends a decoded frame on 1002, encoded as the device does. */
    public void notifyFrame(byte[] frame) {
        notify(link.c1002, codec.encodeMessage(frame));
    }

    /** A C5 fault frame: fault bits (01 motor, 08 low voltage, 10 controller, 20 throttle, 40 hall), brake 20. */
    public void sendFault(int bits, boolean brake) {
        notifyFrame(new byte[]{(byte) 0xC5, (byte) bits, (byte) (brake ? 0x20 : 0)});
    }

    /** The C4 status frame: 9 bytes (PIN flag last) once a PIN was set up, 13 before. */
    public synchronized void sendStatus() {
        int power = params[9], speed = this.speed >= 0 ? this.speed : setting(0x02) == null ? 0 : setting(0x02)[0];
        long time = SystemClock.uptimeMillis() - installedAt;
        notifyFrame(pinMode
                ? bytes(0xC4, power >> 8, power, 0, params[10], 0, speed, 0, pinOn ? 0x11 : 0)
                : bytes(0xC4, power >> 8, power, params[10], speed, 0, range,
                time >> 24, time >> 16, time >> 8, time, 0, 0));
    }

    public synchronized void sendParameters() {
        byte[] f = new byte[12];
        f[0] = 0x43;
        for (int i = 0; i < params.length; i++) {
            f[i + 1] = (byte) params[i];
        }
        notifyFrame(f);
    }

    private void accept(BluetoothGatt gatt) {
        BluetoothGattService main = new BluetoothGattService(uuid("1000"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattService second = new BluetoothGattService(uuid("1100"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        Link l = new Link(gatt, shadowOf(gatt).getGattCallback());
        synchronized (this) {
            characteristic(main, uuid("1001"), BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
            l.c1002 = characteristic(main, uuid("1002"), BluetoothGattCharacteristic.PROPERTY_NOTIFY);
            characteristic(main, uuid("1003"), BluetoothGattCharacteristic.PROPERTY_READ).setValue(new byte[]{(byte) VERSION});
            l.c1004 = characteristic(main, uuid("1004"), BluetoothGattCharacteristic.PROPERTY_NOTIFY);
            characteristic(second, uuid("1101"), BluetoothGattCharacteristic.PROPERTY_READ).setValue(new byte[]{(byte) TYPE});
            shadowOf(gatt).addDiscoverableService(main);
            shadowOf(gatt).addDiscoverableService(second);
            if (upgradeMode) {
                BluetoothGattService oad = new BluetoothGattService(OAD_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                characteristic(oad, OAD_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
                l.c953 = characteristic(oad, OAD_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
                shadowOf(gatt).addDiscoverableService(oad);
                shadowOf(gatt).allowCharacteristicNotification(l.c953);
            }
            shadowOf(gatt).allowCharacteristicNotification(l.c1002);
            shadowOf(gatt).allowCharacteristicNotification(l.c1004);
            link = l;
            connections++;
        }
        shadowOf(gatt).setGattCallback(l);
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(address()));
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService s, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        s.addCharacteristic(c);
        return c;
    }

    /** Reacts to queued writes in order, one thread at a time (a split write arrives nested). */
    private void drain() {
        synchronized (this) {
            if (draining) {
                return;
            }
            draining = true;
        }
        boolean done = false;
        try {
            for (Object[] e = next(); e != null; e = next()) {
                react((UUID) e[0], (byte[]) e[1], (Boolean) e[2]);
            }
            done = true;
        } finally {
            if (!done) {
                synchronized (this) {
                    draining = false;
                }
            }
        }
    }

    private synchronized Object[] next() {
        Object[] e = pending.poll();
        draining = e != null;
        return e;
    }

    private synchronized void react(UUID uuid, byte[] value, boolean descriptor) {
        if (descriptor) {
            if (value != null && value.length > 0 && value[0] != 0) {
                link.notifying.add(uuid);
                if (uuid.equals(OAD_NOTIFY) && oadLength >= 0 && oadChunks == 0) {
                    oadRequest();
                }
            } else {
                link.notifying.remove(uuid);
            }
        } else if (uuid.equals(uuid("1001"))) {
            command(codec.decodeMessage(value));
        } else if (uuid.equals(OAD_WRITE)) {
            oad(value);
        }
    }

    private void command(byte[] d) {
        if (d == null || d.length == 0) {
            return;
        }
        if (d.length == 1 && d[0] == 0) {
            heartbeats++;
            return;
        }
        writes.add(d);
        int h = d[0] & 0xFF;
        if ((h == 0x23 || h == 0x33) && d.length == 7) {
            byte[] id = Arrays.copyOfRange(d, 1, 7);
            if (h == 0x33 && owner == null) {
                owner = id;
            }
            verified = Arrays.equals(id, owner);
            if (verified) {
                sendStatus();
            }
        } else if (h == 0x43 && d.length == 4) {
            change(0, d[1], d[2], d[3]);
        } else if (h == 0xC7 && d.length == 5 && d[1] == 0x55) {
            pin = String.format("%02d%02d%02d", d[2], d[3], d[4]);
            pinMode = true;
            sendStatus();
        } else if (h == 0xC3 && d.length >= 3) {
            int f = d[1] & 0xFF, v = d[2] & 0xFF;
            settings.put(f, Arrays.copyOfRange(d, 2, d.length));
            if (f == 0x00 && v == 0x04) {
                locked = true;
            } else if (f == 0x0E && d.length == 5) {
                change(6, d[2], d[3], d[4]);
            } else if (f == 0x10 && v == 0x01) {
                change(3, 0, 0, 0);
            } else if (f == 0x10 && v == 0x02) {
                notifyFrame(bytes(0xC6, 0x01, controllerType));
            } else if (f == 0x19 && v == 0x01) {
                keys = 0;
                notifyFrame(bytes(0xC3, 0x19, 0x02));
            } else if (f == 0x1A) {
                upgradeMode = v == 0x01;
            } else if (f == 0x56) {
                pinOn = v == 0x01;
                pinMode = true;
                if (!pinOn) {
                    sendStatus();
                }
            } else if (f == 0x88 && v == 0x05 && link.notifying.contains(uuid("1004"))) {
                for (int i = 0; i < voltage.length; i += 10) {
                    byte[] n = new byte[2 * Math.min(10, voltage.length - i)];
                    for (int k = 0; k < n.length / 2; k++) {
                        n[2 * k] = (byte) (voltage[i + k] >> 8);
                        n[2 * k + 1] = (byte) voltage[i + k];
                    }
                    notify(link.c1004, codec.encodeMessage(n));
                }
                notify(link.c1004, codec.encodeMessage(bytes(0xED)));
            }
        }
    }

    /** Three parameters from index from; a change is answered with the 43 frame. */
    private void change(int from, int a, int b, int c) {
        int[] next = {a & 0xFF, b & 0xFF, c & 0xFF};
        if (!Arrays.equals(next, Arrays.copyOfRange(params, from, from + 3))) {
            System.arraycopy(next, 0, params, from, 3);
            sendParameters();
        }
    }

    private void oad(byte[] d) {
        if (oadFrame.size() == 0 && !(d.length > 1 && d[0] == (byte) 0xFF && d[1] == (byte) 0xFE)) {
            if (d.length == 9 && d[0] == (byte) 0xFF && d[1] == 0x01) {
                oadLength = u(d, 2, 3);
                oadPacket = u(d, 5, 2);
                oadOffset = oadChunks = 0;
                oadResult = null;
                if (link.notifying.contains(OAD_NOTIFY)) {
                    oadRequest();
                }
            } else if (d.length == 3 && d[0] == (byte) 0xFF && d[1] == 0x04) {
                oadEnd(oadOffset == oadLength);
            }
            return;
        }
        oadFrame.write(d, 0, d.length);
        int n = Math.min(oadPacket, oadLength - oadOffset);
        if (oadFrame.size() < n + 8) {
            return;
        }
        byte[] f = oadFrame.toByteArray();
        oadFrame.reset();
        byte[] data = Arrays.copyOfRange(f, 6, 6 + n);
        if (corruptNext) {
            data[0] ^= 0x01;
            corruptNext = false;
        }
        if (f.length != n + 8 || u(f, 2, 2) != oadOffset / oadPacket || u(f, 4, 2) != crc16(data)
                || f[n + 6] != (byte) 0xFE || f[n + 7] != (byte) 0xFF) {
            oadEnd(false);
            return;
        }
        oadChunks++;
        oadOffset += n;
        oadRequest();
    }

    private void oadRequest() {
        notify(link.c953, bytes(0xFF, 0x03, oadOffset >> 16, oadOffset >> 8, oadOffset, 0xFE));
    }

    private void oadEnd(boolean ok) {
        oadResult = ok;
        notify(link.c953, bytes(0xFF, 0x04, ok ? 0 : 1));
    }

    /** CRC-16/ARC (reflected polynomial A001, initial 0). */
    static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    private synchronized void notify(BluetoothGattCharacteristic c, byte[] value) {
        c.setValue(value);
        link.app.onCharacteristicChanged(link.gatt, c, value);
    }

    private static UUID uuid(String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }

    private static byte[] bytes(long... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static int u(byte[] b, int from, int count) {
        int v = 0;
        for (int i = from; i < from + count; i++) {
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    /** One gatt connection: forwards every event to the app's callback, then reacts to writes. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final Set<UUID> notifying = new HashSet<>();
        BluetoothGattCharacteristic c1002, c1004, c953;
        volatile boolean connected;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            synchronized (BikeStandIn.this) {
                pending.add(new Object[]{c.getUuid(), value, false});
            }
            app.onCharacteristicWrite(g, c, status);
            drain();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            byte[] value = d.getValue();
            synchronized (BikeStandIn.this) {
                pending.add(new Object[]{d.getCharacteristic().getUuid(), value, true});
            }
            app.onDescriptorWrite(g, d, status);
            drain();
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
