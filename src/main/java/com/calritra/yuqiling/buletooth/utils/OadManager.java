/*
 * Drives a firmware upgrade over BLE as a process-wide singleton. startDownload fetches the file
 * on a background thread; OadHandler then connects, and ConnectCallback either calls startUpgrade
 * in report mode or hands the file to OtaUpdater, whose progress returns through the OtaCallback
 * methods here. startUpgrade reads baobiao.bin, sends a start frame, and enables notifications so
 * that ResponseTask can answer each packet request. All writes go through writeData, which
 * releases a new frame only after WriteResultCallback has seen the last split piece of the
 * previous one.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ble.api.BleUtils;
import com.fastble.data.BleDevice;
import com.calritra.yuqiling.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

import app.ble.BleClient;
import app.ota.core.upgrade.callback.OtaCallback;

/*
此类为：OAD升级文件的下载和发送类
*/
public class OadManager implements OtaCallback {
    public static OadManager instance;
    Activity activity;
    Context context;
    BleDevice device;
    BluetoothGattCharacteristic characteristic;
    BluetoothGatt gatt;
    public int packetSize = 8192; /*升级包大小*/
    public static int downloadPercent; //下载百分比
    ProgressDialog2 progressDialog;
    public int writeCount;
    public boolean writePending;
    /**
     * Gate for writeData: it is cleared when a frame goes out and set again by WriteResultCallback
     * after the frame's last split piece.
     */
    public boolean writeReady;
    byte[] firmware;
    int firmwareLength;
    /**
     * True sends the file in packets via startUpgrade, and false uses OtaUpdater; startDownload
     * sets it.
     */
    boolean reportMode;

    private Handler handler;


    private OadManager(Context context) {
        packetSize = 8192;
        firmware = new byte[500000];
        firmwareLength = 0;
        writeCount = 0;
        writePending = false;
        writeReady = true;
        reportMode = true;
        // The no-argument Handler binds to the looper of the constructing thread, so the first
        // getInstance call must come from a thread that has a looper.
        handler = new OadHandler(this);
        this.context = context;
    }

    /**
     * Bitwise reflected CRC-16 with polynomial 0xA001 and initial value 0, taken over each byte's
     * unsigned value; ResponseTask sends the 16-bit result high byte first.
     */
    public static int crc16(byte[] byteArray) {
        int i = 0;
        for (byte b : byteArray) {
            i ^= b & 255;

            for (int length = 0; length < 8; ++length) {
                if ((i & 1) != 0) {
                    i = i >> 1 ^ 40961;
                } else {
                    i >>= 1;
                }
            }
        }
        return i ^ 0;
    }

    /**
     * The first call creates the manager with its context, and later calls return it and ignore
     * their argument.
     */
    public static synchronized OadManager getInstance(Context context) {
        if (instance == null) {
            instance = new OadManager(context);
        }
        return instance;
    }

