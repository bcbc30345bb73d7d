/*
 * Plays one sound resource at a time through a single static MediaPlayer, held in a singleton that
 * keeps the context from its first creation.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
    static MediaPlayer mediaPlayer;
    private Context context;
    private static SoundPlayer instance;
    private boolean enabled = true;
    int volume;

    private SoundPlayer(Context context) {
        this.context = context;
    }

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    /**
     * Any player still held is stopped and released first, so a new play cuts off the previous
     * sound.
     */
    public synchronized void play(int id) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = MediaPlayer.create(context, id);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVolume(int volume) {
        if (enabled) { // 只有使能了音频播放才改变其音量值
            // While disabled, calls are ignored and the last stored volume is kept.
            this.volume = volume;
        }
    }

    public boolean isStopped() {
        // True when no player is held, for example before the first play and after stop.
        return mediaPlayer == null;
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
