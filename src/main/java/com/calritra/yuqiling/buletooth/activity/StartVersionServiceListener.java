/*
 * On the dialog button, starts VersionService with an explicit intent built from the activity's
 * context, then dismisses the dialog.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.calritra.yuqiling.buletooth.service.VersionService;

class StartVersionServiceListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    StartVersionServiceListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.activity.context, VersionService.class);
        this.activity.startService(intent);
        // Dismissal comes after the start request, so the dialog stays open until the service has
        // been requested.
        dialogInterface.dismiss();
    }
}
