/*
 * Calls the activity's downloadApk off the main thread, passing pendingMessage as it stands when
 * the thread runs.
 */
package com.calritra.yuqiling.buletooth.activity;

class DelayedRunThread extends Thread {
    final BaseActivity activity;

    DelayedRunThread(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        this.activity.downloadApk(this.activity.pendingMessage);
    }
}
