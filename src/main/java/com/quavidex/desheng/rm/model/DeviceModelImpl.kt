/*
 * Registers itself with DeviceManager when constructed and hands connection changes to one
 * callback and state reports to one listener, each replaced by its setter. Connect and disconnect
 * both invoke the same callback, so the receiver has to check the state itself, e.g. with
 * isConnectState. onCleared drops both callbacks and unregisters. The constructor is the only
 * place it registers, so a cleared instance receives nothing further.
 */
package com.quavidex.desheng.rm.model

import android.bluetooth.BluetoothDevice
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.DeviceStateManager

/**
 * Forwards DeviceManager's connection changes and state reports to one view model.
 */
open class DeviceModelImpl : IDeviceModel, DeviceManager.DevConnectStateListener,
    DeviceStateManager.DevStateListener {

    private var connectListener: ((BluetoothDevice) -> Unit)? = null
    private var stateListener: DeviceStateManager.DevStateListener? = null

    init {
        DeviceManager.addDevConStateListener(this)
        DeviceManager.addDevStateListener(this)
    }

    override fun isConnectState(dev: BluetoothDevice): Boolean = DeviceManager.isDevConnect(dev.address)

    override fun setConnectListener(listener: (BluetoothDevice) -> Unit) {
        connectListener = listener
    }

    override fun setStateListener(listener: DeviceStateManager.DevStateListener) {
        stateListener = listener
    }

    override fun onCleared() {
        connectListener = null
        stateListener = null
        DeviceManager.removeDevStateListener(this)
        DeviceManager.removeDevConStateListener(this)
    }

    override fun onDevConnect(dev: BluetoothDevice) {
        connectListener?.invoke(dev)
    }

    override fun onDevDisConnect(dev: BluetoothDevice) {
        connectListener?.invoke(dev)
    }

    /**
     * Reports that arrive before setStateListener has been called, or after onCleared, are
     * dropped.
     */
    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        stateListener?.onDevStateChange(dev, type, devState)
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
        stateListener?.onSetResult(dev, type, devState, result)
    }
}
