/*
 * A mutable holder for eight private string settings: host, port, ssid, key, version, region,
 * secret and token. Every setter stores its value as given, and each field is null until set.
 */
package com.calritra.yuqiling.buletooth.entity;

public class DeviceConfig {
    /**
     * host has a setter but no getter, so a value stored here cannot be read back through this
     * class's methods.
     */
    private String host;
    /**
     * port is kept as text, and no parsing or range check happens here.
     */
    private String port;
    private String ssid;
    private String key;
    private String version;
    private String region;
    private String secret;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPort() {
        return port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSsid() {
        return ssid;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getRegion() {
        return region;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getVersion() {
        return version;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSecret() {
        return secret;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
