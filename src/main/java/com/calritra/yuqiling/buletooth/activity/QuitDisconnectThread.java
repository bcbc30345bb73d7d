/*
 * Calls the BLE controller's disconnect off the calling thread and catches any Exception, printing
 * it instead of letting it end the thread as uncaught.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.app.MyApp;

 class QuitDisconnectThread extends Thread {

    final QuitActivity activity;

    QuitDisconnectThread(QuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MyApp.getBleController().disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
