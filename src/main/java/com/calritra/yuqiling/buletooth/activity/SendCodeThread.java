/*
 * Waits 500 ms on its own thread, then sends the bytes of "4" through QuitActivity.sendData, the
 * same acknowledgement that CommandThread sends.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

class SendCodeThread extends Thread {
    final QuitActivity activity;

    SendCodeThread(QuitActivity quitActivity) {
        this.activity = quitActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        SystemClock.sleep(500L);
        this.activity.sendData("4".getBytes());
    }
}
