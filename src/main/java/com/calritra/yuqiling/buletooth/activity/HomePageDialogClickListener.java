/*
 * A dialog button listener that does nothing when clicked, so pressing the button only lets the
 * dialog close as usual.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class HomePageDialogClickListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;

    HomePageDialogClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
