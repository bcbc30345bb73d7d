/*
 * Handles one packet received from the vehicle on its own thread, parsing it with ReceiveMessage
 * against the stored device address. With BleHelper.retrying set, it schedules the disconnect
 * timeout, disconnects on a packet4, acknowledges handled packets, records the fault code, starts
 * or stops the alarm timer for packets 5 and 6, and calls parseTireInfo. Otherwise it only answers
 * matching packets with "operation". Unless it returned early, the raw packet is then forwarded
 * once through sendData.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;
import android.util.Log;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.ReceiveMessage;

import java.util.Arrays;
import java.util.Timer;

class CommandThread extends Thread {
    final QuitActivity activity;
    final byte[] data;

    CommandThread(QuitActivity quitActivity, byte[] bArr) {
        this.activity = quitActivity;
        this.data = bArr;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // retrying selects the full handling path; without it only the handle or parseVersionInfo
        // check in the else branch runs.
        if (BleHelper.retrying) {
            this.activity.scheduleDisconnectTimeout();
            String stringPref = BleHelper.getStringPref(this.activity.context, "address");
            ReceiveMessage receiveMessage = new ReceiveMessage(this.data, this.activity, stringPref, this.activity);
            // A packet4 ends the link: with a controller present it disconnects, clears the stored
            // address and reports state 0. In either case the thread returns before the final
            // sendData.
            if (receiveMessage.isPacket4()) {
                if (MyApp.getBleController() != null) {
                    BleHelper.notifyEnabled = true;
                    MyApp.getBleController().disconnect();
                    BleHelper.putStringPref(this.activity, "address", "");
                    this.activity.onConnectionState(0);
                    return;
                }
                return;
            } else {
                if (receiveMessage.handle(true, true)) {
                    this.activity.sendData("4".getBytes());
                    // The acknowledgement "4" goes out for every handled packet, but UI message 4
                    // is skipped for the two 3-byte packets {-61, 1, 12} and {-61, 1, 13}.
                    if (!Arrays.equals(this.data, new byte[]{-61, 1, 12}) && !Arrays.equals(this.data, new byte[]{-61, 1, 13})) {
                        this.activity.uiHandler.obtainMessage(4).sendToTarget();
                    }
                }
                if (receiveMessage.parseVersionInfo()) {
                    // The fault code goes into the static QuitActivity.instanceCount, so it is
                    // shared by every QuitActivity instance.
                    QuitActivity.instanceCount = receiveMessage.getFaultCode();
                }
                if (receiveMessage.parseVersionInfo()) {
                    this.activity.sendData(this.data);
                }
                if (receiveMessage.isPacket5()) {
                    String stringPref2 = BleHelper.getStringPref(this.activity, "mobileAlarm");
                    BleHelper.sendingCommand = true;
                    // mobileAlarm must be exactly "true"; the null check stops a repeated alarm
                    // start from creating a second timer. AlarmTask runs at once and then every
                    // 3000 ms.
                    if ("true".equals(stringPref2) && this.activity.vibrateTimer == null) {
                        this.activity.vibrateTimer = new Timer();
                        this.activity.vibrateTimer.schedule(this.activity.new AlarmTask(), 0L, 3000L);
                    }
                }
                // Packet6 stops the alarm: sendingCommand is cleared, and the timer and player are
                // cancelled or stopped and then nulled, so a later packet5 can create a new timer.
                if (receiveMessage.isPacket6()) {
                    BleHelper.sendingCommand = false;
                    if (this.activity.vibrateTimer != null) {
                        this.activity.vibrateTimer.cancel();
                        this.activity.vibrateTimer = null;
                    }
                    if (this.activity.alarmPlayer != null) {
                        this.activity.alarmPlayer.stop();
                        this.activity.alarmPlayer = null;
                    }
                }
                // parseTireInfo runs for any packet that is neither packet7 nor packet8.
                if (!receiveMessage.isPacket7() && !receiveMessage.isPacket8()) {
                    receiveMessage.parseTireInfo();
                }
                // The 100 ms pause happens only on the retrying path and delays the final forward
                // of the packet.
                SystemClock.sleep(100L);
            }
        } else {
            String stringPref3 = BleHelper.getStringPref(this.activity.context, "address");
            ReceiveMessage receiveMessage2 = new ReceiveMessage(this.data, this.activity, stringPref3, this.activity);
            // Here the second argument is false; a match reports "operation" (9 bytes) through
            // send.
            if (receiveMessage2.handle(true, false) || receiveMessage2.parseVersionInfo()) {
                this.activity.send("operation".getBytes());
                Log.e("QuitActivity", "长度" + "operation".getBytes().length);
            }
        }
        // Whichever value logEnabled has, the lines below send the packet through sendData exactly
        // once.
        if (BleHelper.logEnabled) {
            this.activity.sendData(this.data);
        }
        if (BleHelper.logEnabled) {
            return;
        }
        this.activity.sendData(this.data);
    }
}
