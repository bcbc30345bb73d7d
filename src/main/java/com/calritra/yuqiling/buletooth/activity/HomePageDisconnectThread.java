/*
 * Background thread that disconnects the shared BLE controller only when the state passed in
 * equals "disconnected"; any other value makes run do nothing.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;

class HomePageDisconnectThread extends Thread {
    final HomePageActivity activity;
    final String state;

    HomePageDisconnectThread(HomePageActivity ac, String s) {
        this.activity = ac;
        this.state = s;
    }

    @Override
    public void run() {
        // The constant comes first, so a null state fails the check instead of throwing.
        if ("disconnected".equals(this.state)) {
            MyApp.getBleController().disconnect();
        }
    }
}
