// Stand-in for the JieLi RCSP SDK's utils.BluetoothUtil (vendor aar, not served).
package com.jieli.bluetooth.utils;

import android.bluetooth.BluetoothDevice;

public class BluetoothUtil {

    public static boolean deviceEquals(BluetoothDevice a, BluetoothDevice b) {
        return a != null && b != null && a.getAddress().equalsIgnoreCase(b.getAddress());
    }
}
