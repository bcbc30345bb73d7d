/*
 * Writes bytes into dest at offset and returns the next free offset, so calls can be chained.
 */
package com.calritra.yuqiling.bytes;

public class ByteWriter {

    public static int writeByte(byte[] dest, int offset, int value) {
        // Keeps only the low 8 bits: 0x1FF is stored as 0xFF (-1).
        return writeByte(dest, offset, (byte) value);
    }

    public static int writeByte(byte[] dest, int offset, byte value) {
        dest[offset++] = value;
        return offset;
    }

    public static int writeBytes(byte[] dest, int offset, byte[] value) {
        // Copies all of value; if it does not fit after offset, arraycopy throws.
        System.arraycopy(value, 0, dest, offset, value.length);
        offset += value.length;
        return offset;
    }
}
