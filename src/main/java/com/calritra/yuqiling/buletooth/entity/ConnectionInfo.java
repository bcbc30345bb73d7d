/*
 * A plain holder for name, MAC and UUID strings. Nothing is validated, and each field stays null
 * until its setter runs.
 */
package com.calritra.yuqiling.buletooth.entity;

public class ConnectionInfo {

    private String name;
    private String mac;
    private String uuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
