/*
 * Runs OadManager's background events on the handler's looper thread, which is the thread that
 * first created the singleton, so toasts, dialogs and the BLE connection start there. Code 1
 * stores the download percent in the static OadManager.downloadPercent, and -1 shows a
 * download-error toast. Code 2 turns the bundle's "ID" string into a device and connects to it,
 * and 3 disconnects and asks the user to enable the upgrade service.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fastble.data.BleDevice;
import com.calritra.yuqiling.buletooth.app.MyApp;

import app.ble.BleClient;

class OadHandler extends Handler {
    final OadManager manager;

    OadHandler(OadManager oadManager) {
        manager = oadManager;
    }

    @Override
    public void handleMessage(Message message) {
        // Messages are skipped while the looper thread is interrupted.
        if (!Thread.currentThread().isInterrupted()) {
            Bundle bundle = message.getData();
            switch (message.what) {
                case 1:
                    OadManager.downloadPercent = message.arg1;
                    Log.i("已为您加载了：", "" + OadManager.downloadPercent);
                    break;
                case -1:
                    Toast.makeText(manager.context, "下载错误", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    String newDevice = bundle.getString("ID");
                    // getRemoteDevice throws IllegalArgumentException if the string is not a valid
                    // Bluetooth address.
                    BluetoothDevice bluetoothDevice = MyApp.getBluetoothAdapter().getRemoteDevice(newDevice);
                    BleClient.getInstance().init(manager.activity.getApplication());
                    BleClient bleManager = BleClient.getInstance();
                    bleManager.enableLog(true);
                    // Allows one reconnect after 5 s, with a 20 s connect timeout and a 5 s
                    // timeout for each operation.
                    bleManager.setReConnectCount(1, 5000L);
                    bleManager.setConnectOverTime(20000L);
                    bleManager.setOperateTimeout(5000);
                    // Connection results arrive in ConnectCallback.
                    manager.connect(new BleDevice(bluetoothDevice));
                    Toast.makeText(manager.context, "正在更新文件", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    BleClient.getInstance().disconnect(manager.device);
                    AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
                    builder.setTitle("温馨提示");
                    builder.setMessage("未开启升级服务，请长按遥控器解锁键开启升级服务");
                    builder.setPositiveButton("知道了", new PositiveClickListener(this));
                    builder.show();
                    break;
            }
        }

        super.handleMessage(message);
    }
}
