package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;
import android.view.View;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class ResetBatteryConfirmListener implements DialogInterface.OnClickListener {
    final OverchargingResetClickListener parent;

    ResetBatteryConfirmListener(OverchargingResetClickListener n) {
        this.parent = n;
    }

    /**
     * Confirm button of the reset dialog. It hides the overcharge layout, zeroes the stored
     * "overChargetimes" count and sends the light-on command through the shared controller.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.parent.activity.overChargeLayout.setVisibility(View.GONE);
        BleHelper.putIntPref(this.parent.activity, "overChargetimes", 0);
        MyApp.getBleController().sendMessage(BleCommands.buildLightOnCommand(), true);
    }
}
