/*
 * Dialog button listener whose onClick does nothing; an AlertDialog closes itself on a button
 * click, so this button only dismisses it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SettingHandler owner;

    CancelClickListener(SettingHandler owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
