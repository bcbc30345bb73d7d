/*
 * Dialog button listener tied to the left menu fragment. Its onClick takes no action, so the
 * button has no effect of its own.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class NoOpMenuDialogListener implements DialogInterface.OnClickListener {
    final MenuLeftFragment fragment;

    NoOpMenuDialogListener(MenuLeftFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
