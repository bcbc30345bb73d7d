/*
 * Handles one BLE scan result on its own thread for the scanning activity. A device is dropped if
 * it has no name or if its name contains none of four fixed substrings. Otherwise four single
 * bytes are read from the advertisement record at fixed offsets. The device is added to the
 * activity's deviceList unless its address is already listed. Message 3 is then sent to uiHandler
 * so the screen can refresh.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Message;
import android.util.Log;

import com.calritra.yuqiling.bytes.ByteReader;
import com.calritra.yuqiling.bytes.ReadPosition;
import com.calritra.yuqiling.buletooth.entity.DeviceInfo;

class DeviceScanThread extends Thread {
    final QuitScanCallback owner;
    final BluetoothDevice device;
    final byte[] scanRecord;
    final int rssi;

    DeviceScanThread(QuitScanCallback callback, BluetoothDevice device, byte[] scanRecord, int rssi) {
        this.owner = callback;
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    @Override
    public void run() {
        String str1 = this.device.getAddress();
        str1.substring(0, 8);
        String str2 = this.device.getName();

        // Devices that advertise no name are dropped without logging.
        if (str2 == null) {
            return;
        }
        // 只处理本公司产品的广播
        if ((str2.contains("bao biao")) || (str2.contains("Bao Biao")) || (str2.contains("YUQILG")) || (str2.contains("BB"))) {
            Log.e("QuitActivity", "device" + this.device.getName());
            // Each read takes one byte at an absolute offset in scanRecord and returns it
            // unsigned, from 0 to 255. A fresh ReadPosition is used for every call.
            short bLevel =  ByteReader.readUnsignedByteAsShort(this.scanRecord, 19, new ReadPosition(0));
            Log.i("得到的E6" ,String.valueOf(bLevel));
            short localDeviceType =  ByteReader.readUnsignedByteAsShort(this.scanRecord, 20, new ReadPosition(0));
            short localHeartRate =   ByteReader.readUnsignedByteAsShort(this.scanRecord, 21, new ReadPosition(0));
            short localLevel =   ByteReader.readUnsignedByteAsShort(this.scanRecord, 11, new ReadPosition(0));
            // Locking on the shared callback object makes the check and the add one step, so two
            // scan threads seeing the same address cannot both add it. Here scanning works as a
            // "found" flag.
            synchronized (this.owner) {
            for(DeviceInfo info : this.owner.activity.deviceList){
                if (info.getDevice().getAddress().equals(str1)) {
                    this.owner.scanning = true;
                    break;
                }
            }
            if (!this.owner.scanning) {
                DeviceInfo localDeviceInfo1 = new DeviceInfo();
                localDeviceInfo1.setDevice(this.device);
                // Byte 20 goes to type, byte 21 to battery, byte 11 to level and byte 19 to rssi.
                // The scan's own rssi argument is stored as power.
                localDeviceInfo1.setType(localDeviceType);
                localDeviceInfo1.setHeartRate(1);
                localDeviceInfo1.setBattery(localHeartRate);
                localDeviceInfo1.setLevel(localLevel);
                localDeviceInfo1.setRssi(bLevel);
                Log.i("QuitActivity", "添加了" + this.device.getName());
                localDeviceInfo1.setPower(this.rssi);
                this.owner.activity.deviceList.add(localDeviceInfo1);
            }
            // The flag is cleared before the lock is released, so the next thread starts its check
            // from false.
            this.owner.scanning = false;
            }
            // Message 3 is sent for every accepted device, including one that was already in the
            // list.
            Message localMessage = this.owner.activity.uiHandler.obtainMessage(3);
            localMessage.sendToTarget();
            return;

        }
        Log.e("QuitActivity", str2 + ">不是保镖的产品");
    }
}
