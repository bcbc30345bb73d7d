/*
 * Holds device status as fifteen private strings. Several accessors use a field with a different
 * name: the battery accessors use power, the power accessors use model2, the name accessors use
 * battery, and the status accessors use name. The other accessors use the field they are named
 * after, and each getter returns what its own setter stored.
 */
package com.calritra.yuqiling.buletooth.entity;

public class DeviceStatus {
    private String battery;
    private String temperature;
    private String version;
    private String mode;
    private String name;
    private String brand;
    private String model;
    private String serial;
    private String color;
    private String gear;
    private String level;
    private String capacity;
    private String power;
    private String model2;
    private String speed;

    /**
     * Stores s in the battery field, which getName reads, and in version. Example: new
     * DeviceStatus("v1") gives getName() "v1" and getVersion() "v1", while getBattery() is null
     * because the power field is untouched. The other fields stay null.
     */
    public DeviceStatus(String s) {
        battery = s;
        this.version = s;
    }

    /**
     * param must not be null, because param.equals throws NullPointerException. Only "color",
     * "battery", "power" and "speed" set anything, and any other key leaves every field null.
     * Example: ("battery","80") stores "80" in the power field, so getBattery() is "80" while
     * getPower(), which reads model2, is null.
     */
    public DeviceStatus(String param,String val) {
        if(param.equals("color")){
            setColor(val);
        }

        if(param.equals("battery")){
            setBattery(val);
        }

        if(param.equals("power")){
            setPower(val);
        }

        if(param.equals("speed")){
            setSpeed(val);
        }
    }
    /**
     * Sets all fifteen fields to the empty string, so no getter returns null unless a setter later
     * stores null.
     */
    public DeviceStatus(){
        battery="";
        temperature="";
        version="";
        mode="";
        name="";
        brand="";
        model="";
        serial="";
        color="";
        gear="";
        level="";
        capacity="";
        power="";
        model2="";
        speed="";
    }
    /**
     * Reads the power field, which setPower does not write; setPower stores into model2.
     */
    public String getBattery() {
        return this.power;
    }

    public void setBattery(String v) {
        this.power = v;
    }

    public String getTemperature() {
        return this.temperature;
    }

    public void setTemperature(String t) {
        this.temperature = t;
    }

    /**
     * Shares the battery field with the one-string constructor.
     */
    public String getName() {
        return this.battery;
    }

    public void setName(String s) {
        this.battery = s;
    }

    public String getGear() {
        return this.gear;
    }

    public void setGear(String gear) {
        this.gear = gear;
    }

    public String getSerial() {
        return this.serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCapacity() {
        return this.capacity;
    }

    public void setCapacity(String value) {
        this.capacity = value;
    }

    /**
     * The status value lives in the name field.
     */
    public String getStatus() {
        return this.name;
    }

    public void setStatus(String status) {
        this.name = status;
    }

    public String getSpeed() {
        return this.speed;
    }

    public void setSpeed(String s) {
        this.speed = s;
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String s) {
        this.mode = s;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getPower() {
        return this.model2;
    }

    public void setPower(String power) {
        this.model2 = power;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setBrand(String manufacturer) {
        this.brand = manufacturer;
    }

}
