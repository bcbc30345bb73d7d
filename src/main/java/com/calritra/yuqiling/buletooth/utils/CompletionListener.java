/*
 * Replays once through the owning SoundPlayer when its volume field is nonzero, then clears that
 * field. Otherwise it stops, releases and nulls the shared static MediaPlayer, so that no finished
 * player is left held.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.media.MediaPlayer;

// 播放结束后，如有待播放的声音则播放，否则停止播放器
class CompletionListener implements MediaPlayer.OnCompletionListener {

    final SoundPlayer owner;

    CompletionListener(SoundPlayer soundPlayer) {
        this.owner = soundPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        if (owner.volume != 0) {
            owner.play(owner.volume);
            owner.volume = 0;
        } else if (SoundPlayer.mediaPlayer != null) {
            SoundPlayer.mediaPlayer.stop();
            SoundPlayer.mediaPlayer.release();
            SoundPlayer.mediaPlayer = null;
        }
    }
}
