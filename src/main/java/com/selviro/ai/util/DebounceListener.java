/*
 * Forwards a click to onClick() only if at least interval ms (default 500) have passed since the
 * last forwarded click.
 */
package com.selviro.ai.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防抖点击:间隔内的重复点击被忽略
 */
public abstract class DebounceListener implements View.OnClickListener {

    private final long interval;
    private long lastClickTime;

    public DebounceListener() {
        this(500);
    }

    public DebounceListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks leave lastClickTime unchanged: clicks at 1000, 1300 and 1600 ms forward
        // the ones at 1000 and 1600.
        if (now - lastClickTime < interval) return;
        lastClickTime = now;
        onClick();
    }

    protected abstract void onClick();
}
