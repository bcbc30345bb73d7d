/*
 * Background thread that asks the app's BLE controller to auto-connect to the given address. It
 * does so only when the shared BleHelper.vibrateEnabled flag is set; otherwise run returns without
 * any work.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class DeviceConnectThread extends Thread {
    final HomePageActivity.HomePageCallback host;
    final String address;

    DeviceConnectThread(HomePageActivity.HomePageCallback host, String address) {
        this.host = host;
        this.address = address;
    }

    @Override public void run() {
        if (BleHelper.vibrateEnabled) {
            MyApp.getBleController().connectAuto(address, true);
        }
    }
}
