/*
 * Reacts to the user setting seek bars. Moving the distance bar updates its label; releasing it
 * stores the value and starts a send thread, unless the "reaction" setting is "false". Releasing
 * the calibration bar builds a command from the stored tyre size, voltage and scale, sends it when
 * a sender exists, and clears the activity's refreshed and connected flags.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.SeekBar;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.common.listener.CommandSender;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class UserSettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final UserSettingActivity activity;

    UserSettingSeekBarListener(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekBar) {
            activity.distanceText.setText(progress + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekBar:
                // When reaction is off the bar snaps back to 0; setProgress also fires
                // onProgressChanged when the value changes, so the label then shows 0.
                if ("false".equals(BleHelper.getStringPref(activity, "reaction"))) {
                    activity.showToastResource(R.string.reaction_closed);
                    activity.distanceSeekBar.setProgress(0);
                } else {
                    BleHelper.putIntPref(activity, "seekBar", seekBar.getProgress());
                    new UserSettingSeekBarThread(this, seekBar).start();
                }
                break;

            case R.id.seekBar2:
                String tireValue = BleHelper.getStringPref(activity, "tire");
                if (tireValue == null || "".equals(tireValue))
                    tireValue = "16\ufffd\ufffd";
                // Only the first two characters are parsed, e.g. "60V" gives 60; here and for the
                // voltage below, a stored value shorter than two characters or not starting with
                // two digits throws.
                String substring = tireValue.substring(0, 2);
                int inTired = Integer.parseInt(substring);

                String voltageValue = BleHelper.getStringPref(activity, "carVoltage");
                if (voltageValue == null || "".equals(voltageValue))
                    voltageValue = "60V";
                String substring2 = voltageValue.substring(0, 2);
                int iVoltage = Integer.parseInt(substring2);

                // 刻度 21、22 分别换算为 30、40，其余刻度原样使用
                int bdzkbds = seekBar.getProgress();
                // E.g. progress 15 is kept as 15, while 22 becomes 40.
                int zkbds = bdzkbds;
                switch (bdzkbds) {
                    case 21:
                        zkbds = 30;
                        break;
                    case 22:
                        zkbds = 40;
                        break;
                    default:
                        break;
                }

                // The converted value, not the raw progress, is both stored and sent.
                BleHelper.putIntPref(activity, "calibrationseekBar", zkbds);
                CommandSender byteWriter = activity.byteWriter;
                if (byteWriter != null) {
                    byteWriter.send(BleCommands.buildColorCommand(inTired, iVoltage, zkbds));
                }

                activity.refreshed = false;
                activity.connectedFlag = false;
                break;

            default:
                break;
        }
    }
}
