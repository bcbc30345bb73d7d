/*
 * Posted by BluetoothDataThread through runOnUiThread, so QuitActivity shows the no_verify string
 * on the UI thread.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.R;

 class NoVerifyToastRunnable implements Runnable {

    final BluetoothDataThread thread;

    NoVerifyToastRunnable(BluetoothDataThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.showToastResource(R.string.no_verify);
    }
}
