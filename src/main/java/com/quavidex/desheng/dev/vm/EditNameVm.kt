/*
 * Renames the current device on the device itself, in the local database and on the server.
 * setName stores the pending name in modifyName, sends it over Bluetooth and starts the server
 * request. When the device confirms with a type 4 set result, the name is written to the local
 * record, true is posted to devNameSetResultLd and the server request is sent again. A failed set
 * result only posts false.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice

import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.BaseHttpBean2
import com.quavidex.desheng.main.utils.Protocol

//修改设备名字
class EditNameVm(application: Application) : BaseDeviceViewModel(application) {
    companion object {
        private const val TAG = "EditNameVm"
    }

    /**
     * Holds the pending name between setName and the asynchronous device and server replies; it is
     * never cleared, so later results reuse the last name set.
     */
    private var modifyName: String? = null
    val devNameSetResultLd = MutableLiveData<Boolean>()
    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
        when (type) {
            4 -> {
                if (result) {
                    modifyName?.let {
                        updateName(it)
                    }
                    devNameSetResultLd.postValue(true)
                    modifyServerDevName()
                } else {
                    devNameSetResultLd.postValue(false)
                }
            }
        }
    }

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
    }

    private fun updateName(it: String) {
        if (curDevice == null) return
        val device =
            DbManager.getDevice(UserManager.getUserId(), curDevice!!.address) ?: return
        device.devName = it
        DbManager.updateDeviceSync(device)
    }

    //修改服务器中设备名字
    private fun modifyServerDevName() {
        if(modifyName==null)return
        val device =
            curDevice?.let { DbManager.getDevice(UserManager.getUserId(), it.address) } ?: return
        // Renaming on the server needs both the local record and its server id; a device without
        // idServer keeps the new name only locally.
        if (device.idServer == null) return
        HttpReqManager.getInstance().modifyDev(modifyName!!, device.idServer!!)
            .subscribe(object : CustomObserver<BaseHttpBean2<Int>>() {
                override fun onCustomNext(result: BaseHttpBean2<Int>) {
                    // On each server success the local record is written again with the pending
                    // name.
                    modifyName?.let { updateName(it) }
                }

                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                }
            })
    }
    fun setName(name: String) {
        modifyName = name
        curDevice?.let {
            Protocol.modifyName(it, name) //修改名字
        }
        modifyServerDevName()
    }
}
