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
        Looper.loop();
    }
}
