/*
 * Processes one chunk of received BLE data for QuitActivity on its own thread. Payloads longer
 * than two bytes go through ReceiveMessage: two packet kinds stop scanning and send a MAC
 * verification command. Once connectAborted is set, a version reply or handled message cancels the
 * timers and saves the address. A third kind reports failed verification, clears pairing flags and
 * the saved address. Shorter payloads are read as text codes "2" to "5" and forwarded to
 * uiHandler. It writes QuitActivity fields and BleHelper statics that other threads also use.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.ReceiveMessage;

class QuitDataReceiveThread extends Thread {
    /** The quit activity. */
    final QuitActivity activity;
    /** The data of the receive thread. */
    final byte[] data;

    /**
     * Sets a quit activity and data.
     *
     * @param quitActivity
     *            the quit activity
     * @param handle
     *            the received data
     */
    QuitDataReceiveThread(QuitActivity quitActivity, byte[] handle) {
        this.activity = quitActivity;
        this.data = handle;
    }

    @Override
    public void run() {
        Log.e("QuitActivity", "收到数据了");
        byte[] bytes =
                data;
        // Length selects the format: a 1-byte "2" goes to the text branch, while a 20-byte frame
        // is parsed by ReceiveMessage.
        if (bytes.length > 2) {
            if (BleHelper.logEnabled) {
                // When claimShowToast returns true, this thread sleeps scanIntervalMs before
                // parsing; the matching releaseShowToast is reached only through the
                // connectAborted block below.
                boolean firstWaiter = BleHelper.claimShowToast();
                if (firstWaiter) {
                    try {
                        Thread.sleep(BleHelper.scanIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            activity.isScanRunning = false;
            // The saved "address" preference is reread for every packet, passed to ReceiveMessage
            // and written back on success.
            activity.currentVehicleId = BleHelper.getStringPref(
                    activity.context, "address");
            ReceiveMessage msg = new ReceiveMessage(bytes, activity.context,
                    activity.currentVehicleId, activity.activityRef);
            // packet1 acts only when byteWriter is set, otherwise it falls through to the packet2
            // test; packet2 stops the scan even with no writer and guards just the send.
            if (msg.isPacket1() && activity.byteWriter != null) {
                MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);
                // Setting connectAborted here lets the block below run for this same packet.
                activity.connectAborted = true;
                Log.e("QuitActivity", "发送验证" + activity.isScanRunning);
                activity.byteWriter.send(BleCommands
                        .buildAltVerifyMacCommand(activity.context));
            } else if (msg.isPacket2()) {
                MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);
                activity.connectAborted = true;
                Log.e("QuitActivity", "发送验证学习" + activity.connectAborted + activity.isScanRunning);
                if (activity.byteWriter != null) {
                    activity.byteWriter.send(BleCommands
                            .buildVerifyMacCommand(activity.context));
                }
            }
            if (activity.connectAborted && activity.byteWriter != null) {
                // handle runs only when parseVersionInfo returns false, since || short-circuits.
                if (msg.parseVersionInfo() || msg.handle(true, false)) {
                    Log.e("QuitActivity",
                            "长度6"
                                    + "operation".getBytes().length);
                    // Both timers are cancelled and nulled so later code sees neither a pending
                    // restart nor a timeout.
                    if (activity.scanRestartTimer != null) {
                        activity.scanRestartTimer.cancel();
                        activity.scanRestartTimer = null;
                    }
                    activity.connectPending = false;
                    MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);
                    if (activity.connectTimeoutTimer != null) {
                        activity.connectTimeoutTimer.cancel();
                        activity.connectTimeoutTimer = null;
                    }
                    // Only a non-null, non-empty id is written back to the preference.
                    if (activity.currentVehicleId != null && !"".equals(activity.currentVehicleId)) {
                        Log.e("QuitActivity",
                                "recvData() - \ufffd\ufffd\ufffd\ufffd\ufffd\ufffdMac\ufffd\ufffd\u05b7");
                        BleHelper.putStringPref(
                                activity.context, "address",
                                activity.currentVehicleId);
                    }

                    activity.connectAborted = true;
                    Log.e("QuitActivity", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                }
                // packet3 is tested even after a success above; it stores "" as the address, so
                // the next packet reads an empty id.
                if (msg.isPacket3()) {
                    Log.e("QuitActivity", "\u03b4\ufffd\ufffd\u05a4");
                    QuitActivity quitActivity = activity;
                    Log.e("QuitActivity", "发送验证未通过" + activity.connectAborted + activity.isScanRunning);
                    if (quitActivity != null) {
                        // The toast is posted with runOnUiThread because this code runs on a
                        // worker thread.
                        quitActivity.runOnUiThread(new ShowVerifyFailedToast(this));
                    }
                    BleHelper.logEnabled = false;
                    BleHelper.pairing = false;
                    BleHelper.notifyEnabled = true;
                    BleHelper.pairing = false;
                    BleHelper.putStringPref(
                            activity.context, "address", "");
                    activity.scanStarted = true;
                    activity.notifyDisconnected();
                    activity.uiHandler.obtainMessage(6).sendToTarget();
                }
                // This sleep delays releaseShowToast by timeoutMs after each processed packet.
                try {
                    Thread.sleep(BleHelper.timeoutMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleHelper.releaseShowToast();
            }
        } else {
            // Short payloads are decoded with the default charset and compared as whole strings,
            // so "2" matches but "2\n" does not.
            String response = new String(bytes);
            if ("2".equals(response)) {
                activity.isScanRunning = false;
                activity.scanStarted = true;
                MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);
                activity.uiHandler.obtainMessage(5).sendToTarget();
            }
            if ("3".equals(response)) {
                activity.uiHandler.obtainMessage(4).sendToTarget();
            }
            // Code "4" is acted on only while BleHelper.verified is false, and message 100 reaches
            // uiHandler 10000 ms later.
            if ("4".equals(response) && !BleHelper.verified) {
                MyApp.getBluetoothAdapter().stopLeScan(activity.leScanCallback);
                activity.uiHandler.sendEmptyMessageDelayed(100, 10000);
            }
            if ("5".equals(response)) {
                activity.uiHandler.obtainMessage(9).sendToTarget();
            }
        }
    }
}
