package com.calritra.yuqiling.buletooth.entity;

/**
 * Holds model, firmware, hardware version and serial number strings. Model and firmware have both
 * getters and setters.
 */
public class DeviceSettings {
    private String model;
    private String firmware;
    /**
     * No setter is declared for hardwareVersion or serialNumber, and nothing in the class assigns
     * them, so their getters return null.
     */
    private String hardwareVersion;
    private String serialNumber;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getModel() {
        return model;
    }
}
