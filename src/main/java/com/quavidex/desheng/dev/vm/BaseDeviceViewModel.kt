/*
 * Shared base for device screens: init registers connection and state listeners with
 * DeviceManager, and onCleared removes them, so each instance receives events for its whole
 * lifetime. State and set-result callbacks reach the subclass only when the device address matches
 * curDevice, which setDevice chooses. Until then every such event is dropped. Connect and
 * disconnect events are not filtered and post the device to stateLd.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.db.DeviceRpy
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.DeviceStateManager
import com.selviro.ai.FeatureAi

abstract class BaseDeviceViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Lazy, but delResult below reads it during construction, so it is built together with the
     * view model.
     */
    val deviceRpy: DeviceRpy by lazy { DeviceRpy() }

    val delResult = deviceRpy.delResult

    /** 设备连接状态 */
    val stateLd = MutableLiveData<BluetoothDevice>()

    var curDevice: BluetoothDevice? = null

    private val devConnectStateListener = object : DeviceManager.DevConnectStateListener {
        override fun onDevConnect(dev: BluetoothDevice) {
            this@BaseDeviceViewModel.onConnect(dev)
        }

        override fun onDevDisConnect(dev: BluetoothDevice) {
            this@BaseDeviceViewModel.onDisConnect(dev)
        }
    }

    private val devStateListener = object : DeviceStateManager.DevStateListener {
        override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {

            Log.i("TAG", "onDevStateChange: BaseDeviceViewModel")
            // Compares addresses, not object identity, so a different BluetoothDevice instance for
            // the same hardware still matches.
            if (null != curDevice && dev.address == curDevice?.address) {
                this@BaseDeviceViewModel.onDevStateChange(dev, type, devState)
            }
        }

        override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
            Log.i("TAG", "onDevStateChange: onSetResult")
            if (null != curDevice && dev.address == curDevice?.address) {
                this@BaseDeviceViewModel.onSetResult(dev, type, devState, result)
            }
        }
    }

    init {
        DeviceManager.addDevConStateListener(devConnectStateListener)
        DeviceManager.addDevStateListener(devStateListener)
    }

    /**
     * Unregisters both listeners added in init before the parent clears.
     */
    override fun onCleared() {
        DeviceManager.removeDevStateListener(devStateListener)
        DeviceManager.removeDevConStateListener(devConnectStateListener)
        super.onCleared()
    }


    abstract fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState)

    abstract fun onSetResult(
        dev: BluetoothDevice,
        type: Int,
        devState: DevState,
        result: Boolean
    )

    protected open fun onConnect(dev: BluetoothDevice) {
        stateLd.postValue(dev)
    }

    /**
     * A disconnect of any device, including one other than curDevice, calls FeatureAi finishAll.
     */
    protected open fun onDisConnect(dev: BluetoothDevice) {
        stateLd.postValue(dev)
        FeatureAi.getInstance().finishAll()
    }

    /**
     * Looks up the name saved for curDevice under the current user. Returns null when no device is
     * selected or no stored record matches.
     */
    fun getDevName(): String? {
        if (null == curDevice) return null
        return DbManager.getDevice(UserManager.userId, curDevice!!.address)?.devName
    }

    fun setDevice(dev: BluetoothDevice?) {
        curDevice = dev
    }

    fun connectDev(dev: BluetoothDevice) {
        DeviceManager.connectDev(dev)
    }

    /**
     * Removes the device from DeviceManager and deletes its stored entity, and the deletion
     * outcome is observed through delResult.
     */
    fun removeDev(dev: BluetoothDevice, deviceEntity: DeviceEntity) {
        DeviceManager.removeDev(dev)
        deviceRpy.delDevice(deviceEntity)
    }

    fun isDeviceCon(dev: BluetoothDevice) = DeviceManager.isDevConnect(dev.address)

    /**
     * A null or blank MAC returns false without asking DeviceManager.
     */
    fun isDeviceCon(mac: String?): Boolean {
        if (mac.isNullOrBlank()) return false
        return DeviceManager.isDevConnect(mac)
    }

}
