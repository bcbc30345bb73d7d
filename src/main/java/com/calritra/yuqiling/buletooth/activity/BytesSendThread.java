/*
 * Processes one received BLE payload on its own thread and updates shared flags on
 * HomePageActivity and BleHelper. Payloads longer than 2 bytes go to ReceiveMessage. A packet-2
 * reply sends the MAC verification commands, a version or handled reply ends verification by
 * cancelling its timers, and a packet-3 reply clears the saved address and resets the connection.
 * Shorter payloads are read as text commands, and UI work goes through runOnUiThread.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.ReceiveMessage;

class BytesSendThread extends Thread {
    final HomePageActivity activity;
    final byte[] data;

    BytesSendThread(HomePageActivity homePageActivity, byte[] bytes) {
        this.activity = homePageActivity;
        this.data = bytes;
    }

    @Override
    public void run() {
        // A 3-byte payload is parsed, while a 1-byte payload such as the character 2 goes to the
        // text branch below.
        if (this.data.length > 2) {
            System.out.println("长度6");
            // The pause happens only when logging is on and claimShowToast grants the claim; the
            // claim is not even attempted when logging is off.
            boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
            if (claimed) {
                System.out.println("长度7");
                try {
                    Thread.sleep(BleHelper.scanIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            activity.waitingData = false;
            String numconnect = BleHelper.getStringPref(activity.context, "address");
            ReceiveMessage m = new ReceiveMessage(this.data, activity.context, numconnect, this.activity);
            if(m.isPacket2()) {
	            if(activity.byteWriter != null) {
		            activity.verify = true;
		            // The alternative MAC command is sent before the standard one.
		            activity.byteWriter.send(BleCommands.buildAltVerifyMacCommand(activity.context));
		            activity.verify = true;
		            activity.byteWriter.send(BleCommands.buildVerifyMacCommand(activity.context));
	            }
            }
            if (activity.verify && activity.byteWriter != null) {
                // handle(false, false) runs only when parseVersionInfo returns false.
                if (m.parseVersionInfo() || m.handle(false, false)) {
                    System.out.println("长度4"+"operation".getBytes().length);
                    // Timers are cancelled and then nulled so that later null checks treat them as
                    // gone.
                    if(activity.verifyTimer != null) {
                        activity.verifyTimer.cancel();
                        activity.verifyTimer = null;
                    }
                    activity.verifying = false;
                    if(activity.connectTimer != null) {
                        activity.connectTimer.cancel();
                        activity.connectTimer = null;
                    }

                    // Writes back the address read at the start, skipping null or empty values.
                    if (!(numconnect == null || "".equals(numconnect))) {
                        BleHelper.putStringPref(activity.context, "address", numconnect);
                    }

                    activity.verify = true;
                }
                if (m.isPacket3()) {
                    activity.runOnUiThread(new NoVerifyRunnable(this));
                    BleHelper.logEnabled = false;
                    BleHelper.pairing = false;
                    BleHelper.notifyEnabled = true;
                    BleHelper.pairing = false;
                    // An empty stored address also makes the write-back above skip on later
                    // packets.
                    BleHelper.putStringPref(activity.context, "address", "");
                    activity.disconnected = true;
                    activity.resetConnection();
                }
                try {
                    Thread.sleep(BleHelper.timeoutMs);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                // showToast is cleared only after the timeoutMs pause.
                BleHelper.showToast = false;
            }
        } else {
            String command = new String(this.data);
            if ("2".equals(command)) {
                // Command 2 stops waiting for data and marks the activity disconnected.
                activity.waitingData = false;
                activity.disconnected = true;
            }
            if ("3".equals(command)) {
            }
            if ("4".equals(command)) {
                boolean verified = BleHelper.verified;
            }
            if ("5".equals(command)) {
            }
        }
    }
}
