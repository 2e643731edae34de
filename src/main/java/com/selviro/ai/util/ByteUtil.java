/*
 * Joins two byte arrays into a new one and copies a range out of one array; null arrays or
 * out-of-range bounds throw.
 */
package com.selviro.ai.util;

public class ByteUtil {

    public static byte[] mergeArrays(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static byte[] sliceByteArray(byte[] src, int start, int length) {
        byte[] result = new byte[length];
        System.arraycopy(src, start, result, 0, length);
        return result;
    }
}
