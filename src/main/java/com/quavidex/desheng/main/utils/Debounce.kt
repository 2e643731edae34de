package com.quavidex.desheng.main.utils

import android.os.Handler
import android.os.Looper

/**
 * Per-key trailing debounce on the main looper: only the last action scheduled within delayMillis
 * for a key runs.
 */
object Debounce {

    private val handler = Handler(Looper.getMainLooper()) // 用于主线程的处理器
    /**
     * Not synchronized; debounce, cancel and cancelAll should only be called from the main thread.
     */
    private val runnables = mutableMapOf<String, Runnable>()

    /**
     * 防抖函数，用于延迟执行任务
     *
     * @param key 用于标识任务的唯一键
     * @param delayMillis 延迟的时间，单位为毫秒
     * @param action 要执行的任务
     */
    fun debounce(key: String, delayMillis: Long, action: () -> Unit) {
        // 取消之前的任务
        runnables[key]?.let { handler.removeCallbacks(it) }

        // 创建一个新的 Runnable 任务
        val runnable = Runnable {
            // The entry for this key stays in the map after it runs; a later cancel then only
            // removes a callback that has already finished.
            action.invoke()
        }

        // 保存任务引用
        runnables[key] = runnable

        // 延迟执行任务
        handler.postDelayed(runnable, delayMillis)
    }

    /**
     * 取消所有防抖任务
     */
    fun cancelAll() {
        // Removes every pending callback before the map is cleared, so none of them can fire
        // afterwards.
        runnables.forEach { (key, runnable) ->
            handler.removeCallbacks(runnable)
        }
        runnables.clear()
    }

    /**
     * 取消特定防抖任务
     *
     * @param key 用于标识任务的唯一键
     */
    fun cancel(key: String) {
        runnables[key]?.let { handler.removeCallbacks(it) }
        runnables.remove(key)
    }
}
