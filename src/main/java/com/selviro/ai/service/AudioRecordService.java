/*
 * A bound client gets the service through LocalBinder, sets a listener and calls startRecording.
 * startRecording opens an AudioRecord and starts a dedicated thread running record. That thread
 * loops while the volatile isRecording flag holds, so every listener callback runs on the
 * recording thread. stopRecording and onDestroy clear the flag and wait briefly for the loop to
 * release the recorder. Each change of recording or mute state is reported through notifyState.
 */
package com.selviro.ai.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.selviro.ai.util.LogUtil;

import java.util.Arrays;

/**
 * Records the microphone for the AI voice call: 16 kHz mono 16-bit PCM, handed to the bound
 * listener block by block with its level. Muting keeps the recording running but hands on
 * silence, so the recognizer session stays open.
 */
public class AudioRecordService extends Service {

    private static final String TAG = "AudioRecordService";
    private static final int SAMPLE_RATE = 16000;
    /**
     * 40 ms of audio per block.
     */
    private static final int BLOCK_BYTES = 1280;

    private final IBinder binder = new LocalBinder();
    private volatile OnAudioServiceListener listener;
    private volatile boolean isRecording;
    private volatile boolean isMuted;
    private Thread recordThread;

    public class LocalBinder extends Binder {
        public AudioRecordService getService() {
            return AudioRecordService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }

    public void setOnAudioServiceListener(OnAudioServiceListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public synchronized void startRecording() {
        if (isRecording) return;
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord;
        try {
            // The buffer is at least two blocks (2560 bytes), or the platform minimum if that is
            // larger.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, BLOCK_BYTES * 2));
            audioRecord.startRecording();
        } catch (IllegalStateException | IllegalArgumentException | SecurityException e) {
            LogUtil.error(TAG, "startRecording failed: " + e.getMessage());
            // Reports isRecording false so the listener learns that the start failed.
            notifyState();
            return;
        }
        // Set before the thread starts so the loop's first check passes.
        isRecording = true;
        notifyState();
        recordThread = new Thread(() -> record(audioRecord), TAG);
        recordThread.start();
    }

    private void record(AudioRecord audioRecord) {
        // 1280 bytes are 640 16-bit samples, and 640 / 16000 Hz = 0.04 s.
        byte[] buffer = new byte[BLOCK_BYTES];
        while (isRecording) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            // Negative results are AudioRecord error codes and end the loop; a zero-byte read is
            // skipped with no callback.
            if (read < 0) {
                LogUtil.error(TAG, "read failed: " + read);
                break;
            }
            if (read == 0) continue;
            // Only the bytes just read are zeroed, so the listener still receives a continuous
            // stream and the reported level drops to 0.
            if (isMuted) Arrays.fill(buffer, 0, read, (byte) 0);
            // Read once into a local so a listener cleared on another thread cannot become null
            // between the check and the calls.
            OnAudioServiceListener l = listener;
            if (l != null) {
                // A copy, because buffer is overwritten by the next read.
                l.onAudioData(Arrays.copyOf(buffer, read), read);
                l.onDecibelReport(decibel(buffer, read));
            }
        }
        try {
            audioRecord.stop();
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "stop failed: " + e.getMessage());
        }
        audioRecord.release();
        // A read error ends the recording from this side; the listener hears of it.
        if (isRecording) {
            isRecording = false;
            notifyState();
        }
    }

    /**
     * Level of little-endian 16-bit samples in dB, 0 for silence.
     */
    private static double decibel(byte[] data, int length) {
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            // The low byte is masked with 0xff to stop sign extension; the high byte keeps its
            // sign, giving a signed sample.
            short s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            // The sum is a long: 640 samples of magnitude 32768 square to about 6.9e11, past the
            // int range.
            sum += (long) s * s;
        }
        if (samples == 0 || sum == 0) return 0;
        // Mean square in dB; for example, every sample at 1000 gives 10 * log10(1,000,000) = 60.
        return 10 * Math.log10(sum / (double) samples);
    }

    public synchronized void stopRecording() {
        if (!isRecording) return;
        isRecording = false;
        // Skips the join when called from the recording thread, such as from a listener callback,
        // since a thread cannot wait for itself; elsewhere it waits up to 500 ms for the loop to
        // stop.
        if (recordThread != null && recordThread != Thread.currentThread()) {
            try {
                recordThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        recordThread = null;
        notifyState();
    }

    public void muteRecording() {
        isMuted = true;
        notifyState();
    }

    public void unMuteRecording() {
        isMuted = false;
        notifyState();
    }

    public boolean isMuted() {
        return isMuted;
    }

    private void notifyState() {
        OnAudioServiceListener l = listener;
        if (l != null) l.onServiceStateChanged(isRecording, isMuted);
    }

    public interface OnAudioServiceListener {
        void onAudioData(byte[] data, int length);

        void onDecibelReport(double decibel);

        void onServiceStateChanged(boolean isRecording, boolean isMuted);
    }
}
