/*
 * Runs the BLE controller's connect call for the given address on its own thread, so the caller
 * does not wait on it; the activity reference is not used in run.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;

 class ConnectDeviceThread extends Thread{

    final SettingActivity activity;

    String address;

    ConnectDeviceThread(SettingActivity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void run() {
        MyApp.getBleController().connect(address);
    }

}
