/*
 * Dialog button handler that makes the left menu fragment request the vehicle record, regardless
 * of which button was pressed.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class MenuLeftDialogListener implements DialogInterface.OnClickListener {
    final MenuLeftFragment fragment;

    MenuLeftDialogListener(MenuLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestVehicleRecord();
    }
}
