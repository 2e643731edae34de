package com.quavidex.desheng.main.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class AppUtil {

    private static final String TAG = "AppUtil";

    /** Opens the url in the phone's browser; an empty url or no browser does nothing. */
    public static void jumpWebBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no browser for " + url);
        }
    }
}
