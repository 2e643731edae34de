package com.quavidex.spplib.audiospp;

import android.bluetooth.BluetoothDevice;

/**
 * SPP connection state of the device a {@link SppManager} was built for.
 */
public interface SppConnectStateListener {

    /**
     * The SPP channel opened for this manager's device.
     */
    void onSppConnected(BluetoothDevice device);

    /**
     * The SPP channel closed.
     */
    void onSppDisConnected(BluetoothDevice device);
}
