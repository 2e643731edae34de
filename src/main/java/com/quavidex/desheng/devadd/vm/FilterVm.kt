/*
 * Gives the UI the device records stored for the user id from UserManager, read through a
 * DeviceRpy that the view model owns.
 */
package com.quavidex.desheng.devadd.vm

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.db.DeviceRpy

class FilterVm(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = "FilterVm"
    }

    private val deviceRpy = DeviceRpy()

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    /**
     * The list is returned directly, not through LiveData or a callback, so the caller waits for
     * the lookup.
     */
    fun loadFilterDevs(): List<DeviceEntity> {
        return deviceRpy.loadAllDeviceSync(UserManager.getUserId())
    }
}
