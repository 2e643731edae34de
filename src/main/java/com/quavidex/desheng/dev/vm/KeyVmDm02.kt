/*
 * Prepares the DM02 key assignments for display as filtered copies of the play and phone lists
 * held in the device state. readKey asks the device for its info. A later state change of type 32
 * posts keyRefreshLd, after which getPlayKeys and getPhoneKeys rebuild their lists and cache them
 * in keyPlayList and keyPhoneList.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.Protocol

class KeyVmDm02(app: Application) : BaseDeviceViewModel(app) {

    companion object {
        private const val TAG = "KeyVmDm02"
    }

    val keyRefreshLd = MutableLiveData<Boolean>()

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        when(type){
            32 ->{
                keyRefreshLd.postValue(true)
            }
        }
    }
    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
    }


    /**
     * Hold the latest successful results of getPlayKeys and getPhoneKeys; a null return from
     * either leaves the previous value in place.
     */
    var keyPlayList: List<DevState.KeyFunctionDm02>? = null
    var keyPhoneList: List<DevState.KeyFunctionDm02>? = null

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()

    }

    /**
     * Returns null without a selected device or its stored state. Each kept entry is a new
     * KeyFunctionDm02 with the same type, index and four function values, so setting fields on a
     * returned item leaves the device-state entry untouched. For example, indices 0, 1, 2, 3 give
     * a list of three with indices 0, 1, 3.
     */
    fun getPlayKeys(): List<DevState.KeyFunctionDm02>? {
        return if (curDevice == null) null
        else {
            val devState = DeviceManager.getDevState(curDevice!!) ?: return null
            val list = ArrayList<DevState.KeyFunctionDm02>()
            devState.keyPlayListDm02.forEach {
                //跳过索引为2的按键
                if (it.index != 2) {
                    val item = DevState.KeyFunctionDm02(it.type, it.index)
                    item.functionVolUp = it.functionVolUp
                    item.functionVolDown = it.functionVolDown
                    item.functionAnc = it.functionAnc
                    item.functionMulti = it.functionMulti
                    list.add(item)
                }
            }
            keyPlayList = list
            list
        }
    }

    /**
     * Applies the same copy and index-2 filter as getPlayKeys, but to keyPhoneListDm02.
     */
    fun getPhoneKeys(): List<DevState.KeyFunctionDm02>? {
        return if (curDevice == null) null
        else {
            val devState = DeviceManager.getDevState(curDevice!!) ?: return null
            val list = ArrayList<DevState.KeyFunctionDm02>()
            devState.keyPhoneListDm02.forEach {
                //跳过索引为2的按键
                if (it.index != 2) {
                    val item = DevState.KeyFunctionDm02(it.type, it.index)
                    item.functionVolUp = it.functionVolUp
                    item.functionVolDown = it.functionVolDown
                    item.functionAnc = it.functionAnc
                    item.functionMulti = it.functionMulti
                    list.add(item)
                }
            }
            keyPhoneList = list
            list
        }
    }

    fun readKey() {
        curDevice?.run {
            Protocol.readInfoDm02(this)
        }
    }

}
