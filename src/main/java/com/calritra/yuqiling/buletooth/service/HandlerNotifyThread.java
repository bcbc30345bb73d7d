/*
 * Background thread that clears the VersionService running flag and posts an empty message to the
 * service's handler, so the next progress check runs on that handler's thread.
 */
package com.calritra.yuqiling.buletooth.service;

import android.os.Message;

class HandlerNotifyThread extends Thread {

    final ProgressHandler owner;

    HandlerNotifyThread(ProgressHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        this.owner.service.running = false;
        Message message = this.owner.service.handler.obtainMessage();
        this.owner.service.handler.sendMessage(message);
    }
}
