/*
 * Holds one scanned device: its BLE handle, the classic MAC decoded from advertisement data, type
 * and model.
 */
package com.quavidex.desheng.devadd.bean

import android.bluetooth.BluetoothDevice

class BleScanResult(val bleDev: BluetoothDevice, val btMac: String, val type: Int, val model: Int) {
    override fun toString(): String {
        return "BleScanResult(bleDev=$bleDev, btMac='$btMac', type=$type, model=$model)"
    }
}
