/*
 * Quits the app from the exit dialog. It resets two BleHelper sound flags, finishes
 * HomePageActivity and then kills the current process.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final HomePageActivity activity;

    ExitConfirmListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BleHelper.soundEnabled = true;
        BleHelper.soundOnConnect = false;
        activity.finish();
        // Killing the process also ends every other activity and service running in it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
