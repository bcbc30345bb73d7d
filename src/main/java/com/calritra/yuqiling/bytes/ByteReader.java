/*
 * Static big-endian readers that return an unsigned value starting at readPosition and store the
 * index just past the bytes read into readPos. readPos is only written, so callers pass the start
 * index separately. An index past the end throws before readPos changes.
 */
package com.calritra.yuqiling.bytes;

public class ByteReader {
    
    public static int readUnsignedShort(byte[] buffer, int readPosition, ReadPosition readPos) {
        // Bytes {0x12, 0x34} at 0 give 0x1234 = 4660, and readPos becomes 2.
        int result = ((buffer[readPosition++] & 0xFF) << 8) | (buffer[readPosition++] & 0xFF);
        readPos.setPosition(readPosition);
        return result;
    }

    public static long readUnsignedInt(byte[] buffer, int readPosition, ReadPosition readPos) {
        long result = (((long) (buffer[readPosition++] & 0xFF)) << 24)
                | (((long) (buffer[readPosition++] & 0xFF)) << 16)
                | (((long) (buffer[readPosition++] & 0xFF)) << 8)
                | (((long) (buffer[readPosition++] & 0xFF)));
        readPos.setPosition(readPosition++);
        // Four 0xFF bytes give 4294967295 as a long, not -1; readPos is start + 4.
        return result & 0xFFFFFFFFL;
    }

    public static short readUnsignedByteAsShort(byte[] buffer, int readPosition, ReadPosition readPos) {
        short result = (short) buffer[readPosition++];
        readPos.setPosition(readPosition++);

        // Masking drops sign extension: byte 0xF0 (-16) returns 240, and readPos advances by 1.
        return (short) (result & 0xFF);
    }

    public static long readByteAsLong(byte[] buffer, int readPosition, ReadPosition readPos) {
        long result = (long) buffer[readPosition++];
        readPos.setPosition(readPosition++);

        // Same as above but as a long: 0xF0 gives 240L.
        return result & 0xFF & 0xFFFFFFFFL;
    }

}
