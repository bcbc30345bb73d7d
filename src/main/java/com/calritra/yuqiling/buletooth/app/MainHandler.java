/*
 * Handles messages on the looper it was created on. Message 10 stops and clears the app's timer,
 * message 12 starts a delayed send, and every message starts a flag reset.
 */
package com.calritra.yuqiling.buletooth.app;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MyApp app;

    MainHandler(MyApp app) {
        this.app = app;
    }


    @Override
    public void handleMessage(Message msg){
        switch(msg.what){
            case 10:
                MyApp.timerStopped = true;
                this.app.cancelTimer(); //释放定时器
                break;
            case 12:
                new DelayedSendThread(this).start();
                break;
        }
        // Runs after every message, including those whose what is neither 10 nor 12.
        new FlagResetThread(this).start();
    }
}
