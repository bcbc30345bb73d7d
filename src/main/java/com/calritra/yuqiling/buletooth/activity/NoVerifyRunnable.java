/*
 * When run, shows the no_verify string as a toast through the activity of the owning
 * BytesSendThread.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.R;

class NoVerifyRunnable implements Runnable {
    final BytesSendThread owner;

    NoVerifyRunnable(BytesSendThread owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.showToastResource(R.string.no_verify);
    }
}
