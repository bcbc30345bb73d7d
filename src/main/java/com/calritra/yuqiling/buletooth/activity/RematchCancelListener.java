/*
 * Negative-button handler for HomePageActivity's rematch dialog; choosing it changes nothing.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

 class RematchCancelListener implements DialogInterface.OnClickListener {

    final HomePageActivity activity;

    RematchCancelListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
