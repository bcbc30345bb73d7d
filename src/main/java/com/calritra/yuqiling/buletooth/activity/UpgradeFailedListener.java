/*
 * Positive-button handler for the upgrade-failed dialog that makes the home page's tip view
 * visible once the user acknowledges the failure.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.view.View;

class UpgradeFailedListener implements DialogInterface.OnClickListener {
    final HomePageReceiver receiver;

    UpgradeFailedListener(HomePageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        receiver.activity.tipView.setVisibility(View.VISIBLE);
    }
}
