/*
 * "Update now" button of an update dialog. It asks the owner handler's activity to show the update
 * progress dialog, then closes this dialog.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class UpdateNowListener implements DialogInterface.OnClickListener {
    final UpdateHandler owner;

    UpdateNowListener(UpdateHandler owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog is requested before dismiss, so one dialog is always on screen.
        owner.activity.showUpdateProgressDialog();
        dialog.dismiss();
    }
}
