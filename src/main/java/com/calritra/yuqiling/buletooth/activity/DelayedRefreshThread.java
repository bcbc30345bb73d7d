/*
 * Background worker for a long press on HomePageActivity. It waits 1.5 s, sets the activity's
 * longPressed flag, posts a ResetPressedTask to the main-thread handler, and sends cmdMode2 only
 * when antiTheftEnabled is true.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.BleCommands;

class DelayedRefreshThread extends Thread {
    final LongClickDelayListener owner;

    DelayedRefreshThread(LongClickDelayListener paramLongClickDelayListener) {
        owner = paramLongClickDelayListener;
    }

    @Override
    public void run() {
        try {
            Thread localThread = Thread.currentThread();
            // sleep is static, so this blocks the current thread, which is this worker. If it is
            // interrupted, the trace is printed and the steps below run at once.
            localThread.sleep(1500L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        // longPressed is set from this worker thread. Only the ResetPressedTask is handed to the
        // activity's handler.
        owner.owner.longPressed = true;
        owner.owner.handler.post(new ResetPressedTask(this));
        if (owner.owner.antiTheftEnabled) {
            owner.owner.sendCommand(BleCommands.cmdMode2);
            System.out.println("防强1");
        }
    }
}
