/*
 * Confirm button of QuitActivity's pairing dialog. It shows a loading indicator, then starts
 * DeviceConnectTask on a new thread. The task reaches the activity and both strings through this
 * listener.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class QuitPairConfirmListener implements DialogInterface.OnClickListener {
    final QuitActivity activity;
    final String firstArg;
    final String secondArg;

    QuitPairConfirmListener(QuitActivity quitActivity, String arg1, String arg2) {
        this.activity = quitActivity;
        this.firstArg = arg1;
        this.secondArg = arg2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The loading indicator is shown before the thread starts, so it is visible for the whole
        // connect attempt.
        this.activity.loadingDialog.showLoading(this.activity.context, "", true, null);
        // Running the connection on its own thread keeps the dialog callback, and so the UI
        // thread, from blocking.
        new Thread(new DeviceConnectTask(this)).start();
    }
}
