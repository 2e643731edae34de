/*
 * Controls other apps' media playback through AudioManager. Play, pause, next and previous each
 * send a media key down event followed by a key up event. The pauseMusic overload that takes a
 * listener, and stopMusic, request audio focus instead. resumeMusic abandons focus held under the
 * shared empty listener, and isCalling reads the audio mode to tell whether a call or voice chat
 * is active.
 */
package com.selviro.ai.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.selviro.ai.R;

public class AudioUtil {

    /**
     * 暂停音乐播放
     *
     * @param context
     * @param onAudioFocusChangeListener
     */
    public static void pauseMusic(Context context, AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener) {
        AudioManager manager;
        manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 成功，需要在合适恢复调用 abandonAudioFocus 来释放资源
        manager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 播放音乐
     *
     * @param context
     */

    public static void playMusic(Context context) {
        AudioManager audioManager;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        KeyEvent keyDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
        KeyEvent keyUpEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY);

        // Down and up are both sent so the receiving player sees one complete button press.
        audioManager.dispatchMediaKeyEvent(keyDownEvent);
        audioManager.dispatchMediaKeyEvent(keyUpEvent);
    }

    /**
     * 暂停音乐播放
     *
     * @param context
     */

    public static void pauseMusic(Context context) {
        AudioManager audioManager;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        KeyEvent keyDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
        KeyEvent keyUpEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);

        audioManager.dispatchMediaKeyEvent(keyDownEvent);
        audioManager.dispatchMediaKeyEvent(keyUpEvent);
    }

    /**
     * 播放下一首
     *
     * @param context
     */

    public static void nextMusic(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        KeyEvent keyDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        KeyEvent keyUpEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);

        audioManager.dispatchMediaKeyEvent(keyDownEvent);
        audioManager.dispatchMediaKeyEvent(keyUpEvent);
    }

    /**
     * 播放上一首
     *
     * @param context
     */

    public static void previousMusic(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        KeyEvent keyDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        KeyEvent keyUpEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);

        audioManager.dispatchMediaKeyEvent(keyDownEvent);
        audioManager.dispatchMediaKeyEvent(keyUpEvent);
    }

    /**
     * Shared by stopMusic's focus request and resumeMusic, so resumeMusic can give back the focus
     * that stopMusic took; focus changes themselves are ignored.
     */
    private static final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * 恢复音乐播放
     *
     * @param context
     */
    public static void resumeMusic(Context context) {

        if (context == null) return;

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Abandoning gives focus back to the previous holder, but only for a request made with
        // this same listener, such as the one from stopMusic.
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    /**
     * 判断是否正在通话
     *
     * @param context
     *
     * @return
     */
    public static boolean isCalling(Context context) {

        if (context == null) return false;

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // 获取通话模式
        int mode = audioManager.getMode();

        // MODE_IN_CALL covers telephony calls and MODE_IN_COMMUNICATION covers VoIP or chat audio;
        // any other mode, such as ringing, returns false.
        if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
            return true;
        }
        return false;
    }

    public static void stopMusic(Context context) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // When no music is playing the method returns at once, so no clip is played and no focus
        // is taken.
        if (!audioManager.isMusicActive()) return;

        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.silence);

        mediaPlayer.setLooping(false);

        // Transient focus asks the current player to pause rather than stop for good, and
        // R.raw.silence then plays while the focus is held. Delayed gain is accepted, and focus is
        // not given back here, so resumeMusic is needed to return it.
        AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(
                        new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build()).setWillPauseWhenDucked(true).setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
                .build();

        audioManager.requestAudioFocus(focusRequest);


        mediaPlayer.start();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player stops and releases itself when the clip ends, so stopMusic keeps no
                // reference to clean up.
                mediaPlayer.stop();

                mediaPlayer.release();
            }
        });
    }
}
