/*
 * Background thread that sleeps half a second off the caller's thread, then sends the bytes of the
 * string "4" through the activity's sendData.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;

class HomePageDelayedPingThread extends Thread {
    final HomePageActivity activity;

    HomePageDelayedPingThread(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        SystemClock.sleep(500);
        activity.sendData("4".getBytes());
    }
}
