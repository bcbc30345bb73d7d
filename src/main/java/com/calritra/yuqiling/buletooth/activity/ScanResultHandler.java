/*
 * Checks one BLE advertisement off the scan thread. For a matching device not already in the home
 * page's device list, it starts the activity's PollTask every 3000 ms. The data must hold 0xc3 at
 * offset 15, the MAC must start with the expected prefix, and the name must contain one of two
 * spellings. The byte at offset 17 must also be 221, and the MAC must equal the saved "address"
 * preference.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.calritra.yuqiling.bytes.ByteReader;
import com.calritra.yuqiling.bytes.ReadPosition;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.entity.DeviceInfo;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

import java.util.Timer;

class ScanResultHandler extends Thread {
    /** The scan callback. */
    final HomeScanCallback callback;
    /** The data bytes of the scan callback. */
    final byte[] scanData;
    /** The bluetooth device. */
    final BluetoothDevice device;

    /**
     * Creates a handler for one scan result.
     *
     * @param scanCallback
     *            the scan callback that received the result
     * @param scanData
     * 			  the advertising data bytes
     * @param device
     *            the scanned bluetooth device
     */
    ScanResultHandler(HomeScanCallback scanCallback, byte[] scanData, BluetoothDevice device) {
        this.callback = scanCallback;
        this.scanData = scanData;
        this.device = device;
    }

    @Override
    public void run() {
        // 解析数据
        int data = ByteReader.readUnsignedByteAsShort(scanData, 15, new ReadPosition(0));
        // Offsets are read as unsigned, so a raw byte 0xc3 (-61 when signed) compares equal to
        // 0xc3.
        if (data != 0xc3) {
            return;
        }
        short v = ByteReader.readUnsignedByteAsShort(scanData, 17, new ReadPosition(0));
        System.out.println("扫描得到的值 " + v);
        String deviceName = device.getName();
        String macAddress = device.getAddress();
        // substring(0, 8) keeps the first three octets, e.g. "44:A6:E5"; upper- and lower-case
        // forms are both accepted.
        String mac = macAddress.substring(0, 8);
        // 检查MAC地址前缀是不是公司的设备
        if (!mac.contains("44:A6:E5") && !mac.contains("44:a6:e5")) {
            Log.e("HomePageActivity", "不是公司的设备");
            return;
        }

        //检查设备名是不是本产品
        if (deviceName != null && (deviceName.contains("bao biao") || deviceName.contains("Bao Biao"))) {
            // Locking the callback serialises handlers, because connecting is one field shared by
            // every ScanResultHandler started from it.
            synchronized (callback) {
            //屏蔽之前连过的蓝牙
            for (DeviceInfo deviceInfo : callback.activity.deviceList) {
                if (deviceInfo.getDevice().getAddress().equals(macAddress)) {
                    callback.connecting = true;
                    break;
                }
            }

            //若之前没连过
            if ((!callback.connecting) && (v == 221) && (BleHelper.getStringPref(MyApp
                    .getAppContext(), "address")).equals(macAddress)) {
                // The scanTimer null check keeps repeated advertisements from starting a second
                // PollTask timer.
                if(BleHelper.sendingCommand && callback.activity.scanTimer == null){
                    callback.activity.scanTimer = new Timer();
                    callback.activity.scanTimer.schedule(callback.activity.new PollTask(), 0,
                            3000);
                }
            }
            // connecting is cleared at the end of each pass, so a match does not carry over to the
            // next scan result.
            callback.connecting = false;
            }
        } else {
            Log.e("HomePageActivity", deviceName + ">不是保镖的产品");
        }

    }
}
