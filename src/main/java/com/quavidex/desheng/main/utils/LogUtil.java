/*
 * Wraps android.util.Log so each tag is the shared app prefix, a space, then the caller's tag;
 * setLogTag changes the prefix for all later calls.
 */
package com.quavidex.desheng.main.utils;

import android.util.Log;

public class LogUtil {
    private static String APP_TAG = "RIROLog";

    public static void setLogTag(String tag) {
        APP_TAG = tag;
    }

    public static void debug(String tag, String msg) {
            Log.d(APP_TAG + " " + tag, msg);
    }

    public static void info(String tag, String msg) {
            Log.i(APP_TAG + " " + tag, msg);
    }

    public static void error(String tag, String msg) {
            Log.e(APP_TAG + " " + tag, msg);

    }
}
