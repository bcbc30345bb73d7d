/*
 * Processes one BLE scan hit on its own thread. It ignores unnamed devices and names without the
 * product markers, and records type bytes when the advertisement comes from the saved vehicle. The
 * first match with the saved vehicle stops scanning and starts the checksum upload.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.calritra.yuqiling.bytes.ByteReader;
import com.calritra.yuqiling.bytes.ReadPosition;
import com.calritra.yuqiling.buletooth.app.MyApp;

/**
 * 扫描结果处理线程
 */
class ScanResultThread extends Thread {
    final LeScanListener scanner;
    final BluetoothDevice device;
    final byte[] data;

    ScanResultThread(LeScanListener scanner, BluetoothDevice device, byte[] data) {
        this.scanner = scanner;
        this.device = device;
        this.data = data;
    }

    @Override
    public void run() {
        String name = device.getName();
        if (name == null) return;

        // Matching is by substring and is case-sensitive apart from the two listed spellings.
        if (name.contains("bao biao") || name.contains("Bao Biao") || name.contains("YUQILG")) {
            String address = device.getAddress();
            // These values come from fixed scan record offsets (19, 20, 21, 11) and are only taken
            // from the saved vehicle.
            if (address.equals(scanner.fragment.vehicleId)) {
                // Each read uses a fresh ReadPosition starting at 0, so the four reads do not
                // depend on one another.
                scanner.fragment.typeFlag = ByteReader.readUnsignedByteAsShort(data, 19, new ReadPosition(0));
                Log.i("得到的E6", String.valueOf(scanner.fragment.typeFlag));
                scanner.fragment.cachedDeviceType = ByteReader.readUnsignedByteAsShort(data, 20, new ReadPosition(0));
                scanner.fragment.deviceType = ByteReader.readUnsignedByteAsShort(data, 21, new ReadPosition(0));
                scanner.fragment.pendingType = ByteReader.readUnsignedByteAsShort(data, 11, new ReadPosition(0));
            }

            boolean connect;
            // The check and the set happen under one lock on the fragment. When several scan
            // threads match at once, only the first sees hasPendingUpdate false and goes on to
            // connect.
            synchronized (scanner.fragment) {
                connect = !scanner.fragment.hasPendingUpdate && scanner.fragment.vehicleId.equals(address);
                if (connect) scanner.fragment.hasPendingUpdate = true;
            }
            if (connect) {
                Log.e("ContentValues", name + ">扫描到了蓝牙产品");
                // Scanning stops and the timer is cancelled and cleared only on that first match;
                // later matches return without doing anything further.
                MyApp.getBluetoothAdapter().stopLeScan(scanner.fragment.leScanCallback);
                scanner.fragment.uploadChecksum(scanner.fragment.vehicleId);
                if (scanner.fragment.scanTimer != null) {
                    scanner.fragment.scanTimer.cancel();
                    scanner.fragment.scanTimer = null;
                }
                scanner.fragment.scanning = false;
            }
            return;
        }
        Log.e("ContentValues", name + ">不是保镖的产品");
    }
}
