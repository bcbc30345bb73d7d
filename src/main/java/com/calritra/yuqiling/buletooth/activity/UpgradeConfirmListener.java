/*
 * Starts the OadManager download when the upgrade dialog is confirmed. It disconnects the shared
 * BLE controller, waits scanIntervalMs, and then passes the fragment's pendingData and vehicleId
 * to startDownload.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.OadManager;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    final VersionCheckHandler handler;

    UpgradeConfirmListener(VersionCheckHandler versionCheckHandler) {
        this.handler = versionCheckHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        MyApp.bleController.disconnect();
        try {
            // The sleep runs on the thread that handles the click, normally the UI thread, so the
            // screen stalls for scanIntervalMs; an interrupt only logs, and the download still
            // starts.
            Thread.sleep(BleHelper.scanIntervalMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        OadManager instance = OadManager.getInstance(this.handler.fragment.getActivity());
        MenuLeftFragment menuLeftFragment = this.handler.fragment;
        instance.startDownload(true, menuLeftFragment.pendingData, menuLeftFragment.vehicleId, this.handler.fragment.getActivity());
    }
}
