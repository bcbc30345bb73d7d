/*
 * Sends cmdMode3 through the home screen's byteWriter off the UI thread. When BleHelper.logEnabled
 * is set and claimShowToast returns true, it first sleeps for scanIntervalMs. Nothing is sent when
 * byteWriter is null.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class FaultRecordDelayedSendThread extends Thread {
    final FaultRecordPage parent;

    FaultRecordDelayedSendThread(FaultRecordPage rb) {
        this.parent = rb;
    }

    @Override
    public void run() {
        if(parent.activity.byteWriter != null){
            // Because && short-circuits, claimShowToast is called only when logEnabled is true.
            boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
            if (claimed) {
                try {
                    // An interrupt ends the sleep early, and the command is still sent.
                    Thread.sleep(BleHelper.scanIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            parent.activity.byteWriter.send(BleCommands.cmdMode3);
        }
    }
}
