/*
 * Null-tolerant string helpers: emptiness and equality checks, whole-string regex matching,
 * stripping leading punctuation, taking the first digit run and a similarity score based on edit
 * distance.
 */
package com.selviro.ai.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 整串是否匹配正则,null 不匹配
     */
    public static boolean isMatch(String str, String regex) {
        // Pattern.matches compiles regex on each call and must cover the whole string: "abc"
        // against "b" is false, and against ".b." it is true.
        return str != null && Pattern.matches(regex, str);
    }

    /**
     * 去掉开头的标点和空白(识别结果常以标点开头)
     */
    public static String removeLeadingPunctuationAndSpaces(String str) {
        if (str == null) return null;
        // Strips Unicode punctuation, separators and whitespace, so ", hello" becomes "hello";
        // punctuation later in the string stays.
        return str.replaceFirst("^[\\p{P}\\p{Z}\\s]+", "");
    }

    /**
     * 第一个连续数字串(如电话号码),没有则返回空串
     */
    public static String extractFirstNumber(String str) {
        if (str == null) return "";
        // Without flags, \d matches only ASCII 0-9, so "tel 138-0013" yields "138".
        Matcher matcher = Pattern.compile("\\d+").matcher(str);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * 相似度 0..1:1 - 编辑距离 / 较长串长度
     */
    public static float similarity(String a, String b) {
        if (a == null || b == null) return 0f;
        int maxLen = Math.max(a.length(), b.length());
        if (maxLen == 0) return 1f;
        int[] prev = new int[b.length() + 1];
        int[] curr = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            curr[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                // Each cell takes the cheapest of insertion, deletion and substitution; after the
                // swap below, prev holds the finished row.
                curr[j] = Math.min(Math.min(curr[j - 1] + 1, prev[j] + 1), prev[j - 1] + cost);
            }
            int[] t = prev;
            prev = curr;
            curr = t;
        }
        // "kitten" against "sitting" has distance 3 and a longer length of 7, giving about 0.571;
        // an empty a gives 0 unless b is empty too.
        return 1f - (float) prev[b.length()] / maxLen;
    }
}
