/*
 * Controls a drain function on the selected Bluetooth device: getDrainState and setDrainState send
 * protocol requests to curDevice, and replies arriving through onDevStateChange are posted to two
 * LiveData fields for observers. It also plays and pauses a bundled raw audio tone through a
 * lazily created StarrySky player.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.R
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.Protocol
import com.lzx.starrysky.StarrySky

//排水状态
class DrainVm(application: Application) : BaseDeviceViewModel(application) {

    val drainGetState = MutableLiveData<Boolean>()
    val drainSetState = MutableLiveData<Boolean>()
    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
    }

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        // Only state types 38 and 39 are handled and other types are ignored; postValue lets these
        // callbacks run off the main thread.
        when (type) {
            38 -> {
                drainGetState.postValue(devState.drainGetResult)
            }
            39 -> {
                drainSetState.postValue(devState.drainSetResult)
            }
        }
    }

    fun getDrainState() {
        // With no device selected nothing is sent, so no reply and no LiveData update follows.
        curDevice?.let {
            Protocol.getDrainState(it) //获取排水状态
        }
    }

    fun setDrainState(state: Boolean) {
        curDevice?.let {
            Protocol.setDrainState(it, state) // 设置排水状态
        }
    }

    private val playerControl by lazy { StarrySky.with() }

    fun playTone(context: Context) {
        val url = "android.resource://${context.packageName}/${R.raw.paishui_mc01max}"

        playerControl.playMusicByUrl(url)
    }

    fun pauseTone() {
        playerControl.pauseMusic()
    }

    /**
     * The shared player is stopped and then released when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        playerControl.run {
            stopMusic()
            release()
        }
    }

    fun stop() {
    }

}
