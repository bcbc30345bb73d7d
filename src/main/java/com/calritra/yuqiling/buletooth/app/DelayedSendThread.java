/*
 * Sends the third mode command through the app's command sender on its own thread. When logging is
 * on and the toast claim succeeds, it first sleeps one scan interval, which keeps the wait off the
 * handler thread.
 */
package com.calritra.yuqiling.buletooth.app;

import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

//按需延时后发送命令
class DelayedSendThread extends Thread{
    final MainHandler handler;

    DelayedSendThread(MainHandler handler){
        this.handler = handler;
    }

    @Override
    public void run(){
        // dataListener stays null until onCreate sets it to the app, and until then nothing is
        // sent.
        if(handler.app.dataListener != null){
            // claimShowToast is called only when logEnabled is true, because && stops early.
            boolean shouldWait = BleHelper.logEnabled && BleHelper.claimShowToast();
            if (shouldWait){
                try{
                    Thread.sleep(BleHelper.scanIntervalMs);
                } catch(InterruptedException e){
                    // An interrupt only prints the stack trace, and the command is still sent.
                    e.printStackTrace();
                }
            }
            // send routes cmdMode3 by its byte length.
            handler.app.dataListener.send(BleCommands.cmdMode3);
        }
    }
}
