package com.quavidex.desheng.main.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Immersive status bar: content is drawn under a transparent status bar with dark icons, and the
 * page root is padded down by the status bar height.
 */
public class StatusBarAdaptation {

    public static void initStatusBar(Activity activity, View root) {
        Window window = activity.getWindow();
        // Content now draws behind the status bar, so the root padding below is what keeps it
        // clear of the bar.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Dark icons keep the bar readable over the light content showing through.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
        if (root != null) {
            // Adds to the current top padding, so calling this twice on one root pads it twice.
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + getStatusBarHeight(),
                    root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    /** Status bar height in pixels, from the system dimension. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // When the dimension is missing this gives 0 and the root is not padded.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
