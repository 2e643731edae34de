/*
 * Keeps one process-wide list of live activities so that all of them can be finished or recreated
 * together. The holder class creates the single instance on the first getInstance call, and every
 * method locks that instance, so callers on any thread share one list.
 */
package com.selviro.ai.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * AI 模块已打开的界面栈;界面创建时 addActivity,销毁时 removeActivity
 */
public class ActivityManager {

    /**
     * Insertion order is kept; an activity added twice stays listed once after a single
     * removeActivity.
     */
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return Singleton.instance;
    }

    private static final class Singleton {
        private static final ActivityManager instance = new ActivityManager();
    }

    public synchronized void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有界面
     */
    public synchronized void finishAll() {
        // The copy keeps the loop independent of any add or remove made on the list while it runs.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activityList.clear();
    }

    /**
     * 重建所有界面(如切换语言后)
     */
    public synchronized void recreate() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.recreate();
        }
    }
}
