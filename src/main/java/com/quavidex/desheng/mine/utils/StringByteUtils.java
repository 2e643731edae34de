package com.quavidex.desheng.mine.utils;

import java.nio.charset.StandardCharsets;

public class StringByteUtils {

    /** The bytes as UTF-8 text, up to the first 0x00 (device frames are zero padded). */
    public static String byteArrayToString(byte[] bytes) {
        // A null frame gives empty text.
        if (bytes == null) return "";
        // A frame with no zero byte is decoded whole.
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) end++;
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}
