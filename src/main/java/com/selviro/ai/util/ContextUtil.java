/*
 * Keeps the application context in a static field; getAppContext returns null until setAppContext
 * runs, and a null argument throws.
 */
package com.selviro.ai.util;

import android.content.Context;

/**
 * 持有应用级 Context,FeatureAi.init 时设置。
 */
public class ContextUtil {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
