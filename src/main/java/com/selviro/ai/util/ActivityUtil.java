/*
 * Starts the activity class clazz from context through an explicit Intent.
 */
package com.selviro.ai.util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    public static void jump(Context context, Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));
    }
}
