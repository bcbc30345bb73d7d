/*
 * Negative-button handler for a MenuLeftFragment dialog. It does nothing, so the dialog only
 * closes through its own button handling.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

 class MenuLeftCancelDialogListener implements DialogInterface.OnClickListener {

    final MenuLeftFragment fragment;

    MenuLeftCancelDialogListener(MenuLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
