/*
 * Drives a device restore screen: it sends pair-list clear, button clear and reset commands
 * through Protocol for curDevice, and turns the matching set results from the base view model into
 * LiveData. Clearing the pair list also starts server deletion of that device's stored record
 * through delDevs. On success delDevs removes each device locally and then posts delDevLd. A
 * server rejection posts the response message to requestErrorLd, and a transport failure posts the
 * exception message to networkErrorDataLd. Every LiveData here is set with postValue, so it can be
 * updated from any thread.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.http.BaseHttpBean
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.main.utils.Protocol

class RestoreVm(application: Application) : BaseDeviceViewModel(application) {

    val paringCleanResultLd = MutableLiveData<Boolean>()
    val btnCleanResultLd = MutableLiveData<Boolean>()
    val resetResultLd = MutableLiveData<Boolean>()
    val delDevLd = MutableLiveData<Boolean>()
    val networkErrorDataLd = MutableLiveData<String?>()
    val requestErrorLd = MutableLiveData<String?>()

    companion object {
        private const val TAG = "RestoreVm"
    }

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {}

    override fun onSetResult(
        dev: BluetoothDevice,
        type: Int,
        devState: DevState,
        result: Boolean,
    ) {
        // Each handled type code routes to its own LiveData and other codes are ignored; the
        // result is passed on as reported, true or false.
        when (type) {
            5 -> {// 重置设备结果
                resetResultLd.postValue(result)
            }
            10 -> {//鼓掌按钮被清除
                btnCleanResultLd.postValue(result)
            }
            9 -> {//清除配对列表
                paringCleanResultLd.postValue(result)
                // After a pair-list clear the record is deleted from the server whether or not
                // result is true. Nothing happens if curDevice is null, and if the local database
                // has no row for the current user and that address, delDevs still runs with an
                // empty list.
                curDevice?.let {
                    val devs = arrayListOf<DeviceEntity>()
                    DbManager.getDevice(
                        UserManager.getUserId(), it.address
                    )?.let {
                            dev -> devs.add(dev)
                    }
                    delDevs(devs)
                }
            }
        }
    }


    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    /**
     * 清除配对列表
     */
    fun paringClear(deviceEntity: DeviceEntity?) {
        curDevice?.let { Protocol.clearParingDm02(it) }
    }

    /**
     * 清除按钮
     */
    fun btnClear() {
        curDevice?.let { Protocol.clearBtn(it) }
    }

    /**
     * 重置设备
     */
    fun reset(deviceEntity: DeviceEntity?) {
        curDevice?.let { Protocol.resetDm02(it) }
    }

    fun delDevs(devs: List<DeviceEntity>) {
        // Joins the server ids with commas, e.g. ids 12 and 34 give "12,34".
        var ids = ""
        var first = true
        devs.forEach {
            if (first) {
                ids += it.idServer
                first = false
            } else {
                ids += ",${it.idServer}"
            }
        }
        HttpReqManager.getInstance().delDev(ids).subscribe(object : CustomObserver<BaseHttpBean>() {
            override fun onCustomNext(result: BaseHttpBean) {
                //清空本地缓存
                if (result.code == 200) {
                    // Only code 200 counts as success; each device is looked up by its stored
                    // Bluetooth MAC through the system adapter before removeDev, and delDevLd is
                    // posted once all of them are handled.
                    val manager =
                        getApplication<Application>().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    devs.forEach {
                        removeDev(manager.adapter.getRemoteDevice(it.btMac), it)
                    }
                    delDevLd.postValue(true)
                } else {
                    requestErrorLd.postValue(result.msg)
                }
            }

            override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                // Only failures are reported here, and the posted message may be null.
                if (hasError) {
                    networkErrorDataLd.postValue(e?.message)
                }
            }
        })
    }

    fun isDm02(deviceEntity: DeviceEntity?): Boolean {
        // True only for the two DM02 model constants; a null entity gives false.
        var isDm02 = false
        deviceEntity?.let {
            if (it.modelInt == Protocol.MODE_DM02_1 || it.modelInt == Protocol.MODE_DM02_2) {
                isDm02 = true
            }
        }
        return isDm02
    }
}
