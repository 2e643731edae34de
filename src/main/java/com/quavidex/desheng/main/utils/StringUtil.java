/*
 * Whitespace counts as content, so " " is neither null nor empty.
 */
package com.quavidex.desheng.main.utils;

public class StringUtil {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
