package com.calritra.yuqiling.buletooth.app;

import android.os.Looper;

//在本线程中运行消息循环
class LooperThread extends Thread{
    final AppInitializer initializer;

    LooperThread(AppInitializer initializer){
        this.initializer = initializer;
    }

    /**
     * Prepares a looper and then blocks in loop(). run returns only if that looper is quit.
     */
    @Override
    public void run(){
        Looper.prepare();       //pepares the current thread to receive messages.
        Looper.loop();          //runs the message queue in this(当前) thread.
    }
}
