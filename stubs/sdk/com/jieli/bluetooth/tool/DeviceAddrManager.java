// Stand-in for the JieLi RCSP SDK's tool.DeviceAddrManager (vendor aar, not served). The SDK maps a
// device's BLE and classic addresses onto each other; the devices here have one address each, so two
// devices match when their addresses do.
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.utils.BluetoothUtil;

public class DeviceAddrManager {

    private static final DeviceAddrManager instance = new DeviceAddrManager();

    public static DeviceAddrManager getInstance() {
        return instance;
    }

    public boolean isMatchDevice(BluetoothDevice a, BluetoothDevice b) {
        return BluetoothUtil.deviceEquals(a, b);
    }
}
