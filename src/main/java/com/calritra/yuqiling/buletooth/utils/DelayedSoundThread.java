package com.calritra.yuqiling.buletooth.utils;

import android.os.SystemClock;

import com.calritra.yuqiling.R;

/**
 * 延时线程(播放声音)
 */
class DelayedSoundThread extends Thread {

    /**
     * Set once in the constructor; run() reads and clears owner.soundPlayer.
     */
    final ReceiveMessage owner;

    DelayedSoundThread(ReceiveMessage receiveMessage) {
        owner = receiveMessage;
    }

    /**
     * Runs off the main thread. After 5 s it plays the delay clip only if the player is idle, with
     * soundSelection "1" choosing delay_man. It then drops the owner's player reference.
     */
    @Override
    public void run() {
        SystemClock.sleep(5000L);
        owner.soundPlayer = SoundPlayer.getInstance(owner.context);
        if (owner.soundPlayer != null) {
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
}
