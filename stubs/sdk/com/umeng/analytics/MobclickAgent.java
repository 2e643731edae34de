// Stand-in for Umeng's event reporting (com.umeng.analytics.MobclickAgent): logs each event with its
// values once UMConfigure.init has run; before that the event is dropped.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        if (UMConfigure.isInit()) Log.i("MobclickAgent", eventId + " " + map);
    }
}
