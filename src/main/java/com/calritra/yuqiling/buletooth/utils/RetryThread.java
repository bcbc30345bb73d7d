package com.calritra.yuqiling.buletooth.utils;

import android.os.Handler;
import android.os.Looper;

class RetryThread extends Thread {
    final NotifyFailureTask task;

    RetryThread(NotifyFailureTask notifyFailureTask) {

        task = notifyFailureTask;
    }

    @Override
    public void run() {
        Looper.prepare();
        new Handler().post(new RetryToastTask(this));
        // The toast is shown and hidden through this looper, so the looper is quit half a second
        // after the long toast's 3.5 s, and the thread ends.
        new Handler().postDelayed(Looper.myLooper()::quitSafely, 4000);
        Looper.loop();
    }
}
