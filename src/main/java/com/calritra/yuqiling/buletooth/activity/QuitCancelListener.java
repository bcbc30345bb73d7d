/*
 * Dialog button handler whose click does nothing, so the button only lets the dialog close. The
 * stored activity is not touched.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class QuitCancelListener implements DialogInterface.OnClickListener {
    final QuitActivity activity;

    QuitCancelListener(QuitActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
    }
}
