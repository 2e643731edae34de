// Stand-in for the JieLi RCSP SDK's BluetoothCallbackImpl (vendor aar, not served): link events, each a no-op
// until overridden. status: 0 disconnected, 1 connected, 2 connect failed.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

public class BluetoothCallbackImpl {

    public void onConnection(BluetoothDevice device, int status) {
    }

    public void onSppDataNotification(BluetoothDevice device, byte[] data) {
    }
}
