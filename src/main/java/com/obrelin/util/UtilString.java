package com.obrelin.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Byte helpers for the publish payload: lengths are 2-byte and the time stamp 4-byte, both big
 * endian.
 */
public class UtilString {

    public static byte[] length2Bytes(int length) {
        return new byte[]{(byte) (length >> 8), (byte) length};
    }

    public static int bytes2Length(DataInputStream dis) throws IOException {
        return dis.readUnsignedShort();
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Reads the bytes as one unsigned big-endian number.
     */
    public static int byteToInt2(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static byte[] listToByte(List<byte[]> byteList) {
        int length = 0;
        for (byte[] bytes : byteList) {
            length += bytes.length;
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] bytes : byteList) {
            System.arraycopy(bytes, 0, result, pos, bytes.length);
            pos += bytes.length;
        }
        return result;
    }
}
