/*
 * Positive-button handler for the upgrade-success dialog: it sets the static
 * BleHelper.vibrateEnabled flag to true, which every reader of the flag sees, and hides the home
 * page's tip view.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.view.View;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

class UpgradeSuccessListener implements DialogInterface.OnClickListener {
    final HomePageReceiver receiver;

    UpgradeSuccessListener(HomePageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BleHelper.vibrateEnabled = true;
        receiver.activity.tipView.setVisibility(View.GONE);
    }
}
