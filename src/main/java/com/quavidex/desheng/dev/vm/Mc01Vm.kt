/*
 * Connects one Bluetooth device to its screen: read, set and switch methods send Protocol commands
 * to curDevice and do nothing when it is null. The base class reports replies through
 * onDevStateChange and set outcomes through onSetResult, each keyed by an integer type code that
 * selects which LiveData is posted. setMode writes and getEqMode reads the DevState cached in
 * DeviceManager. Low delay and dual-device mode change in the UI before the device confirms, and
 * onSetResult settles them.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.R
import com.quavidex.desheng.dev.bean.BatteryInfo
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.Protocol

import io.reactivex.rxjava3.disposables.Disposable

class Mc01Vm(application: Application) : BaseDeviceViewModel(application) {

    companion object {
        private const val TAG = "Mc01Vm"
    }

    /**
     * Written with postValue, so callbacks may come from any thread and observers get the latest
     * value on the main thread.
     */
    val batteryLd = MutableLiveData<BatteryInfo>()
    val devNameLd = MutableLiveData<String>()
    val modeLd = MutableLiveData<Int>()
    val lowDelayLd = MutableLiveData<Boolean>()
    val eqModeGetLd = MutableLiveData<Boolean>()
    val mAiLicenseStr = MutableLiveData<String>()
    val dualDeviceMode = MutableLiveData<Boolean>()




    fun initState() {

    }

    /**
     * Unlisted types are ignored; type 19 posts only true, so observers call getEqMode for the
     * actual EQ state.
     */
    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        when (type) {
            7 -> {
                modeLd.postValue(devState.mode)
            }
            33 -> {
                batteryLd.postValue(devState.batteryInfo)
            }
            31 -> {
                lowDelayLd.postValue(devState.lowDelay)
            }
            19 -> {
                eqModeGetLd.postValue(true)
            }
            34 -> {
                // A null license keeps the previous value.
                devState.aiLicense?.let {
                    mAiLicenseStr.postValue(devState.aiLicense)
                }
            }
            3596 -> {
                dualDeviceMode.postValue(devState.dualDeviceMode?.state)
            }
        }
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
        when (type) {
            7 -> {
                if (result) {
                    modeLd.postValue(devState.mode)
                }
            }
            19, 20 -> {
                if (result) {
                    eqModeGetLd.postValue(true)
                }
            }
            31 -> {
                // Failure rolls back the optimistic value posted by switchDelay; success copies
                // the UI value into the device state instead.
                if (!result) {
                    lowDelayLd.postValue(devState.lowDelay)
                } else {
                    devState.lowDelay = lowDelayLd.value ?: false
                }
            }
            3595 -> {
                if (result) {
                    // Flips the UI value instead of reading the reply, assuming it matched the
                    // device when switchDualDevice was sent; null becomes true.
                    dualDeviceMode.postValue(dualDeviceMode.value != true)
                }
            }
        }
    }

    override fun onCleared() {
        stopTimer()
        super.onCleared()
    }

    fun readBattery() {
        curDevice?.let {
            Protocol.readBatteryDm02(it)
        }
    }

    fun readMode() {
        curDevice?.let {
            Protocol.readMode(it)
        }
    }

    fun setMode(mode: Int) {
        curDevice?.let {
            // The cache changes before any reply and stays changed if the set fails; modeLd
            // changes only on a successful result.
            Protocol.setMode(it, mode)
            // 同时修改缓存中的模式
            DeviceManager.getDevState(it)?.apply {
                this.mode = mode
            }
        }
    }

    fun readDeviceInfo() {
        curDevice?.let { Protocol.readInfo(it) }
    }

    fun switchDelay() {
        // Null counts as off, so the first call enables low delay.
        if (lowDelayLd.value == true) {
            lowDelayLd.postValue(false)
            curDevice?.let { Protocol.delayEnable(it, false) }
        } else {
            lowDelayLd.postValue(true)
            curDevice?.let { Protocol.delayEnable(it, true) }
        }
    }

    fun readDelay() {
        curDevice?.let { Protocol.readDelayEnable(it) }
    }

    /**
     * Indexed by eqMode, so valid preset indexes are 0 to 11.
     */
    private var names: ArrayList<Int> = arrayListOf(
        R.string.dev_eq_presuppose_mc01_0,
        R.string.dev_eq_presuppose_mc01_1,
        R.string.dev_eq_presuppose_mc01_2,
        R.string.dev_eq_presuppose_mc01_3,
        R.string.dev_eq_presuppose_mc01_4,
        R.string.dev_eq_presuppose_mc01_5,
        R.string.dev_eq_presuppose_mc01_6,
        R.string.dev_eq_presuppose_mc01_7,
        R.string.dev_eq_presuppose_mc01_8,
        R.string.dev_eq_presuppose_mc01_9,
        R.string.dev_eq_presuppose_mc01_10,
        R.string.dev_eq_presuppose_mc01_11,
    )

    fun getAiLicense() {
         curDevice?.let { Protocol.getAiLicense(it) }
    }

    /**
     * Returns null with no device or cached state, EQ disabled, or a preset index outside names;
     * non-system state gives the custom label, and system eqMode 3 gives the string
     * dev_eq_presuppose_mc01_3.
     */
    fun getEqMode(context: Context): String? {
        var name: String? = null
        curDevice?.let {
            DeviceManager.getDevState(it)?.let { state ->
                if (!state.eqEnable) return null
                if (state.isSystem) {
                    if (state.eqMode in 0 until names.size) {
                        return context.getString(names[state.eqMode])
                    }
                    return null
                }
                name = context.getString(R.string.dev_eq_custom)
            }
        }
        return name
    }

    fun readEqEnable() {
        curDevice?.let { Protocol.sendData(it, 2050) }
    }

    private var isInCountDown = false // 是否在倒计时中
    private var countDown: Disposable? = null


    private fun stopTimer() {
        isInCountDown = false
        countDown?.apply {
            if (!isDisposed) dispose()
        }

    }

    fun getName() {
        getDevName()?.let {
            devNameLd.postValue(it)
        }
    }

    /**
     * bool is sent as the payload, but onSetResult flips dualDeviceMode on success without reading
     * it.
     */
    fun switchDualDevice(bool : Boolean){
        curDevice?.let { Protocol.sendData(it, 3595, bool) }
    }

    fun readDualDevice(){
        curDevice?.let { Protocol.sendData(it, 3596) }
    }

}
