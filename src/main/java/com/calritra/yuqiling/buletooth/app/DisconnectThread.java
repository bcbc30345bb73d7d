/*
 * Disconnects the BLE controller on a separate thread, but only when the message text is exactly
 * "disconnected". Any other text does nothing.
 */
package com.calritra.yuqiling.buletooth.app;

/**
* 手动断开连接
*/
class DisconnectThread extends Thread{
    final MyApp app;
    final String msg;

    DisconnectThread(MyApp app,String msg){
        this.app = app;
        this.msg = msg;
    }

    @Override
    public void run(){
        if("disconnected".equals(msg)){
            MyApp.getBleController().disconnect();
        }
    }
}
