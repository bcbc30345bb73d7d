/*
 * Dialog button handler that clears the stored undercharge record. It hides the undercharge row on
 * the activity reached through the wrapped click listener and resets "underFillChargetimes" to
 * zero. It then sends BleCommands.buildLightOnCommand through the app's BLE controller.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.view.View;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class ClearFillChargeListener implements DialogInterface.OnClickListener {
    final UnderchargingResetClickListener listener;

    ClearFillChargeListener(UnderchargingResetClickListener listener) {
        this.listener = listener;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        listener.activity.underFillLayout.setVisibility(View.GONE);
        BleHelper.putIntPref(listener.activity, "underFillChargetimes", 0);
        MyApp.getBleController().sendMessage(BleCommands.buildLightOnCommand(), true);
    }
}
