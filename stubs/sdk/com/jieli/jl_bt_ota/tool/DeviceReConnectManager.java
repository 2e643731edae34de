// Stand-in for the JieLi OTA SDK's DeviceReConnectManager (vendor aar, not served): a device is being
// reconnected while an OTA runs without a connected device.
package com.jieli.jl_bt_ota.tool;

import android.content.Context;

import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;

public class DeviceReConnectManager {

    private final BluetoothOTAManager manager;

    public DeviceReConnectManager(Context context, BluetoothOTAManager manager) {
        this.manager = manager;
    }

    public boolean isDeviceReconnecting() {
        return manager.isOTA() && manager.getConnectedDevice() == null;
    }
}
