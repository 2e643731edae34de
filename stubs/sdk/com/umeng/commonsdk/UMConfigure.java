// Stand-in for Umeng's set-up (com.umeng.commonsdk.UMConfigure): remembers the key and channel;
// MobclickAgent logs events only after init.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey;
    private static String channel;
    private static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        // pushSecret is ignored and nothing reaches Umeng's servers; init only sets the flag.
        initialized = true;
        Log.i("UMConfigure", "init " + appKey + " channel " + channel + " device type " + deviceType);
    }

    public static boolean isInit() {
        return initialized;
    }
}
