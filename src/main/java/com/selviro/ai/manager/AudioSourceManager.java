/*
 * Routes call audio between a connected Bluetooth headset and the phone speaker through the system
 * AudioManager. init must run before any method other than isHfpConnected, because audioManager
 * stays null until then. startSco and autoSwitchOutput both consult isHfpConnected, so without a
 * headset startSco leaves the audio mode untouched and autoSwitchOutput turns the speaker on.
 */
package com.selviro.ai.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

/**
 * 音频通道:蓝牙耳机(HFP/SCO)或扬声器
 */
public class AudioSourceManager {

    private AudioManager audioManager;

    private AudioSourceManager() {
    }

    public static AudioSourceManager getInstance() {
        return Singleton.instance;
    }

    private static final class Singleton {
        private static final AudioSourceManager instance = new AudioSourceManager();
    }

    public void init(Context context) {
        // Taken from the application context so the singleton does not hold on to the caller's
        // Activity.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 是否有已连接的蓝牙耳机(HFP)
     */
    @SuppressLint("MissingPermission")
    public boolean isHfpConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns false when the device has no Bluetooth adapter or it is switched off, without
        // querying the headset profile.
        return adapter != null && adapter.isEnabled()
                && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * 打开 SCO,录音走耳机麦克风
     */
    @SuppressWarnings("deprecation")
    public void startSco() {
        if (!isHfpConnected()) return;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }

    @SuppressWarnings("deprecation")
    public void stopSco() {
        // Runs whether or not startSco did anything, and always leaves the mode at MODE_NORMAL.
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * 有耳机走耳机,否则走扬声器
     */
    public void autoSwitchOutput() {
        audioManager.setSpeakerphoneOn(!isHfpConnected());
    }

    public void changeToHeadsetNoLimit(Context context) {
        // Unlike autoSwitchOutput, this and changeToSpeakerNoLimit set the route regardless of
        // headset state.
        audioManager.setSpeakerphoneOn(false);
    }

    public void changeToSpeakerNoLimit(Context context) {
        audioManager.setSpeakerphoneOn(true);
    }
}
