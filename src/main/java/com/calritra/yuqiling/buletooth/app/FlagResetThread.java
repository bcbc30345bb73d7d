/*
 * Waits timeoutMs on its own thread, then clears the shared showToast flag. If the flag is already
 * false when run starts, the thread ends at once.
 */
package com.calritra.yuqiling.buletooth.app;

import android.os.SystemClock;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

class FlagResetThread extends Thread{
    final MainHandler handler;

    FlagResetThread(MainHandler handler){
        this.handler = handler;
    }

    @Override
    public void run(){
        if (BleHelper.showToast){
            SystemClock.sleep(BleHelper.timeoutMs);
            BleHelper.showToast = false;
        }
    }
}
