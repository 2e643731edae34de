/*
 * Shows one toast at a time: each call cancels the toast shown before it, then builds and shows
 * the new one on the main thread.
 */
package com.quavidex.desheng.main.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    private static Toast sToast;

    public static void showToast(Context context, String msg){
        showToast(context, msg ,Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context,String msg,int second){
        if (sToast != null) {
            sToast.cancel();
        }
        // Posting to the main looper lets callers on any thread request a toast.
        new Handler(Looper.getMainLooper()).post(
                ()-> {
                    sToast = Toast.makeText(context, msg, second);
                    sToast.show();
                }
        );
    }
}
