/*
 * Exposes one earphone's battery, mode, low-delay and EQ state to the UI as LiveData, on top of a
 * base class that passes on only events for curDevice. Read and set methods send Protocol requests
 * for curDevice and do nothing while it is null. Replies arrive through onDevStateChange and
 * onSetResult, which post the new values. Low delay is updated optimistically: switchDelay posts
 * the new value first, then onSetResult either rolls it back on failure or copies it into the
 * DevState on success.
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

class AirFitVm(application: Application) : BaseDeviceViewModel(application) {

    companion object {
        private const val TAG = "AirFitVm"
    }

    val batteryLd = MutableLiveData<BatteryInfo>()
    val devNameLd = MutableLiveData<String>()

    private var countDown: Disposable? = null
    private var isInCountDown = false
    /**
     * Routes a state report by its type code, and codes not listed are ignored. Type 19 posts only
     * true as a signal, so observers re-read the EQ label through getEqMode instead of receiving
     * it.
     */
    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        when (type) {
            33 -> {//电池
                batteryLd.postValue(devState.batteryInfo)
            }

            7 -> {//模式
                modeLd.postValue(devState.mode)
            }

            31 -> {
                lowDelayLd.postValue(devState.lowDelay)
            }

            19 -> {
                eqModeGetLd.postValue(true)
            }
        }
    }

    /**
     * A failed mode set (7) posts nothing, so modeLd keeps its old value even though setMode
     * already wrote the new mode into the cached DevState.
     */
    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
        when (type) {
            7 -> {//设置模式
                if (result) {
                    modeLd.postValue(devState.mode)
                }
            }

            31 -> {
                if (!result) {
                    lowDelayLd.postValue(devState.lowDelay)
                } else {
                    // On success the optimistic UI value becomes the cached state, and false is
                    // stored if lowDelayLd was never set.
                    devState.lowDelay = lowDelayLd.value ?: false
                }
            }

            19, 20 -> {
                if (result) {
                    eqModeGetLd.postValue(true)
                }
            }
        }
    }

    /**
     * Disposes the countdown before the base class unregisters its listeners.
     */
    override fun onCleared() {
        stopTimer()
        super.onCleared()
    }

    /**电池*/
    fun readBattery() {
        curDevice?.let {
            Protocol.readBatteryDm02(it)
        }
    }

    /**读取模式*/
    fun readMode() {
        curDevice?.let {
            Protocol.readMode(it)
        }
    }

    fun setMode(mode: Int) {
        curDevice?.let {
            Protocol.setMode(it, mode)
            // The cached DevState changes at once, before any reply, while modeLd only follows a
            // successful result in onSetResult.
            DeviceManager.getDevState(it)?.apply {
                this.mode = mode
            }
        }
    }

    /**设备信息*/
    fun readDeviceInfo() {
        curDevice?.let {
            Protocol.readInfo(it)
        }
    }

    /**低延时*/
    val lowDelayLd = MutableLiveData<Boolean>()

    /**
     * Flips low delay from the current UI value, with null counting as off, so the first call
     * enables it. postValue applies later on the main thread, so lowDelayLd.value holds the old
     * value until then.
     */
    fun switchDelay() {
        if (lowDelayLd.value == true) {
            lowDelayLd.postValue(false)
            curDevice?.let {
                Protocol.delayEnable(it, false)
            }
        } else {
            lowDelayLd.postValue(true)
            curDevice?.let {
                Protocol.delayEnable(it, true)
            }
        }
    }

    fun readDelay() {
        curDevice?.let {
            Protocol.readDelayEnable(it)
        }
    }

    fun getAiLicense() {
        curDevice?.let {
            Protocol.getAiLicense(it)
        }
    }

    val modeLd = MutableLiveData<Int>()

    val eqModeGetLd = MutableLiveData<Boolean>()

    /**
     * Preset name resources indexed by eqMode, valid from 0 to 4.
     */
    private var names = arrayListOf(
        R.string.dev_eq_presuppose_0,
        R.string.dev_eq_presuppose_1,
        R.string.dev_eq_presuppose_2,
        R.string.dev_eq_presuppose_3,
        R.string.dev_eq_presuppose_4
    )


    /**
     * 获取音质名称
     */
    fun getEqMode(context: Context): String? {
        // Returns null with no device, no cached DevState, EQ disabled, or a preset index outside
        // names. For example, eqMode 5 with five names gives null, while eqMode 2 gives the third
        // preset string. Every non-system mode maps to the one custom label.
        curDevice?.let {
            DeviceManager.getDevState(it)?.apply {
                return if (!eqEnable) {
                    null
                } else {
                    if (isSystem()) {
                        if (eqMode >= names.size || eqMode < 0) null else context.getString(
                            names[eqMode]
                        )
                    } else {
                        context.getString(R.string.dev_eq_custom)
                    }
                }
            }
        }
        return null
    }

    fun readEqEnable() {
        curDevice?.let {
            Protocol.sendData(it, 2050)
        }
    }

    /**
     * Clears the countdown flag and disposes countDown only if it is set and not yet disposed.
     */
    private fun stopTimer() {
        isInCountDown = false
        countDown?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Posts the stored name only when one is found, and otherwise leaves devNameLd unchanged.
     */
    fun getName() {
        getDevName()?.let {
            devNameLd.postValue(it)
        }
    }

    fun initState() {

    }
}
