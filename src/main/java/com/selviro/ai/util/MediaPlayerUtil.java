/*
 * Wraps one MediaPlayer and turns its callbacks, plus the wrapper's own start, pause and stop
 * calls, into events on a single OnMediaPlayerEventListener. setDataSource resets the player and
 * prepares asynchronously, so start belongs after onPrepared. While playing, a Runnable on the
 * main looper reports progress as a percentage every second and stops reposting once playback
 * halts. After release the player is null, and every method either does nothing or returns false
 * or 0.
 */
package com.selviro.ai.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;

public class MediaPlayerUtil {

    private static final String TAG = "MediaPlayerUtil";

    private MediaPlayer mediaPlayer;
    private final Handler handler;
    /**
     * Read by each callback when it fires, so a listener set later still receives events; while it
     * is null, events are dropped.
     */
    private OnMediaPlayerEventListener listener; // 统一的事件监听器

    // 进度更新 Runnable
    private final Runnable progressUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            // Stops rescheduling itself once the player is paused, stopped, finished or released,
            // so pause needs no explicit cancel.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int totaltime = mediaPlayer.getDuration();
                int currenttime = mediaPlayer.getCurrentPosition();
                // Guards the division below; a zero duration ends the update loop without
                // reporting.
                if (totaltime == 0) {
                    return;
                }
                LogUtil.debug(TAG, " " + currenttime + " " + totaltime);
                if (listener != null) {
                    // Integer percent, rounded down: at 7500 ms of 30000 ms this reports 25.
                    listener.onProgressUpdate(currenttime * 100 / totaltime);
                }
                // 每隔 1 秒更新一次进度
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 构造函数
     */
    public MediaPlayerUtil() {
        mediaPlayer = new MediaPlayer();

        // 监听准备完成事件
        mediaPlayer.setOnPreparedListener(mp -> {
            if (listener != null) {
                listener.onPrepared(); // 回调准备完成
            }
        });

        // 监听播放完成事件
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompletion(); // 回调播放完成
                // Completion also reports 100, since the one-second updates can end below that
                // value.
                listener.onProgressUpdate(100);
            }
        });

        // 监听错误事件
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            String errorMessage = "MediaPlayer error: what=" + what + ", extra=" + extra;
            LogUtil.error(TAG, errorMessage);
            if (listener != null) {
                listener.onError(what, extra); // 回调错误信息
            }
            return true; // 返回 true 表示我们处理了错误
        });

        // 监听 Seek 完成事件
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (listener != null) {
                listener.onSeekComplete(); // 回调 Seek 完成
            }
        });

        // Progress runs on the main thread, so onProgressUpdate is called there.
        handler = new Handler(Looper.getMainLooper());
    }

    public void setDataSource(String path) {
        try {
            // Returns the player to its idle state so a new source can be set even after earlier
            // playback.
            mediaPlayer.reset();
            // The stream is closed once setDataSource returns; the player keeps its own copy of
            // the descriptor.
            try (FileInputStream fis = new FileInputStream(path)) {
                mediaPlayer.setDataSource(fis.getFD());
            }
            mediaPlayer.prepareAsync(); // 异步准备
        } catch (Exception e) {
            LogUtil.error(TAG, "Error setting data source: " + e.getMessage());
            if (listener != null) {
                listener.onError(-1, -1); // 自定义错误码表示数据源设置失败
            }
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    public void start() {
        // Ignored while already playing, so repeated calls neither restart the progress loop nor
        // repeat onStart.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            startProgressUpdates(); // 启动进度更新
            if (listener != null) {
                listener.onStart(); // 回调播放开始
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onPause(); // 回调暂停
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // After stop the player must be prepared again before start; setDataSource does that
            // by resetting and preparing.
            mediaPlayer.stop();
            stopProgressUpdates(); // 停止进度更新
            if (listener != null) {
                listener.onStop(); // 回调停止
            }
        }
    }

    public void seekTo(int milliseconds) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(milliseconds);
        }
    }

    public void seekToPercent(int percent) {
        if (mediaPlayer != null) {
            // Scales the duration by percent/100 and truncates: 50 percent of 200000 ms seeks to
            // 100000 ms.
            int i = (int) (mediaPlayer.getDuration() * percent * 0.01);
            LogUtil.debug(TAG, "seekToPercent " + percent + " " + i);
            mediaPlayer.seekTo(i);
        }
    }

    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes later calls no-ops and lets a pending progress run end at
            // its null check.
            mediaPlayer = null;
        }
    }

    // 开始进度更新
    private void startProgressUpdates() {
        // Removing first keeps one runnable in the queue, so rapid start calls don't stack
        // duplicate update loops.
        handler.removeCallbacks(progressUpdateRunnable); // 避免重复
        handler.post(progressUpdateRunnable);
    }

    // 停止进度更新
    private void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdateRunnable);
    }

    // --- 统一的事件监听器接口 ---

    /**
     * 统一的 MediaPlayer 事件监听器
     */
    public interface OnMediaPlayerEventListener {

        // 准备事件
        void onPrepared();

        // 播放状态事件
        void onStart();

        void onPause();

        void onStop();

        // 进度更新事件（百分比）
        void onProgressUpdate(int percent);

        // Seek 事件
        void onSeekComplete();

        // 播放完成事件
        void onCompletion();

        // 错误事件
        void onError(int what, int extra);
    }

    /**
     * 设置事件监听器
     *
     * @param listener 事件监听器
     */
    public void setOnMediaPlayerEventListener(OnMediaPlayerEventListener listener) {
        this.listener = listener;
    }
}
