/*
 * Keeps one SharedPreferences file behind a process-wide singleton. init builds it once, and later
 * init calls change nothing. getInstance stays null until then, and every typed getter and setter
 * reads or writes that same file.
 */
package com.quavidex.desheng.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own SharedPreferences file; {@link #init} must run first (DeshengApp.onCreate).
 */
public class SpUtils {

    private static final String SP_NAME = "desheng_sp";
    private static SpUtils instance;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new SpUtils(context);
    }

    public static SpUtils getInstance() {
        return instance;
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getLong already sees the new value.
        sp.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
