/*
 * Handles the four seek bars of SettingActivity. While a bar is dragged, onProgressChanged only
 * updates its label, and calibration is shown as its value divided by ten. When the drag ends,
 * onStopTrackingTouch saves the value to preferences. The sensing bar also sends its value through
 * SeekBarProgressThread, and the calibration bar sends a command built from tire size and voltage
 * read from preferences.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingActivity activity;

    SettingSeekBarListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView tv;
        switch (seekBar.getId()) {
            case R.id.seekBar:
                tv = this.activity.sensingDistanceText;
                tv.setText("" + progress);
                return;
            case R.id.seekBar2:
                // Special positions stand for fixed calibration values
                switch (progress) {
                    // Examples: -1 shows 1.0, 21 shows 3.0 and 22 shows 4.0, while any other
                    // position shows progress/10, so 15 shows 1.5.
                    case -1:
                        progress = 10;
                        break;
                    case 21:
                        progress = 30;
                        break;
                    case 22:
                        progress = 40;
                        break;
                }
                Log.e("SettingActivity", "seekBar2---progress:  " + progress);
                this.activity.calibrationText.setText("" + (((double) progress) / 10.0d));
                return;
            case R.id.seekBar_lock:
                tv = this.activity.lockDistanceText;
                tv.setText("" + progress);
                return;
            case R.id.seekBar_unlock:
                tv = this.activity.unlockDistanceText;
                tv.setText("" + progress);
                return;
            default:
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SettingActivity target;
        String str;
        int progress;
        int calibrationValue;
        switch (seekBar.getId()) {
            case R.id.seekBar:
                // When the stored "reaction" value is exactly "false", nothing is saved or sent
                // and the bar snaps back to 0; a missing value counts as enabled.
                if ("false".equals(BleHelper.getStringPref(this.activity, "reaction"))) {
                    this.activity.showToastResource(R.string.reaction_closed);
                    this.activity.sensingSeekBar.setProgress(0);
                    return;
                }
                // Saved before the send thread starts, so the stored value matches the release
                // point even when no writer is connected.
                BleHelper.putIntPref(this.activity, "seekBar", seekBar.getProgress());
                new SeekBarProgressThread(this, seekBar).start();
                return;
            case R.id.seekBar2:
                // Tire and voltage default to "16寸" and "60V". Only their first two characters are
                // parsed, so these give 16 and 60. A stored value shorter than two characters, or
                // not starting with two digits, throws instead.
                String tire = BleHelper.getStringPref(this.activity, "tire");
                if (tire == null || "".equals(tire)) {
                    tire = "16寸";
                }
                int tireSize = Integer.parseInt(tire.substring(0, 2));
                String carVoltage = BleHelper.getStringPref(this.activity, "carVoltage");
                if (carVoltage == null || "".equals(carVoltage)) {
                    carVoltage = "60V";
                }
                int voltage = Integer.parseInt(carVoltage.substring(0, 2));
                // Only positions 21 and 22 are remapped here, to 30 and 40; -1 is not remapped,
                // and every other position is stored and sent unchanged.
                switch (seekBar.getProgress()) {
                    case 21:
                        calibrationValue = 30;
                        break;
                    case 22:
                        calibrationValue = 40;
                        break;
                    default:
                        calibrationValue = seekBar.getProgress();
                        break;
                }
                BleHelper.putIntPref(this.activity, "calibrationseekBar", calibrationValue);
                Log.e("SettingActivity", "calibration：" + calibrationValue);
                if (this.activity.byteWriter != null) {
                    // Example: a 16-inch tire, 60V and position 22 send buildColorCommand(16, 60,
                    // 40).
                    this.activity.byteWriter.send(BleCommands.buildColorCommand(tireSize, voltage, calibrationValue));
                    System.out.println("手机校准  " + tireSize + " " + voltage + " " + calibrationValue);
                }
                // Both calibration flags are cleared whether or not a writer was present to send
                // the command.
                this.activity.calibrationBusy = false;
                this.activity.calibrationLocked = false;
                return;
            case R.id.seekBar_lock:
                target = this.activity;
                str = "seekBar_lock";
                progress = seekBar.getProgress();
                break;
            case R.id.seekBar_unlock:
                target = this.activity;
                str = "seekBar_unlock";
                progress = seekBar.getProgress();
                break;
            default:
                return;
        }
        // Only the lock and unlock cases reach this shared save, each under its own key; every
        // other case returns earlier.
        BleHelper.putIntPref(target, str, progress);
    }
}
