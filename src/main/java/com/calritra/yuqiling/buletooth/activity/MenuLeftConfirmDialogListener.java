/*
 * Confirm-button handler that calls showUnbindConfirm on the fragment, whatever button index is
 * passed in.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

 class MenuLeftConfirmDialogListener implements DialogInterface.OnClickListener {

    final MenuLeftFragment fragment;

    MenuLeftConfirmDialogListener(MenuLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showUnbindConfirm();
    }
}
