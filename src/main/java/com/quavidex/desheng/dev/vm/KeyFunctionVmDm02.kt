/*
 * Assigns key functions on DM02 devices and keeps the cached key lists in DevState in step. setKey
 * stores the request and sends setKeyDm02. When a successful type-22 result arrives, onSetResult
 * writes the stored function into the play list (type 0) or the phone list (type 1), and then
 * posts true. setKey must run before the result arrives, because the handler reads the stored
 * fields. A failed result posts false and leaves the lists unchanged.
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
class KeyFunctionVmDm02(application: Application) : BaseDeviceViewModel(application) {

    companion object {
        private const val TAG = "KeyFunctionVmDm02"
    }

    var type: Int? = null

    var key: Int? = null

    /**
     * Matched against each list entry's index to pick the entry that gets updated.
     */
    var clickType: Int? = null

    var function: Int? = null

    val keySetResultLd: MutableLiveData<Boolean> = MutableLiveData()

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
        if (type == 22) {
            if (result) {

                // Type 0 writes to keyPlayListDm02 and type 1 writes to keyPhoneListDm02. Any
                // other type updates neither list but still posts true.
                if (this.type == 0) {

                    // The loop does not stop at the first match, so every entry whose index equals
                    // clickType is updated.
                    for (i in devState.keyPlayListDm02.indices) {
                        if (clickType == devState.keyPlayListDm02[i].index) {

                            // key picks the field to change. For example, with key 2, clickType 1
                            // and function 5, the play-list entry with index 1 gets functionAnc =
                            // 5. A key outside 0 to 3 changes no field.
                            when (key) {
                                0 -> devState.keyPlayListDm02[i].functionVolUp = function
                                1 -> devState.keyPlayListDm02[i].functionVolDown = function
                                2 -> devState.keyPlayListDm02[i].functionAnc = function
                                3-> devState.keyPlayListDm02[i].functionMulti = function
                            }
                        }
                    }

                }

                if (this.type == 1) {

                    for (i in devState.keyPhoneListDm02.indices) {
                        if (clickType == devState.keyPhoneListDm02[i].index) {

                            when (key) {
                                0 -> devState.keyPhoneListDm02[i].functionVolUp = function
                                1 -> devState.keyPhoneListDm02[i].functionVolDown = function
                                2 -> devState.keyPhoneListDm02[i].functionAnc = function
                                3 -> devState.keyPhoneListDm02[i].functionMulti = function
                            }
                        }
                    }

                }

                // Posted after the list update, so observers see DevState with the new function
                // already in place.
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

    fun setKey(type: Int, key: Int, clickType: Int, function: Int) {
        this.type = type
        this.key = key
        this.clickType = clickType
        this.function = function
        // The request is stored before the send, so the stored values are ready for onSetResult
        // when the reply comes back.
        curDevice?.let { Protocol.setKeyDm02(it, type, key, clickType, function) }
    }

}
