package com.quavidex.desheng.rm.model

import android.bluetooth.BluetoothDevice
import com.quavidex.desheng.main.utils.DeviceManager

/**
 * Raw requests to AB-Mate earbuds over their open SPP link (DeviceManager's SppManager).
 */
class ABEarbuds(private var device: BluetoothDevice?) {

    /** Sends the bytes as they are; nothing happens without a device or link. */
    fun sendRequestData(data: ByteArray) {
        // The link is looked up by address on every send, so a link opened after construction is
        // used too.
        device?.let { DeviceManager.getSppManager(it.address)?.sendCommand(data) }
    }

    fun release() {
        // After release every send is dropped.
        device = null
    }
}
