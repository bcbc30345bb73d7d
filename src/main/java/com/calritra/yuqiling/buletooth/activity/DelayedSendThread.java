package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.BleCommands;

import java.util.Timer;

/**
 * Represents a delay send thread in the setting toggle listener.
 */
class DelayedSendThread extends Thread {
    /** The setting toggle listener. */
    final SettingToggleListener owner;

    /**
     * Sets a setting toggle listener.
     *
     * @param toggleListener
     *            the setting toggle listener
     */
    DelayedSendThread(SettingToggleListener toggleListener) {
        this.owner = toggleListener;
    }

    @Override
    public void run() {
        super.run();
        try {
            // Waits 200 ms before sending the PIN verify command. Any exception, including
            // interruption, is printed and no poll timer starts.
            sleep(200);
            this.owner.activity.byteWriter.send(BleCommands.buildPinVerifyCommand(this.owner.activity.pendingText));
            // Resets pinPollCount and then counts this send, leaving it at 1.
            this.owner.activity.pinPollCount = 0;
            owner.activity.pinPollCount++;
            final Timer curTimer = new Timer();
            // Its task runs at once, then every 200 ms, and cancels this Timer when it stops.
            curTimer.schedule(this.owner.activity.new PinPollTask() {
                @Override
                public boolean cancel() {
                    curTimer.cancel();
                    return super.cancel();
                }
            }, 0, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
