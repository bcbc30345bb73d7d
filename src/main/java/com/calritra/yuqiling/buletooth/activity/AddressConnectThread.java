package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;

/**
 * Connects to the given device address off the UI thread.
 */
class AddressConnectThread extends Thread {
    final QuitActivity activity;
    final String address;

    AddressConnectThread(QuitActivity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void run() {
        MyApp.getBleController().connect(address);
    }
}
