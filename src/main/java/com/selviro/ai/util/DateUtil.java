/*
 * Formats epoch milliseconds as local date-time text and durations as zero-padded clock strings;
 * each call builds its own SimpleDateFormat in the default time zone.
 */
package com.selviro.ai.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String convertAbsoluteTime(long millis) {
        return convertAbsoluteTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String convertAbsoluteTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String convertMillisecondsToHHMMSS(long millis) {
        long seconds = millis / 1000;
        // Hours are not wrapped: 3,725,000 ms is 3725 s and gives "01:02:05", while 100 hours
        // gives "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String convertMillisecondsToMMSS(long millis) {
        long seconds = millis / 1000;
        // Minutes are not wrapped at 60, so 3725 s gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
