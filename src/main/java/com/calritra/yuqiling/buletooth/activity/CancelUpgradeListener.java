/*
 * Handles the cancel button of the upgrade dialog that VersionCheckHandler builds: pressing it
 * only sets BleHelper.vibrateEnabled back to true, the same flag the up-to-date branch sets.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

class CancelUpgradeListener implements DialogInterface.OnClickListener {
    final VersionCheckHandler handler;

    CancelUpgradeListener(VersionCheckHandler versionCheckHandler) {
        this.handler = versionCheckHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        BleHelper.vibrateEnabled = true;
    }
}
