/*
 * Disconnects the BLE controller on its own thread, printing and swallowing any exception so a
 * failed disconnect does not crash the app.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;

class HomePageStopThread extends Thread {
    HomePageStopThread(HomePageActivity activity) {
        this.activity = activity;
    }

    public void run() {

        try {
            MyApp.getBleController().disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final HomePageActivity activity;
}
