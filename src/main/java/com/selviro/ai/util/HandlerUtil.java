/*
 * Lazily creates one instance that holds a main-thread Handler and a Handler on its own background
 * HandlerThread; callers post, delay and cancel Runnables on either queue.
 */
package com.selviro.ai.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 主线程 Handler 与一个后台 HandlerThread。
 */
public class HandlerUtil {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler threadHandler;

    private HandlerUtil() {
        HandlerThread handlerThread = new HandlerThread("HandlerUtil");
        // The thread must be started before getLooper, which waits until the looper is prepared;
        // nothing here ever quits the thread.
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    public static HandlerUtil getInstance() {
        return Singleton.instance;
    }

    private static final class Singleton {
        private static final HandlerUtil instance = new HandlerUtil();
    }

    public void runTaskOnMainThread(Runnable task) {
        mainHandler.post(task);
    }

    public void runDelayTaskOnMainThread(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void removeTaskOnMainThread(Runnable task) {
        // Cancels only pending posts of this same Runnable instance; a task that is already
        // running is unaffected.
        mainHandler.removeCallbacks(task);
    }

    public void runDelayTaskOnHandlerThread(Runnable task, long delayMillis) {
        threadHandler.postDelayed(task, delayMillis);
    }

    public void removeAllTaskOnHandlerThread() {
        // The null token clears every queued callback and message on the background thread,
        // including tasks posted by other callers.
        threadHandler.removeCallbacksAndMessages(null);
    }
}
