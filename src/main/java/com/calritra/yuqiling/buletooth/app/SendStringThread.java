package com.calritra.yuqiling.buletooth.app;

/*
*在子线程中连接蓝牙设备
*/
class SendStringThread extends Thread{
    final MyApp app;
    final String msg;

    SendStringThread(MyApp app,String msg){
        this.app = app;
        this.msg = msg;
    }

    //连接蓝牙设备
    @Override
    public void run(){
        // Connects off the main thread, using the 17-byte text from send.
        MyApp.getBleController().connect(msg);
    }
}
