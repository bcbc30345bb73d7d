/*
 * Negative-button handler for a dialog in QuitActivity; it does nothing to the activity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class QuitLoginCancelListener implements DialogInterface.OnClickListener {
    final QuitActivity activity;

    QuitLoginCancelListener(QuitActivity quitActivity) {
        this.activity = quitActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
