/*
 * Steps the music stream's volume up or down by one step through the system AudioManager.
 */
package com.selviro.ai.manager;

import android.content.Context;
import android.media.AudioManager;

/**
 * 调节媒体音量
 */
public class VolumeChangeManager {

    private final AudioManager audioManager;

    public VolumeChangeManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * direction 大于 0 加一格,小于 0 减一格;flags 同 AudioManager(1 为显示音量条)
     */
    public void adjustVolume(int direction, int flags) {
        // A direction of 0 is not greater than 0, so it lowers the volume.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                direction > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, flags);
    }
}
