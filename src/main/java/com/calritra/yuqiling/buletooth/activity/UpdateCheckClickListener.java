/*
 * Dialog click handler on the left menu that begins an update check. It turns off BLE vibration,
 * disconnects the controller and shows a loading dialog, then starts scanning and checks devices
 * that are already connected.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoadingDialogManager;

class UpdateCheckClickListener implements DialogInterface.OnClickListener {
    final MenuLeftFragment fragment;

    UpdateCheckClickListener(MenuLeftFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        BleHelper.vibrateEnabled = false;
        MyApp.getBleController().disconnect();
        LoadingDialogManager.showDialog("检查更新", this.fragment.getActivity());
        this.fragment.startScan();
        this.fragment.checkConnectedDevices();
    }
}
