// Stand-in for the JieLi RCSP SDK's Bluetooth operation object (vendor aar, not served), reached through
// RCSPController.getBtOperation(). RCSP here runs over the classic (SPP) link, so there is no GATT and
// no BLE MTU to report.
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.jieli.bluetooth.interfaces.bluetooth.BluetoothCallbackImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothOperationImpl {

    private static final int DEFAULT_BLE_MTU = 23;
    private final List<BluetoothCallbackImpl> callbacks = new CopyOnWriteArrayList<>();

    public void registerBluetoothCallback(BluetoothCallbackImpl callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterBluetoothCallback(BluetoothCallbackImpl callback) {
        callbacks.remove(callback);
    }

    public BluetoothGatt getConnectedBluetoothGatt() {
        return null;
    }

    public boolean isConnectedBLEDevice(BluetoothDevice device) {
        return false;
    }

    public BluetoothGatt getDeviceGatt(BluetoothDevice device) {
        return null;
    }

    public int getBleMtu(BluetoothDevice device) {
        return DEFAULT_BLE_MTU;
    }

    public void dispatchConnection(BluetoothDevice device, int status) {
        for (BluetoothCallbackImpl callback : callbacks) callback.onConnection(device, status);
    }
}
