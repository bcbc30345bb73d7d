/*
 * Rewinds the MediaPlayer to position zero each time playback completes, so the next start replays
 * the clip from the beginning.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture activity;

    BeepCompletionListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
