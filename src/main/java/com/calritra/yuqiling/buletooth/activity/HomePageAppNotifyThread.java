/*
 * Background thread that asks the app's shared BLE controller to connect using the given string,
 * keeping the connect call off the caller's thread.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;

class HomePageAppNotifyThread extends Thread {
    final HomePageActivity activity;
    final String message;

    HomePageAppNotifyThread(HomePageActivity ac, String s) {
        this.activity = ac;
        this.message = s;
    }

    @Override
    public void run() {
        MyApp.getBleController().connect(this.message);
    }
}
