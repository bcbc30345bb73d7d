package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class DismissListener2 implements DialogInterface.OnClickListener {
    final HomePageActivity activity;

    DismissListener2(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    /**
     * Empty: an AlertDialog closes itself after a button click.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
