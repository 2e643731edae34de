/*
 * Builds the key-assignment view for one AirFit key from the cached device state and asks the
 * device to re-read its key settings. readKey requests settings group 0 and then group 1. When a
 * state change of type 24 arrives, keyRefreshLd is posted so observers can call getKeysItemList
 * again and rebuild from the updated lists in DeviceManager.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.Protocol
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KeyVmAirFit(app: Application) : BaseDeviceViewModel(app) {
    companion object {
        private const val TAG = "KeyVmAirFit"
    }

    /**
     * Carries only true as a rebuild signal; because postValue is used, several changes arriving
     * before the main thread runs may reach observers as one value.
     */
    val keyRefreshLd = MutableLiveData<Boolean>()

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        when (type) {
            24 -> {
                keyRefreshLd.postValue(true)
            }
        }
    }

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
    }
    /**
     * Returns null without a selected device or its stored state. Otherwise it returns two
     * entries: one built with 0 from keyPlayValueList and one built with 1 from keyPhoneValueList.
     */
    fun getKeysItemList(key: Int): List<DevState.KeyFunctionAirFit>? {
        return if (curDevice == null) null
        else {
            val devState = DeviceManager.getDevState(curDevice!!) ?: return null
            val list = ArrayList<DevState.KeyFunctionAirFit>()
            val keyPlayValueList = devState.keyPlayValueList
            val keyPhoneValueList = devState.keyPhoneValueList
            val keyFunctionPlayAirFit = DevState.KeyFunctionAirFit(0, key)
            val keyFunctionPhoneAirFit = DevState.KeyFunctionAirFit(1, key)
            list.add(keyFunctionPlayAirFit)
            list.add(keyFunctionPhoneAirFit)
            keyFunctionValueListToKeyFunctionAirFit(keyFunctionPlayAirFit, key, keyPlayValueList)
            keyFunctionValueListToKeyFunctionAirFit(keyFunctionPhoneAirFit, key, keyPhoneValueList)
            list
        }
    }

    /**
     * Only entries for the given key count. Actions 1 to 4 fill functionTwo, functionThree,
     * functionFour and functionLong; any other action is ignored, and a later entry for the same
     * action overwrites an earlier one.
     */
    private fun keyFunctionValueListToKeyFunctionAirFit(
        keyFunctionAirFit: DevState.KeyFunctionAirFit,
        key: Int,
        list: ArrayList<DevState.KeyFunctionValue>
    ) {
        list.forEach {
            if (key == it.key) {
                when (it.action) {
                    1 -> {
                        keyFunctionAirFit.functionTwo = it.function
                    }

                    2 -> {
                        keyFunctionAirFit.functionThree = it.function
                    }

                    3 -> {
                        keyFunctionAirFit.functionFour = it.function
                    }

                    4 -> {
                        keyFunctionAirFit.functionLong = it.function
                    }
                }
            }
        }
    }

    fun readKey() {
        curDevice?.run {
            Protocol.readKeySetting(this, 0)
            // The second read runs 100 ms later on the device captured at call time, even if the
            // selection has changed; clearing the view model cancels it.
            viewModelScope.launch {
                delay(100)
                Protocol.readKeySetting(this@run, 1)
            }
        }
    }
}
