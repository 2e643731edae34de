/*
 * Wraps one SharedPreferences file behind a lazily created singleton. Every getter and setter uses
 * sp, so any call before init throws NullPointerException.
 */
package com.selviro.ai.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 单例,init(ctx, name) 之后才能读写。
 */
public class SpUtil {

    private SharedPreferences sp;

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        return Singleton.instance;
    }

    private static final class Singleton {
        private static final SpUtil instance = new SpUtil();
    }

    public void init(Context context, String name) {
        // Uses the application context in private mode; calling init again points every later call
        // at the newly named file.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after returns the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
