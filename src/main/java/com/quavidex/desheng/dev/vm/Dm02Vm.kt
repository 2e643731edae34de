/*
 * Holds state for the Dm02 device screen as LiveData: battery level with charging flag,
 * noise-reduction mode, low delay and an EQ refresh signal. Requests go through Protocol for
 * curDevice and are skipped while none is set. Results come back via onDevStateChange and
 * onSetResult from BaseDeviceViewModel. Noise mode and low delay are posted optimistically. A
 * failed set then restores the reported value, and a successful one writes the UI value into
 * DevState.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.R
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.Protocol

import io.reactivex.rxjava3.disposables.Disposable

class Dm02Vm(application: Application) : BaseDeviceViewModel(application) {

    companion object {
        private const val TAG = "Dm02Vm"
    }

    /**
     * Starts at 0, so observers get a level before the first battery report.
     */
    val batteryLd = MutableLiveData(0)
    val chargingLd = MutableLiveData<Boolean>()
    val devNameLd = MutableLiveData<String>()

    private var countDown: Disposable? = null
    private var isInCountDown = false
    /**
     * Type 30 carries level and charging flag, posted together. Types not listed are ignored.
     */
    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        when (type) {
            30 -> {//电池
                batteryLd.postValue(devState.batteryDm02)
                chargingLd.postValue(devState.charging)
            }
            8 -> {//降噪模式控制
                noiseLd.postValue(devState.noise)
            }
            19 -> {
                eqModeGetLd.postValue(true)
            }
            31 -> {
                lowDelayLd.postValue(devState.lowDelay)
            }
        }
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
        when (type) {
            8 -> {//设置降噪模式
                if (!result) {
                    noiseLd.postValue(devState.noise)
                } else {
                    // On success the requested noise mode is stored in the cached state, and -1 is
                    // stored if noiseLd was never set.
                    devState.noise = noiseLd.value ?: -1
                }
            }
            19, 20 -> {
                if (result) {
                    eqModeGetLd.postValue(true)
                }
            }
            31 -> {
                if (!result) {
                    lowDelayLd.postValue(devState.lowDelay)
                } else {
                    devState.lowDelay = lowDelayLd.value ?: false
                }
            }
        }
    }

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

    /**降噪模式*/
    val noiseLd = MutableLiveData<Int>()
    fun readNoise() {
        curDevice?.let {
            Protocol.readNoiseDm02(it)
        }
    }

    /**
     * Posts the mode before sending, so the UI changes even with no device selected. In that case
     * nothing is sent, and no result ever rolls the value back.
     */
    fun setNoise(noise: Int) {
        noiseLd.postValue(noise)
        curDevice?.let {
            Protocol.setNoiseDm02(it, noise)
        }
    }

    /**低延时*/
    val lowDelayLd = MutableLiveData<Boolean>()

    /**
     * Null counts as off, so the first call enables low delay. The posted value is reconciled in
     * onSetResult type 31.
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
        // Null at any stage gives null. A system preset index must lie in 0..4, so eqMode -1 gives
        // null. Every non-system mode gives the custom label.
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
     * Resets the countdown flag and disposes countDown only when it is set and still live.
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
     * Leaves devNameLd untouched when no name is stored or no device is selected.
     */
    fun getName() {
        getDevName()?.let {
            devNameLd.postValue(it)
        }
    }

    fun initState() {

    }
}
