package com.quavidex.desheng.rm.model

import android.bluetooth.BluetoothDevice
import com.quavidex.desheng.main.utils.DeviceStateManager

/**
 * Connection and state of the devices, for the rm screens' view models.
 */
interface IDeviceModel {

    /**
     * True only while the given device is connected.
     */
    fun isConnectState(dev: BluetoothDevice): Boolean

    /** Called with the device each time it connects or drops. */
    fun setConnectListener(listener: (BluetoothDevice) -> Unit)

    /**
     * The listener receives the device's state reports while the model is alive.
     */
    fun setStateListener(listener: DeviceStateManager.DevStateListener)

    /**
     * Detaches the model from the device managers; the model is not used afterwards.
     */
    fun onCleared()
}
