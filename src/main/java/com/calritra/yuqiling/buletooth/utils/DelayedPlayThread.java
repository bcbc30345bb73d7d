/*
 * Sleeps 5 seconds on its own thread, then re-enables the owner's existing soundPlayer. If the
 * player is stopped, it plays delay_man when soundSelection is "1" and delay otherwise, then
 * clears the owner's reference.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.os.SystemClock;

import com.calritra.yuqiling.R;

/**
 * 子线程: 延时后播放声音
 */
class DelayedPlayThread extends Thread {

    final ReceiveMessage owner;

    DelayedPlayThread(ReceiveMessage receiveMessage) {
        owner = receiveMessage;
    }

    @Override
    public void run() {
        SystemClock.sleep(5000L);
        owner.soundPlayer.setEnabled(true);
        if (owner.soundPlayer.isStopped()) {
            if (owner.soundSelection.equals("1")) {
                owner.soundPlayer.play(R.raw.delay_man);
            } else {
                owner.soundPlayer.play(R.raw.delay);
            }
            owner.soundPlayer = null;
        }
    }
}
