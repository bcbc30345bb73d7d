/*
 * Dialog click handler with an empty body, so a click through it runs no code of its own.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class HomePageEmptyClickListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;

    HomePageEmptyClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
