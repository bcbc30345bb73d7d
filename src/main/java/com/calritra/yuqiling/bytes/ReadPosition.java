/*
 * Mutable int holder that lets ByteReader's static methods report the next read index alongside
 * their return value.
 */
package com.calritra.yuqiling.bytes;

public class ReadPosition {
    private int position;

    public ReadPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
