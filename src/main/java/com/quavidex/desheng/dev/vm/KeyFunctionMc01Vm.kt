/*
 * Assigns a function to a key on MC01 devices. setKey stores the four values it is given and sends
 * them with setKeyMc01. When a set result of type 22 comes back, keySetResultLd receives its
 * success flag. State-change callbacks are ignored. Nothing in this class reads the stored fields
 * after setKey writes them.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.Protocol

/**
 * 设置按键ViewModel
 */
class KeyFunctionMc01Vm(application: Application) : BaseDeviceViewModel(application) {

    companion object {
        private const val TAG = "KeyFunctionMc01Vm"
    }


    /**
     * type, key, action and function hold the values from the last setKey call and stay null until
     * it runs.
     */
    var type: Int? = null

    var key: Int? = null

    var action: Int? = null

    var function: Int? = null

    val keySetResultLd: MutableLiveData<Boolean> = MutableLiveData()

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
        // The branch posts the result flag unchanged: true on success, false on failure.
        if (type == 22) {
            if (result) {
                keySetResultLd.postValue(true)
            } else {
                keySetResultLd.postValue(false)
            }
        }
    }


    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    fun setKey(type: Int, key: Int, action: Int, function: Int) {
        this.type = type
        this.key = key
        this.action = action
        this.function = function
        // The fields are written even with no current device, so they can change when no command
        // was sent.
        curDevice?.let { Protocol.setKeyMc01(it, type, key, action, function) }
    }

}
