/*
 * Writes an 8-byte frame through ByteWriter, whose calls each return the next free offset, then
 * reads it back through ByteReader with one shared ReadPosition as the cursor; reads or writes
 * past the frame must throw.
 */
package com.calritra.yuqiling.bytes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteReaderWriterTest {

    @Test
    public void writtenBytesReadBackUnsignedBigEndianWithCursor() {
        byte[] frame = new byte[8];
        // Only the low byte of 0x1FF is stored, so it reads back as 255.
        int offset = ByteWriter.writeByte(frame, 0, 0x1FF);
        offset = ByteWriter.writeBytes(frame, offset, new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) 0xFD, (byte) 0xFC});
        offset = ByteWriter.writeBytes(frame, offset, new byte[]{0x12, 0x34});
        assertEquals(8, ByteWriter.writeByte(frame, offset, (byte) 0x80));

        ReadPosition pos = new ReadPosition(0);
        assertEquals(255, ByteReader.readUnsignedByteAsShort(frame, 0, pos));
        // Bytes FF FE FD FC read big-endian as unsigned 0xFFFEFDFC, which is 4294901244.
        assertEquals(4294901244L, ByteReader.readUnsignedInt(frame, pos.getPosition(), pos));
        assertEquals(5, pos.getPosition());
        assertEquals(0x1234, ByteReader.readUnsignedShort(frame, pos.getPosition(), pos));
        // 0x80 must read as 128, not -128, so the byte is taken unsigned.
        assertEquals(128, ByteReader.readByteAsLong(frame, pos.getPosition(), pos));
        assertEquals(8, pos.getPosition());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void readingPastTheFrameFails() {
        ByteReader.readUnsignedShort(new byte[]{0x01}, 0, new ReadPosition(0));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void writingPastTheFrameFails() {
        ByteWriter.writeBytes(new byte[2], 1, new byte[]{1, 2});
    }
}
