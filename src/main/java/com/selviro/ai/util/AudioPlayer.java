/*
 * Plays raw PCM through one streaming AudioTrack. startPlayer checks the format with
 * getMinBufferSize, builds the track with twice that buffer and marks the player started. play
 * writes each chunk and then starts the track, and stopPlayer stops and releases it. The
 * mIsPlayStarted flag gates all three, so a second start is refused until stopPlayer runs. The
 * no-argument start uses 16 kHz mono 16-bit PCM and reads its usage from the flag set by
 * setVoiceCommunication, so that setter has to be called first.
 */
package com.selviro.ai.util;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 基于 AudioTrack 的 PCM 音频播放工具类
 */
public class AudioPlayer {

    private final static String TAG = AudioPlayer.class.getSimpleName();

    private final static int DEFAULT_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private final static int DEFAULT_SAMPLE_RATE = 16000;
    private final static int DEFAULT_PLAY_MODE = AudioTrack.MODE_STREAM;
    private final static int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    private final static int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private boolean isVoiceCommunication = false;
    private boolean mIsPlayStarted = false;
    private AudioTrack mAudioTrack;
    private int mMinBufferSize = 0;

    /**
     * Start  Player with default params
     */
    public boolean startPlayer() {
        // Open audio output device.
        return startPlayer(isVoiceCommunication, DEFAULT_SAMPLE_RATE,
                DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT);
    }

    /**
     * Start Player with params
     *
     * @param isVoiceCommunication
     * @param sampleRateInHz
     * @param channelConfig
     * @param audioFormat
     * @return
     */
    public boolean startPlayer(boolean isVoiceCommunication, int sampleRateInHz, int channelConfig, int audioFormat) {
        if (mIsPlayStarted) {
            LogUtil.error(TAG, "Player already started !");
            return false;
        }

        // Returns ERROR_BAD_VALUE for an unsupported rate, channel or encoding, which stops the
        // start here. Otherwise the value is kept so callers can read it through getMinBufferSize.
        mMinBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);

        if (mMinBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            LogUtil.error(TAG, "Invalid parameter !");
            return false;
        }
        LogUtil.debug(TAG, "getMinBufferSize = " + mMinBufferSize + " bytes !");

        // Usage is voice communication or media depending on the flag, while content type stays
        // music. The buffer is twice the minimum, so a 1280-byte minimum gives 2560 bytes.
        mAudioTrack = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(isVoiceCommunication ? AudioAttributes.USAGE_VOICE_COMMUNICATION :
                                AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(audioFormat)
                        .setSampleRate(sampleRateInHz)
                        .setChannelMask(channelConfig)
                        .build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(mMinBufferSize * 2)
                .build();

        // A failed build leaves mIsPlayStarted false, so play refuses data and a later startPlayer
        // can try again.
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            LogUtil.error(TAG, "AudioTrack initialize fail !");
            return false;
        }

        mIsPlayStarted = true;

        LogUtil.debug(TAG, "Start audio player success !");

        return true;
    }

    /**
     * Return player min buffer size
     *
     * @return
     */
    public int getMinBufferSize() {
        return mMinBufferSize;
    }

    /**
     * Stop player
     */
    public void stopPlayer() {
        if (!mIsPlayStarted) {
            return;
        }

        // The flag is cleared before release so play rejects new data; the released track is not
        // reused, because the next startPlayer builds a new one.
        mIsPlayStarted = false;

        if (mAudioTrack == null) {
            return;
        }

        // stop is called only while the track is playing; release runs in either case.
        if (mAudioTrack.getPlayState() ==
                AudioTrack.PLAYSTATE_PLAYING) {
            mAudioTrack.stop();
        }

        mAudioTrack.release();

        LogUtil.debug(TAG, "Stop audio player success !");
    }

    /**
     * Play audio data
     *
     * @param audioData
     * @param offsetInBytes
     * @param sizeInBytes
     * @return
     */
    public synchronized boolean play(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (!mIsPlayStarted) {
            LogUtil.error(TAG, "Player not started !");
            return false;
        }

        if (mAudioTrack == null) {
            LogUtil.error(TAG, "AudioTrack is null !");
            return false;
        }
        try {
            // In stream mode write blocks until the bytes fit into the track buffer, and play is
            // called after every write, so the first chunk is queued before playback begins. An
            // IllegalStateException is logged and the method still returns true.
            mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
            mAudioTrack.play();
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "play exception " + e.getMessage());
        }

        return true;
    }

    /**
     * true 用于通话音频播放
     * false 用于音乐播放
     *
     * @param isVoiceCommunication
     */
    public void setVoiceCommunication(boolean isVoiceCommunication) {
        this.isVoiceCommunication = isVoiceCommunication;
    }
}
