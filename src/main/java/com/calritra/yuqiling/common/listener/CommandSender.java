package com.calritra.yuqiling.common.listener;

/**
 * A screen's (or MyApp's) command bus: send(bytes) dispatches by length. The 9-byte texts
 * "operation", "landscape" and "stopAlarm", the 12-byte "disconnected" and a 17-byte MAC are local
 * orders; 10 bytes are dropped; any other length is written to the bike (BleProxy.sendMessage).
 */
public interface CommandSender {

    void send(byte[] data);
}
