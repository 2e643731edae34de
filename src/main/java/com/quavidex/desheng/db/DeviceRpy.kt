/*
 * Wraps DbManager's device calls for UI code. Only loadAllDevice publishes anything, into devices.
 * delResult, addResult and updateResult are never set here. The add, delete and update calls block
 * the calling thread.
 */
package com.quavidex.desheng.db

import android.util.Log
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class DeviceRpy {
    val TAG = DeviceRpy::class.simpleName
    val devices = MutableLiveData<List<DeviceEntity>?>()
    val delResult = MutableLiveData<Boolean>()
    val addResult = MutableLiveData<Boolean>()
    val updateResult = MutableLiveData<Boolean>()

    fun addDevice(deviceEntity: DeviceEntity) {
        // 优先查库：同一设备+同一账号 → 覆盖更新，不新增
        DbManager.upsertDevice(deviceEntity)
    }

    fun delDevice(deviceEntity: DeviceEntity) {
        // The result is the count of deleted rows, which is 0 when the rowid matches nothing.
        val result = DbManager.delDeviceSync(deviceEntity)
        Log.i(TAG, "del result: $result")
    }

    fun updateDevice(deviceEntity: DeviceEntity) {
        val result = DbManager.updateDeviceSync(deviceEntity)
        Log.i(TAG, "update result: $result")
    }

    fun loadAllDevice(userId: Long) {
        Log.i(TAG, "loadAllDevice userId:$userId")
        // The query runs on the io scheduler and its result is delivered on the main thread. On
        // failure it only logs, and devices keeps its previous value.
        DbManager.loadAllDevice(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entityList ->
                devices.postValue(entityList)
                Log.i(TAG, "loadAllDevice success:" + entityList.size)
            }) { throwable -> Log.e(TAG, "loadAllDevice fail") }
    }

    /**
     * Blocks the caller until the query returns.
     */
    fun loadAllDeviceSync(userId: Long): List<DeviceEntity> {
        return DbManager.loadAllDeviceSync(userId)
    }
}
