/*
 * Returns the text with a foreground colour span over each non-overlapping occurrence of keyword,
 * matched case-sensitively.
 */
package com.selviro.ai.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanColorUtil {

    /**
     * 给 text 中每处 keyword 着色
     */
    public static SpannableStringBuilder colorizeKeyword(String text, String keyword, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (keyword == null || keyword.isEmpty()) return builder;
        int index = text.indexOf(keyword);
        while (index >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so "aaa" with keyword "aa" colours
            // only positions 0 to 2.
            index = text.indexOf(keyword, index + keyword.length());
        }
        return builder;
    }
}
