/*
 * Rescales the display density so that 360 dp spans the screen width. setCustomDensity is called
 * per activity. The first call records the app's real density and scaled density. Every call then
 * writes the computed density, scaled density and dpi into both the application's and the
 * activity's DisplayMetrics. Views inflated before the call keep the old sizes.
 */
package com.quavidex.desheng.main.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * Screen adaptation by density: the design width (360 dp) fills the screen width, so layouts
 * scale the same on every phone. The user's font scale is kept.
 */
public class ScreenAdaptation {

    private static final float DESIGN_WIDTH_DP = 360f;
    /**
     * Static, and zero until the first call, which makes it the marker for whether the real values
     * have been recorded.
     */
    private static float sNonCompatDensity;
    private static float sNonCompatScaledDensity;

    public static void setCustomDensity(@NonNull Activity activity, @NonNull final Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // The real values are captured, and the font listener registered, only once per process.
        if (sNonCompatDensity == 0) {
            sNonCompatDensity = appDisplayMetrics.density;
            sNonCompatScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(@NonNull Configuration newConfig) {
                    // After a configuration change with a font scale, the new scaled density is
                    // taken up and applied at the next setCustomDensity call.
                    if (newConfig.fontScale > 0) {
                        sNonCompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // For example, on a screen 1080 px wide, 1080 / 360 = 3.0, so 1 dp becomes 3 px.
        final float targetDensity = appDisplayMetrics.widthPixels / DESIGN_WIDTH_DP;
        // Keeps the user's font ratio: a real density of 2.75 and a scaled density of 3.025 give
        // 1.1, so text scales at 3.0 × 1.1 = 3.3.
        final float targetScaledDensity = targetDensity * (sNonCompatScaledDensity / sNonCompatDensity);
        // 160 dpi is density 1, so a density of 3.0 gives 480.
        final int targetDensityDpi = (int) (160 * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        // The activity's own metrics are set too, since its views read their sizes from the
        // activity's resources.
        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
