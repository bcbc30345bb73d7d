/*
 * Holds three strings, with each accessor pair stored in a field of another name: token goes in
 * port, host in token, and port in host. Each getter still returns what its own setter stored.
 */
package com.calritra.yuqiling.buletooth.entity;

public class SettingsInfo {

    private String token;
    private String host;
    private String port;

    public String getToken() {
        return port;
    }

    public void setToken(String token) {
        this.port = token;
    }

    public String getHost() {
        return token;
    }

    public void setHost(String host) {
        this.token = host;
    }

    public String getPort() {
        return host;
    }

    public void setPort(String port) {
        this.host = port;
    }
}
