package com.quavidex.spplib.audiospp;

import android.bluetooth.BluetoothDevice;

/**
 * Received the data call back
 */
public interface SppReceiveDataListener {

    /**
     * Called once per received chunk, with the device this manager was built for.
     */
    void onDataReceived(BluetoothDevice device, byte[] data);
}
