package com.calritra.yuqiling.buletooth.service;

import java.util.TimerTask;

/**
 * Task that connects again to the last known address.
 */
class ReconnectTask extends TimerTask {

    final BleGattCallback owner;

    ReconnectTask(BleGattCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        // Reads proxy.address when the timer fires, not when the task was scheduled.
        BleProxy proxy = this.owner.proxy;

        proxy.connect(proxy.address);
    }
}
