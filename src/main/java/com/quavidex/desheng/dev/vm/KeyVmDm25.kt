/*
 * Builds the DM25 up-key and down-key assignments from the device state and triggers re-reads of
 * the key settings. readKey requests groups 0 and 1 in turn. A state change of type 24 posts
 * keyRefreshLd, after which getKeysItemList combines the play and phone value lists into two
 * KeyFunctionDm25 entries.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KeyVmDm25(app: Application) : BaseDeviceViewModel(app) {
    companion object {
        private const val TAG = "KeyVmDm25"
    }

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
    fun getKeysItemList(): List<DevState.KeyFunctionDm25>? {
        return if (curDevice == null) null
        else {
            val devState = DeviceManager.getDevState(curDevice!!) ?: return null
            val list = ArrayList<DevState.KeyFunctionDm25>()
            val keyPlayValueList = devState.keyPlayValueList
            val keyPhoneValueList = devState.keyPhoneValueList
            val keyFunctionPlayAirFit = DevState.KeyFunctionDm25(0)
            val keyFunctionPhoneAirFit = DevState.KeyFunctionDm25(1)
            list.add(keyFunctionPlayAirFit)
            list.add(keyFunctionPhoneAirFit)
            keyFunctionValueListToKeyFunctionDM25(keyFunctionPlayAirFit, keyPlayValueList)
            keyFunctionValueListToKeyFunctionDM25(keyFunctionPhoneAirFit, keyPhoneValueList)
            list
        }
    }

    /**
     * Key 7 fills the Up fields and key 8 the Down fields. Action 0 sets the plain field, 1 the
     * Two field and 4 the Long field; other actions and keys are ignored. For example, key 8 with
     * action 4 sets functionDownLong, and a later duplicate overwrites it.
     */
    private fun keyFunctionValueListToKeyFunctionDM25(
        keyFunctionDm25: DevState.KeyFunctionDm25,
        list: ArrayList<DevState.KeyFunctionValue>
    ) {
        list.forEach {
            if (it.key == 7) {
                when (it.action) {
                    0 -> {
                        keyFunctionDm25.functionUp = it.function
                    }

                    1 -> {
                        keyFunctionDm25.functionUpTwo = it.function
                    }

                    4 -> {
                        keyFunctionDm25.functionUpLong = it.function
                    }
                }
            } else if (it.key == 8) {
                when (it.action) {
                    0 -> {
                        keyFunctionDm25.functionDown = it.function
                    }

                    1 -> {
                        keyFunctionDm25.functionDownTwo = it.function
                    }

                    4 -> {
                        keyFunctionDm25.functionDownLong = it.function
                    }
                }
            }
        }
    }

    /**
     * The reads are skipped if no device is selected, whether at the first read or during the
     * 500 ms wait before the second.
     */
    fun readKey() {
        // Runs on the Default dispatcher, so both Protocol calls and the wait happen off the main
        // thread; clearing the view model cancels them.
        viewModelScope.launch(Dispatchers.Default) {
            val firstDev = curDevice ?: return@launch
            Protocol.readKeySetting(firstDev, 0)
            delay(500)
            // curDevice is read again after the wait, so the second request goes to whichever
            // device is selected then, which may not be the first one.
            val secondDev = curDevice ?: return@launch
            Protocol.readKeySetting(secondDev, 1)
        }
    }
}
