/*
 * Dialog button listener for HomePageActivity whose onClick does nothing, so pressing the button
 * only dismisses the dialog.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class HomePageDialogListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;

    HomePageDialogListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
