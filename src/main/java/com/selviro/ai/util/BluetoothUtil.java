/*
 * Reads the default Bluetooth adapter to validate addresses, list bonded devices, look up a bonded
 * device's name and check whether a classic device is connected. When no adapter exists, the
 * lookups return an empty list, an empty name or false instead of throwing. The class-level
 * annotation only silences lint; the Bluetooth permissions still have to be granted at runtime.
 */
package com.selviro.ai.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
public class BluetoothUtil {

    public static boolean isBluetoothAddress(String address) {
        // checkBluetoothAddress accepts only the upper-case form, such as 00:11:22:AA:BB:CC, so a
        // lower-case address is rejected here.
        return address != null && BluetoothAdapter.checkBluetoothAddress(address);
    }

    public static List<BluetoothDevice> getBondedDeviceList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.getBondedDevices() == null) return new ArrayList<>();
        return new ArrayList<>(adapter.getBondedDevices());
    }

    /**
     * 已配对设备的名字,找不到返回空串
     */
    public static String getBluetoothDeviceName(String address) {
        for (BluetoothDevice device : getBondedDeviceList()) {
            // The comparison ignores case, so a lower-case address still matches here, and a null
            // address matches nothing.
            if (device.getAddress().equalsIgnoreCase(address)) {
                return device.getName() == null ? "" : device.getName();
            }
        }
        return "";
    }

    /**
     * 经典蓝牙是否已连接(BluetoothDevice.isConnected 为隐藏接口,反射调用)
     */
    public static boolean isConnectClassicBT(String address) {
        if (!isBluetoothAddress(address)) return false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return false;
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            // isConnected is looked up by reflection, and any failure, such as a missing method or
            // a permission error inside the call, is caught and reported as not connected.
            return (boolean) BluetoothDevice.class.getMethod("isConnected").invoke(device);
        } catch (Exception e) {
            return false;
        }
    }
}