    /**
     * The string travels in the bundle under the key "ID", which OadHandler case 2 reads as a
     * device address.
     */
    final void sendToHandler(int what, int arg1, String fileName) {
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        Bundle bundle = new Bundle();
        bundle.putString("ID", fileName);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /*
    读取文件的方法
     */
    private byte[] readFile(String filePath) {
        // Returns null on any exception, and startUpgrade then closes the dialog and stops.
        try {
            Log.d("OAD", filePath);
            File file = new File(filePath);
            int length = (int) file.length();
            byte[] byteArray = new byte[length];
            FileInputStream in = new FileInputStream(file);
            try {
                in.read(byteArray);
            } finally {
                in.close();
            }
            String aes = new String(byteArray, "UTF-8");

            return byteArray;

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("OAD", "没有找到指定文件");
            return null;
        }
    }

    final void connect(BleDevice bleDevice) {
        BleClient.getInstance().connect(bleDevice, new ConnectCallback(this));
    }

    @Override
    public void onFinished() {
        dismissProgressDialog();
        Log.i("仪表升级成功", "成功");

    }

    @Override
    public void onProgress(float v) {
        int percent = (int) v;
        Log.i("仪表升级进程", v + "  " + percent);
        // In non-report mode the dialog shows the truncated value as a percent; in report mode
        // ProgressDialog2 rescales it.
        progressDialog.setProgress(reportMode, percent);

    }

    @Override
    public void onError(int errorCode) {
        Log.i("仪表升级失败", "错误" + errorCode);
    }

    public void startUpgrade(BleDevice bleDevice) {

        showProgressDialog();
        device = bleDevice;
        BluetoothGattService service = BleClient.getInstance().getBluetoothGatt(device).getService(UUID.fromString("933d87bd-63d6-14ab-e911-f312d435317e"));
        if (service == null) {
            Log.e("OAD", "readFwVersion() - No service: 933d87bd-63d6-14ab-e911-f312d435317e");
            dismissProgressDialog();
            // Message 3 makes OadHandler disconnect and prompt the user to enable the upgrade
            // service.
            handler.obtainMessage(3).sendToTarget();
            return;
        }
        characteristic = service.getCharacteristic(UUID.fromString("953d87bd-63d6-14ab-e911-f312d435317e"));
        // The MTU result arrives later in MtuCallback, which sets the split-write size; the only
        // wait before the first write is the 300 ms sleep below.
        BleClient.getInstance().setMtu(device, 247, new MtuCallback(this));

        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // FirmwareDownloadTask saves the file here.
        String path = new File(Environment.getExternalStorageDirectory(), "baobiao.bin").getPath();
        Log.i("OAD", new StringBuilder().append(" 路径").append(path).toString());

        firmware = readFile(path); /*从路径中取出升级文件*/
        if (firmware == null) {
            dismissProgressDialog();
            return;
        }
        firmwareLength = firmware.length;
        Log.d("OAD", String.valueOf(firmwareLength));


        //获取固件长度用于开启升级
        byte[] allByteArray = new byte[]{-1, 1, 0, 0, 0, 0, 0, 3, -2};
        // Example: a length of 20000 (0x004E20) and a packetSize of 8192 (0x2000) give the frame
        // FF 01 00 4E 20 20 00 03 FE; only the low 24 bits of the length are sent.
        allByteArray[2] = (byte) (firmwareLength >> 16);
        allByteArray[3] = (byte) (firmwareLength >> 8);
        allByteArray[4] = (byte) (firmwareLength & 0xFF);
        allByteArray[5] = (byte) (packetSize >> 8);
        allByteArray[6] = (byte) (packetSize & 0xFF);
        // Ceiling of length / packetSize, used only for the log: 20000 gives 2 + 1 = 3, while
        // 16384 gives 2 + 1 - 1 = 2.
        int totalPackets = (firmwareLength / packetSize) + 1;
        boolean bResult = (firmwareLength % packetSize) == 0;
        if (bResult) {
            totalPackets = totalPackets - 1;
        }
        Log.i("OAD", "一共" + String.valueOf(totalPackets) + "个包");
        //FF 01 固件大小（3byte） 升级包大小（2byte） 03 FE
        writeData(allByteArray, device);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String serviceUuid = characteristic.getService().getUuid().toString();
        String uuid = characteristic.getUuid().toString();


        // From here on, each notification runs a ResponseTask, which answers packet requests and
        // the final result.
        BleClient.getInstance().notify(device, serviceUuid, uuid, new OadNotifyCallback(this));
    }

    public void startDownload(boolean down_report_mode, String url, String fileName, Activity activity) {
        this.reportMode = down_report_mode;
        this.activity = activity;
        // reportMode and activity are set before the thread starts because the download task and
        // the handler read them.
        new Thread(new FirmwareDownloadTask(this, url, fileName)).start();
    }

    public void writeData(byte[] allByteArray, BleDevice device) {
        Log.d("OAD发送", BleUtils.formatBytes(allByteArray));
        writeCount++;
        writePending = false;
        // A frame sent while the previous one is still being split-written is discarded, not
        // queued, though writeCount still grows.
        if (!writeReady)
            return;
        writeReady = false;
        BleClient.getInstance().write(device, "933d87bd-63d6-14ab-e911-f312d435317e", "943d87bd-63d6-14ab-e911-f312d435317e", allByteArray, true, false, 0L, new WriteResultCallback(this));
        Log.d("zxy", String.valueOf(System.currentTimeMillis()) + " : write count=" + String.valueOf(writeCount));
    }

    public void showProgressDialog() {
        progressDialog = new ProgressDialog2(context, R.style.Custom_Progress);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // progressDialog starts as null, so showProgressDialog must have run before this.
        progressDialog.dismiss();
    }

}
