/*
 * Holds a key and a value as strings. The value accessors use the key field and the key accessors
 * use the value field, and each getter returns what its matching setter stored.
 */
package com.calritra.yuqiling.buletooth.entity;

public class StringPair{
    private String key;
    private String value;

    public String getValue() {
        return key;
    }

    public void setValue(String key) {
        this.key = key;
    }

    public String getKey() {
        return value;
    }

    public void setKey(String value) {
        this.value= value;
    }
}
