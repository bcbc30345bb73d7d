/*
 * Click handler for the button on the no-upgrade-service dialog; it only sets
 * BleHelper.vibrateEnabled to true.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final OadHandler handler;

    PositiveClickListener(OadHandler oadHandler) {

        handler = oadHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BleHelper.vibrateEnabled = true;
    }
}
