/*
 * Sends the speed command built from the given level five times, 50 ms apart, off the caller's
 * thread.
 */
package com.calritra.yuqiling.buletooth.app;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.utils.BleCommands;

/*连续发送5次档位命令*/
class SendLevelThread extends Thread{
    final MyApp app;
    final int speed;

    SendLevelThread(MyApp app, int speed){
        this.app = app;
        // send has already replaced a stored -1 with 2, so this value is whatever level the
        // preferences gave.
        this.speed = speed;
    }

    @Override
    public void run(){
        int i = 0;
        int j = 5;
        while(i < j){
                    // A fresh command array is built on every pass, and the result of each send is
                    // ignored.
                    boolean b = MyApp.getBleController().sendMessage(BleCommands.buildSpeedCommand(speed),true);
                    SystemClock.sleep(50L);
                    i += 1;
        }
    }
}
