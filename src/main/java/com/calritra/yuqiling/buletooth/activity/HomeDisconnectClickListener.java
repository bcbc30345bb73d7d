/*
 * Positive-button handler of the disconnect dialog on HomePageActivity. It clears
 * disconnectRequested and, when a BLE controller exists, sets several BleHelper flags and starts a
 * LogoutThread. In all cases it then clears pairing and logEnabled.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class HomeDisconnectClickListener implements DialogInterface.OnClickListener {
    final HomePageActivity owner;

    HomeDisconnectClickListener(HomePageActivity paramHomePageActivity) {
        owner = paramHomePageActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.owner.disconnectRequested = false;
        // With no controller, no flags are set and no logout thread is started. Only the two flags
        // after the if-block change.
        if (MyApp.getBleController() != null) {
            BleHelper.notifyEnabled = true;
            BleHelper.pairing = false;
            BleHelper.writing = false;
            BleHelper.verified = true;
            LogoutThread localLogoutThread = new LogoutThread(this);
            localLogoutThread.start();
        }
        // These two assignments run on both paths, so pairing and logEnabled are false when the
        // handler returns.
        BleHelper.pairing = false;
        BleHelper.logEnabled = false;
    }
}
