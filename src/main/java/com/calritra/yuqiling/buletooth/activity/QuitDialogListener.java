/*
 * Handles a dialog button on the quit screen by opening the home page and finishing the quit
 * screen, so it no longer sits in the back stack.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.content.Intent;

class QuitDialogListener implements DialogInterface.OnClickListener {
    QuitDialogListener(QuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.activity, HomePageActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    final QuitActivity activity;
}
