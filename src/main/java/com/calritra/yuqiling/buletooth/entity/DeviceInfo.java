package com.calritra.yuqiling.buletooth.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A per-device record that pairs an Android BluetoothDevice with type, level, power, signal
 * strength, heart rate, battery and a connection flag. Every field is independent, and the setters
 * store values without any checks.
 */
public class DeviceInfo {

    private int type;
    /**
     * device is null until setDevice runs, so getDevice can return null.
     */
    private BluetoothDevice device;
    /**
     * level can be set but has no getter.
     */
    private int level;
    private int power;
    /**
     * connected starts false and every int field starts at 0, so an unset battery or heart rate
     * reads 0, not a missing value.
     */
    private boolean connected = false;
    private int rssi;//信号强度
    private int heartRate;  //心率
    private int battery;

    public BluetoothDevice getDevice(){
        return device;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getRssi() {
        return rssi;
    }


    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
    public void setLevel(int level) {
        this.level = level;
    }

    public int getPower() {
        return power;
    }
    public void setPower(int power) {
        this.power = power;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public boolean isConnected() {
        return connected;
    }

}
