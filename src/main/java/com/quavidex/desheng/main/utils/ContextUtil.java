package com.quavidex.desheng.main.utils;

import android.content.Context;

/**
 * Holds the application context, set once in DeshengApp.onCreate.
 */
public class ContextUtil {

    private static Context appContext;

    public static void setAppContext(Context context) {
        // Stores the application context, so no Activity is held.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        // Null until setAppContext has run.
        return appContext;
    }
}
