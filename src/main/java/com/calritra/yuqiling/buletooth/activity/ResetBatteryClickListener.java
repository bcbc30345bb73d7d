package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.entity.StringPair;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

/**
 * Positive button of the reset-battery dialog. It clears the stored voltage, sends the light-on
 * command, then removes the list row.
 */
class ResetBatteryClickListener implements DialogInterface.OnClickListener {
    /** The listener of the reset battery. */
    final NewsSwipeMenuListener listener;
    /** The string pair of the entry. */
    final StringPair entry;

    /**
     * Sets the listener of the reset battery.
     *
     * @param listener
     *            the swipe menu listener that opened the dialog
     * @param entry
     *            the string pair of the entry
     */
    ResetBatteryClickListener(NewsSwipeMenuListener listener, StringPair entry) {
        this.listener = listener;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Values "0" and "1" take the same path. Any other value skips the command, but the row is
        // still removed.
        if (entry.getValue().equals("0")) {
            LoginInfoStore.getInstance().putString("voltageStr", "");
            MyApp.getBleController().sendMessage(BleCommands
                    .buildLightOnCommand(), true);
        } else if (entry.getValue().equals("1")) {
            LoginInfoStore.getInstance().putString("voltageStr", "");
            MyApp.getBleController().sendMessage(BleCommands
                    .buildLightOnCommand(), true);
        }
        // lastLine was set to the tapped position by NewsSwipeMenuListener before the dialog
        // opened.
        listener.activity.reminderList.remove(listener.activity.lastLine);
        listener.activity.reminderAdapter.notifyDataSetChanged();
    }
}
