/*
 * A process-wide player for the ring tune. play creates the MediaPlayer when needed. pause keeps
 * the player so it can resume. stop releases it, so the next play builds a fresh one. Every method
 * is synchronized on the single instance, so calls from different threads take turns.
 */
package com.quavidex.desheng.main.manager;

import android.media.MediaPlayer;
import android.util.Log;

import com.quavidex.desheng.R;
import com.quavidex.desheng.main.utils.ContextUtil;

/**
 * The find-device ring: one MediaPlayer over the app's ring tune.
 */
public class MediaPlayManager {

    private static final String TAG = "MediaPlayManager";
    private static final MediaPlayManager INSTANCE = new MediaPlayManager();
    private MediaPlayer player;

    public static MediaPlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (player != null) return;
        // Needs the application context in ContextUtil to be set before the first call. A null
        // result leaves player null, and the next play tries again.
        player = MediaPlayer.create(ContextUtil.getAppContext(), R.raw.opening);
        if (player == null) Log.w(TAG, "ring tune not available");
    }

    public synchronized void play(boolean loop) {
        if (player == null) init();
        // If the tune could not be loaded, play does nothing.
        if (player == null) return;
        player.setLooping(loop);
        // Calling play while the tune is already playing only updates the looping flag.
        if (!player.isPlaying()) player.start();
    }

    public synchronized void pause() {
        if (player != null && player.isPlaying()) player.pause();
    }

    public synchronized void stop() {
        if (player == null) return;
        player.stop();
        player.release();
        player = null;
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
