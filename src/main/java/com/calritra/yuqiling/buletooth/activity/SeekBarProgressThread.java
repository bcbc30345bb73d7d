/*
 * Sends the sensing seek bar's progress as a speed command through the settings screen's
 * byteWriter, on a separate thread. When logging is enabled and this thread wins the shared toast
 * claim, it first waits one scan interval. It releases the claim only after its timeout sleep.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.SystemClock;
import android.widget.SeekBar;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.common.listener.CommandSender;

class SeekBarProgressThread extends Thread {
    final SettingSeekBarListener listener;
    final SeekBar seekBar;

    SeekBarProgressThread(SettingSeekBarListener settingSeekBarListener, SeekBar seekBar) {
        this.listener = settingSeekBarListener;
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
        if (claimed) {
            SystemClock.sleep(BleHelper.scanIntervalMs);
        }
        CommandSender writer = this.listener.activity.byteWriter;
        // When there is no writer the send is skipped, but the thread still sleeps for the timeout
        // and releases any claim.
        if (writer != null) {
            writer.send(BleCommands.buildSpeedCommand(this.seekBar.getProgress()));
        }
        SystemClock.sleep(BleHelper.timeoutMs);
        if (claimed) {
            BleHelper.releaseShowToast();
        }
    }
}
