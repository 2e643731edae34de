// Stand-in for the JieLi OTA SDK's BtEventCallback (vendor aar, not served): a no-op until overridden.
// status: 0 disconnected, 1 connected and ready for OTA, 2 connect failed.
package com.jieli.jl_bt_ota.interfaces;

import android.bluetooth.BluetoothDevice;

public abstract class BtEventCallback {

    public void onConnection(BluetoothDevice device, int status) {
    }
}
