/*
 * Builds the byte arrays written to the BLE device, and reads the bound device's MAC from stored
 * login data. Most builders return a new array that starts with 0xC3, followed by a second byte
 * that differs per builder and then the argument bytes. The public static arrays are prebuilt
 * commands shared by every caller. The two MAC verification builders go through readBoundDeviceId
 * and parseMacAddress, so the stored memberId must begin with twelve hex digits.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;
import android.util.Log;

import com.ble.api.BleUtils;
import com.calritra.yuqiling.bytes.ByteWriter;

public class BleCommands {

    /**
     * Gives the same result as readBoundDeviceId; both MAC verification builders call this method.
     */
    public static String getBoundDeviceId(Context context) {
        return readBoundDeviceId(context);
    }


    /**
     * 读取绑定的设备id
     * @param context
     * @return
     */
    public static String readBoundDeviceId(Context context) {
        String memberId = LoginInfoStore.getInstance().getString("memberId", "");
        // The first 12 characters of memberId are taken as the MAC. A memberId shorter than 12
        // characters, including the empty default, makes substring throw
        // StringIndexOutOfBoundsException.
        String  macAddress= memberId.substring(0,12);
        Log.i("获取的绑定设备id ", macAddress);
        return macAddress;
    }

    /**
     * These arrays are public and non-final and are shared by every caller, so a write into one
     * changes it for all later sends.
     */
    static public byte[] cmdMode1 = new byte[]{(byte) 0xC3, (byte) 0x01, (byte) 0x00};
    static public byte[] cmdMode2 = new byte[]{(byte) 0xC3, (byte) 0x00, (byte) 0x01};
    static public byte[] cmdMode3 = new byte[]{(byte) 0xC3, (byte) 0x00, (byte) 0x02};
    static public byte[] cmdMode4 = new byte[]{(byte) 0xC3, (byte) 0x00, (byte) 0x03};
    static public byte[] cmdMode5 = new byte[]{(byte) 0xC3, (byte) 0x00, (byte) 0x04};

    static public byte[] cmdZero = new byte[]{(byte) 0x00};
    static public byte[] cmdBrightness5 = new byte[]{(byte) 0xc3, (byte) 0x88, (byte) 0x05};
    static public byte[] cmdLightOn = new byte[]{(byte) 0xc3, (byte) 0x10, (byte) 0x01};
    static public byte[] cmdPrefix13 = new byte[]{(byte) 0xf3, (byte) 0x01};
    static public byte[] cmdLightOff2 = new byte[]{(byte) 0xc3, (byte) 0x10, (byte) 0x02};

    static public byte[] cmdSpeed1 = new byte[]{(byte) 0xc3, (byte) 0x56, (byte) 0x01};
    static public byte[] cmdSpeed0 = new byte[]{(byte) 0xc3, (byte) 0x56, (byte) 0x00};

    static public byte[] cmdReset0 = new byte[]{(byte) 0xc3, (byte) 0x12, (byte) 0x00};
    static public byte[] cmdReset1 = new byte[]{(byte) 0xc3, (byte) 0x12, (byte) 0x01};
    static public byte[] cmdLock0 = new byte[]{(byte) 0xc3, (byte) 0x11, (byte) 0x00};
    static public byte[] cmdLock1 = new byte[]{(byte) 0xc3, (byte) 0x11, (byte) 0x01};

    static public byte[] cmdStatus1 = new byte[]{(byte) 0xc3, (byte) 0x18, (byte) 0x01};
    static public byte[] cmdStatus2 = new byte[]{(byte) 0xc3, (byte) 0x19, (byte) 0x01};
    static public byte[] cmdStatus3 = new byte[]{(byte) 0xc3, (byte) 0x1A, (byte) 0x01};


    /**
     * Returns a new array on each call with the same bytes as cmdLightOn, so callers can modify it
     * without touching the shared field.
     */
    static public byte[] buildLightOnCommand() {
        byte[] cmd = new byte[]{(byte) 0xc3, (byte) 0x10, (byte) 0x01};
        return cmd;
    }

    /**
     * The 0xC3 0x02 header is written at indices 0–1, and speedLimit is written at index 2 by
     * ByteWriter.writeByte.
     */
    public static byte[] buildSpeedCommand(int speedLimit) {
        byte[] cmd = new byte[3];
        byte[] fixheader = new byte[]{(byte) 0xc3, (byte) 0x02};
        ByteWriter.writeBytes(cmd, 0, fixheader);
        ByteWriter.writeByte(cmd, 2, speedLimit);
        return cmd;
    }

    /**
     * Each cast keeps only the low 8 bits, so a distanceLimit of 300 is sent as 44 (300 − 256).
     */
    public static byte[] buildDistanceCommand(int distanceLimit, int accuracy) {
        byte[] cmd = new byte[]{(byte) 0xc3, (byte) 0x17, (byte) distanceLimit, (byte) accuracy};
        return cmd;
    }


    /**
     * 发送颜色指令
     * @param r
     * @param g
     * @param b
     * @return
     */
    public static byte[] buildColorCommand(int r, int g, int b) {
        // After the 0x43 byte the channels are written in g, r, b order, so the byte order differs
        // from the r, g, b argument order.
        int colorCount = 4;
        byte[] cmd = new byte[colorCount];
        // writeByte 返回下一个写入位置
        int offset = ByteWriter.writeByte(cmd, 0, 0x43);
        offset = ByteWriter.writeByte(cmd, offset, g);
        offset = ByteWriter.writeByte(cmd, offset, r);
        ByteWriter.writeByte(cmd, offset, b);
        return cmd;
    }

    /**
     * 发送混合指令
     * @param index  操作下标 索引
     * @param operation  操作状态
     * @param effect
     * @return
     */
    public static byte[] buildMixCommand(int index, int operation, String effect) {
        // effect is a three-character binary string mapped to 0–7, so "101" gives 5. Any other
        // string leaves follow at 0, and a null effect throws NullPointerException at the switch.
        int follow = 0;
        switch (effect) {
            case "000": {
                follow = 0;
                break;
            }
            case "001": {
                follow = 1;
                break;
            }
            case "010": {
                follow = 2;
                break;
            }
            case "011": {
                follow = 3;
                break;
            }
            case "100": {
                follow = 4;
                break;
            }
            case "101": {
                follow = 5;
                break;
            }
            case "110": {
                follow = 6;
                break;
            }
            case "111": {
                follow = 7;
                break;
            }
        }
        System.out.println("mix  " + effect);
        // Five bytes: C3 0E, then index, operation and follow, each cut to its low 8 bits.
        return new byte[]{(byte) 0xc3, (byte) 0x0e, (byte) index, (byte) operation, (byte) follow};
    }

    /**
     * 生成PIN码
     */
    public static byte[] buildPinVerifyCommand(String pin) {
        // Bytes 2–4 of this template are always overwritten below; only C7 55 remain.
        byte[] value = new byte[]{(byte) 0xc7, (byte) 0x55, (byte) 0x21, (byte) 0x02, (byte) 0x18};
        // pin needs at least six characters, read as three two-digit groups parsed in base 10. For
        // example, "123456" gives 12, 34, 56, so the command is C7 55 0C 22 38. A group that is
        // not a number throws NumberFormatException.
        String hex = pin.substring(0, 2);

        int left0 = Integer.parseInt(hex);

        hex = pin.substring(2, 4);

        int left1 = Integer.parseInt(hex);
        hex = pin.substring(4, 6);

        int left2 = Integer.parseInt(hex);

        value[2] = (byte) left0;
        value[3] = (byte) left1;
        value[4] = (byte) left2;
        System.out.println("PIN码     " + pin + " " + BleUtils.formatBytes(value));
        return value;
    }

    /**
     * @param flag 开关 true表示开启 false表示关闭
     * @return
     */
    public static byte[] buildSwitchCommand(boolean flag) {
        if (flag) {
            return new byte[]{(byte) 0xc3, (byte) 0x0F, (byte) 0x01};
        }
        return new byte[]{(byte) 0xc3, (byte) 0x0F, (byte) 0x02};
    }

    public static byte[] buildToggleCommand(boolean toggle) {
        // This mapping is the reverse of buildSwitchCommand: true sends 0x02 and false sends 0x01.
        if (toggle) {
            return new byte[]{(byte) 0xc3, (byte) 0x07, (byte) 0x02};
        }
        return new byte[]{(byte) 0xc3, (byte) 0x07, (byte) 0x01};
    }

    /**
     * Same layout as buildSpeedCommand but with second byte 0x0B. true maps to 0x00 and false to
     * 0x01.
     */
    public static byte[] buildModeCommand(boolean flag) {
        byte[] value = new byte[3];
        byte[] fixHeader = new byte[]{(byte) 0xc3, (byte) 0x0b};
        ByteWriter.writeBytes(value, 0, fixHeader);
        if (flag) {
            ByteWriter.writeByte(value, 2, 0x00);
        } else {
            ByteWriter.writeByte(value, 2, 0x01);
        }
        return value;
    }


    /**
     * Removes colons, then parses six two-digit hex pairs. "AA:BB:CC:DD:EE:FF" and "AABBCCDDEEFF"
     * both give AA BB CC DD EE FF. Null input returns null. Fewer than 12 hex digits throws
     * StringIndexOutOfBoundsException, a non-hex pair throws NumberFormatException, and characters
     * after the twelfth are ignored.
     */
    public static byte[] parseMacAddress(String address) {
        if (address != null) {
            address = address.replace(":", "");
            byte results[] = new byte[6];
            for (int i = 0; i < results.length; i++) {
                int byteStr = Integer.parseInt(address.substring((i * 2), (i * 2 + 2)), 16);
                results[i] = (byte) byteStr;
            }
            return results;
        }
        return null;
    }

    /**
     * Seven bytes: the 0x33 marker, then the six MAC bytes taken from the stored memberId.
     */
    public static byte[] buildVerifyMacCommand(Context context) {
        byte[] value = new byte[7];

        byte[] flagHeader = new byte[]{(byte) 0x33};
        System.arraycopy(flagHeader, 0, value, 0, flagHeader.length);

        String address = getBoundDeviceId(context);
        byte[] macBytes = parseMacAddress(address);

        System.arraycopy(macBytes, 0, value, 1, macBytes.length);
        System.out.println("发送验证mac地址     " + address + " " + BleUtils.formatBytes(value));
        return value;
    }

    /**
     * Identical to buildVerifyMacCommand except that the first byte is 0x23.
     */
    public static byte[] buildAltVerifyMacCommand(Context context) {
        byte[] value = new byte[7];

        byte[] flagHeader = new byte[]{(byte) 0x23};
        System.arraycopy(flagHeader, 0, value, 0, flagHeader.length);

        String address = getBoundDeviceId(context);
        byte[] macBytes = parseMacAddress(address);

        System.arraycopy(macBytes, 0, value, 1, macBytes.length);
        System.out.println("发送验证mac地址     " + address + " " + BleUtils.formatBytes(value));
        return value;
    }

    /**
     * 发送声音开关指令
     * @param flag
     * @return
     */
    public static byte[] buildSoundCommand(boolean flag) {
        // true maps to 0x00 and false to 0x01, the same pattern as buildModeCommand.
        if (flag) {
            return new byte[]{(byte) 0xc3, (byte) 0x06, (byte) 0x00};
        }
        return new byte[]{(byte) 0xc3, (byte) 0x06, (byte) 0x01};
    }

}
