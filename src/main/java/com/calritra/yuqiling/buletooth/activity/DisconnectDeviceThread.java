/*
 * Disconnects the BLE controller on a background thread, but only when state is exactly
 * "disconnected"; null or any other string does nothing.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;

 class DisconnectDeviceThread extends Thread{

    final SettingActivity activity;

    String state;

    DisconnectDeviceThread(SettingActivity activity, String state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        if ("disconnected".equals(state)) {
            MyApp.getBleController().disconnect();
        }
    }
}
