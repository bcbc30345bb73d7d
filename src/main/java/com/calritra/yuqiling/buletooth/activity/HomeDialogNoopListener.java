package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

/**
 * Dialog button with no action. The dialog still closes on the click.
 */
class HomeDialogNoopListener implements DialogInterface.OnClickListener {
    /** The home page activity. */
    final HomePageActivity activity;

    /**
     * Sets a home page activity.
     *
     * @param homePageActivity
     *            the home page activity
     */
    HomeDialogNoopListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
