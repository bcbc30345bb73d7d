/*
 * Cancel button of the set-owner dialog; it does nothing itself, and AlertDialog closes after the
 * click.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final SetOwnerClickListener parent;

    NoOpClickListener(SetOwnerClickListener ra) {
        this.parent = ra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
