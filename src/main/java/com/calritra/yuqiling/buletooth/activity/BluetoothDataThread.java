/*
 * Handles one payload received over Bluetooth on a worker thread, reading and writing fields of
 * QuitActivity and posting message codes to its uiHandler. Payloads longer than two bytes are
 * parsed by ReceiveMessage. The first two packet kinds send a MAC-verify command and set
 * connectAborted. Once connectAborted is set and a writer exists, a successful parse cancels the
 * timers, stops scanning and stores the MAC, while isPacket3 clears the stored address and reports
 * the disconnect. Shorter payloads are read as text status codes. UI work goes through
 * runOnUiThread or the handler because this is not the UI thread.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.ReceiveMessage;

 class BluetoothDataThread extends Thread {

    private static final String TAG = "QuitActivity";

    final QuitActivity activity;

    byte[] bArray;

     BluetoothDataThread(QuitActivity activity, byte[] bArray) {
        this.activity = activity;
        this.bArray = bArray;
    }

    @Override
    public void run() {
        // Length decides the path: a 3-byte frame is parsed by ReceiveMessage, while a 1-byte
        // payload such as "2" is compared as text in the else branch.
        if (bArray.length > 2) {
            if (BleHelper.logEnabled) {
                // The wait of scanIntervalMs happens only when logging is on and claimShowToast
                // returns true; otherwise parsing starts at once. An interrupt is printed and the
                // thread carries on.
                boolean claimed = BleHelper.claimShowToast();
                if (claimed) {
                    try {
                        sleep(BleHelper.scanIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The address is read from preferences before parsing, so ReceiveMessage sees the
            // stored value and the same value is written back on success.
            activity.isScanRunning = false;
            String MAC = BleHelper.getStringPref(activity.context, "address");
            ReceiveMessage receiveMessage = new ReceiveMessage(bArray,
                    activity.context, MAC, activity);
            Log.i(TAG, "发送=========1111");
            Log.i(TAG, "发送receiveMessage  " + receiveMessage.isPacket1() + "  receiveMessage.isLearn() " + receiveMessage.isPacket2() +
                    "  receiveMessage.setDetailData() " + receiveMessage.parseVersionInfo());

            // Both verify branches stop the LE scan and set connectAborted, so the block below
            // runs for this same payload. With a null byteWriter nothing is sent and
            // connectAborted is left as it was.
            if (receiveMessage.isPacket1() && activity.byteWriter != null) {
                MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);
                activity.connectAborted = true;
                activity.byteWriter.send(BleCommands.buildAltVerifyMacCommand(activity.context));
                Log.e(TAG, "长度1" + BleCommands.buildAltVerifyMacCommand(activity.context).length);
            } else if (receiveMessage.isPacket2() && activity.byteWriter != null) {
                MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);
                activity.connectAborted = true;
                activity.byteWriter.send(BleCommands.buildVerifyMacCommand(activity.context));
                Log.e(TAG, "长度2" + BleCommands.buildVerifyMacCommand(activity.context).length);
            }

            // 1.正常操作 && 验证此时要通过
            if (activity.connectAborted && activity.byteWriter != null) {
                // Success means parseVersionInfo or handle(true, false) returns true. Both timers
                // are cancelled and set to null so neither fires later, and connectPending is
                // cleared.
                if (receiveMessage.parseVersionInfo() || receiveMessage.handle(true, false)) {
                    Log.e(TAG, "长度3" + "operation".getBytes().length);
                    if (activity.scanRestartTimer != null) {
                        activity.scanRestartTimer.cancel();
                        activity.scanRestartTimer = null;
                    }
                    activity.connectPending = false;
                    //停止扫描
                    MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);
                    //关闭定时器
                    if (activity.connectTimeoutTimer != null) {
                        activity.connectTimeoutTimer.cancel();
                        activity.connectTimeoutTimer = null;
                    }
                    //保存蓝牙Mac地址
                    if (MAC != null && !"".equals(MAC)) {
                        Log.e(TAG, "recvData() - 保存了Mac地址");
                        // Reached only when the MAC is neither null nor empty; an empty value
                        // leaves the stored address as it was.
                        BleHelper.putStringPref(activity.context, "address", MAC);
                    }
                    activity.connectAborted = true;
                    Log.e(TAG, "可以正常操作了");
                }

                // Checked separately from the success branch, so one payload can run both. Writing
                // "" to "address" means the next read in this thread gets an empty MAC and skips
                // the save above.
                if (receiveMessage.isPacket3()) {
                    Log.e(TAG, "未验证");
                    activity.runOnUiThread(new NoVerifyToastRunnable(this));
                    BleHelper.logEnabled = false;
                    BleHelper.pairing = false;
                    BleHelper.notifyEnabled = true;
                    BleHelper.pairing = false;
                    // 未通过验证.则不保存 mac 地址
                    BleHelper.putStringPref(activity.context, "address", "");

                    activity.scanStarted = true;
                    activity.notifyDisconnected();
                    activity.uiHandler.obtainMessage(6)
                            .sendToTarget();
                }
                // Holds this thread for timeoutMs before showToast is reset to false.
                try {
                    sleep(BleHelper.timeoutMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleHelper.showToast = false;
            }

        } else {
            // 短数据为文本状态码
            String s = new String(bArray);
            // The checks are separate ifs, but the strings are distinct, so at most one of them
            // matches a payload.
            if ("2".equals(s)) {
                activity.isScanRunning = false;
                activity.scanStarted = true;
                MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);
                activity.uiHandler.obtainMessage(5)
                        .sendToTarget();
            }
            if ("3".equals(s)) {
                activity.uiHandler.obtainMessage(4)
                        .sendToTarget();
            }
            if ("4".equals(s)) {
                // Only while not verified: scanning stops and message 100 is posted after 10*1000
                // ms, that is 10 seconds.
                if (!BleHelper.verified) {
                    MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);
                    activity.uiHandler.sendEmptyMessageDelayed(100,10*1000);
                }
            }
            if ("5".equals(s)) {
                activity.uiHandler.obtainMessage(9)
                        .sendToTarget();
            }
        }
    }
}
