/*
 * Dialog button listener with an empty onClick: pressing it changes nothing in HomePageActivity
 * and sends nothing.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class AntiTheftEnableCancelListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;

    AntiTheftEnableCancelListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
