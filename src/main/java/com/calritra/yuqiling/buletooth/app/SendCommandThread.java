/*
 * Writes the first mode command to the controller five times, 50 ms apart. It runs on its own
 * thread so the sleeps do not block the caller, and each send result is discarded.
 */
package com.calritra.yuqiling.buletooth.app;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.utils.BleCommands;

//发送模式
class SendCommandThread extends Thread{
    final MyApp app;

    SendCommandThread(MyApp app){
        this.app = app;
    }

    @Override
    public void run(){
        int i = 0;
        int j = 5;
        while(i < j){
            boolean b = MyApp.getBleController().sendMessage(BleCommands.cmdMode1,true);
            SystemClock.sleep(50L);
            i += 1;
        }
    }
}
