/*
 * Thread that writes the seek bar's speed value to the bike. When logging is enabled and
 * claimShowToast succeeds, it first waits scanIntervalMs. It then sends
 * buildSpeedCommand(progress), pauses timeoutMs and releases the claim only if it took one.
 * Holding the claim across the send and the pause spaces out writes that also use it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;
import android.widget.SeekBar;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.common.listener.CommandSender;

 class UserSettingSeekBarThread extends Thread {

    final UserSettingSeekBarListener listener;

    SeekBar seekBar;

    UserSettingSeekBarThread(UserSettingSeekBarListener listener, SeekBar seekBar) {
        this.listener = listener;
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        boolean claimed = false;
        if (BleHelper.logEnabled) {
            // 间隔时间判断
            claimed = BleHelper.claimShowToast();
            if (claimed) {
                SystemClock.sleep(BleHelper.scanIntervalMs);
            }
        }
        // The writer is read after any wait, so a writer set or cleared meanwhile is respected.
        CommandSender byteWriter = listener.activity.byteWriter;
        if (byteWriter != null) {
            // The progress is read at send time, after the wait, so the latest position is sent.
            // For example, a drag ending at 30 sends buildSpeedCommand(30).
            byteWriter.send(BleCommands.buildSpeedCommand(seekBar.getProgress()));
        }
        // This pause runs even when nothing was claimed or sent.
        SystemClock.sleep(BleHelper.timeoutMs);
        if (claimed) {
            BleHelper.releaseShowToast();
        }

    }
}
