/*
 * Runs the find-the-earbuds screen for the current device. initState posts a product image and the
 * device name. onoPlayClick flips findingLd and sends a start or stop find command to match.
 * onRightClick flips findRLd, but only while no find is running. stopFind sends the stop command
 * without changing findingLd. Device state and set-result callbacks are left empty, so no device
 * reply updates these values.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.R
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.Protocol

/**
 * 寻找耳机
 */
class FindVmDm02(application: Application) : BaseDeviceViewModel(application) {

    companion object {
        private const val TAG = "FindVmDm02"
    }

    /**
     * Starts as false, so the non-null reads in onRightClick and onoPlayClick have a value.
     * Because postValue is applied later on the main thread, value shows the last applied post.
     */
    val findingLd: MutableLiveData<Boolean> = MutableLiveData(false)
    val findRLd: MutableLiveData<Boolean> = MutableLiveData(false)
    val devNameLd: MutableLiveData<String> = MutableLiveData()
    val imageResId: MutableLiveData<Int> = MutableLiveData()

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {

    }

    fun initState() {
        val device = curDevice
        val devState = device?.let { DeviceManager.getDevState(it) }

        devState?.let {
            // Chooses the image from the device mode, and any mode not listed falls back to
            // dev_dm02_icon. With no current device or no stored state, no image is posted at all.
            when (it.modeInt) {
                Protocol.MODE_DM02_2 -> imageResId.postValue(R.mipmap.dev_dm0202_icon)
                Protocol.MODE_DM25 -> imageResId.postValue(R.mipmap.dev_dm25_icon)
                Protocol.MODE_AIR_FIT -> imageResId.postValue(R.mipmap.dev_air_fit_icon)
                Protocol.MODE_DM01_3 -> imageResId.postValue(R.mipmap.ic_dm01_max)
                Protocol.MODE_DM01_2 -> imageResId.postValue(R.mipmap.ic_dm01_pro)
                Protocol.MODE_MC01_1 -> imageResId.postValue(R.mipmap.dev_mc01_icon)
                Protocol.MODE_MC20 -> imageResId.postValue(R.mipmap.dev_mc20_icon)
                else -> imageResId.postValue(R.mipmap.dev_dm02_icon)
            }

        }
        val devName = getDevName()
        // A null name posts nothing, so observers keep any earlier name.
        devName?.let { devNameLd.postValue(it) }
    }

    fun onRightClick() {
        // While a find is running, taps on the right toggle are ignored.
        if (findingLd.value == true) return
        findRLd.postValue(!findRLd.value!!)
    }

    fun onoPlayClick() {
        // playing is the state before the tap. If it was false, findingLd becomes true and a start
        // command is sent; if it was true, findingLd becomes false and a stop command is sent.
        val playing = findingLd.value!!
        findingLd.postValue(!playing)

        if (!playing) {
            curDevice?.let { Protocol.startFindDm02(it) }
        } else {
            curDevice?.let { Protocol.stopFindDm02(it) }
        }

    }

    /**
     * Only sends the stop command. findingLd keeps its value, so the caller must reset it if the
     * screen should show find as stopped.
     */
    fun stopFind() {
        curDevice?.let { Protocol.stopFindDm02(it) }
    }
}
