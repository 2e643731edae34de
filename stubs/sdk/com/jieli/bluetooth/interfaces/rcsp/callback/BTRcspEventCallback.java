// Stand-in for the JieLi RCSP SDK's BTRcspEventCallback (vendor aar, not served): RCSP events, each a no-op
// until overridden. status: 0 disconnected, 1 connected, 2 connect failed.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

public class BTRcspEventCallback {

    public void onConnection(BluetoothDevice device, int status) {
    }
}
