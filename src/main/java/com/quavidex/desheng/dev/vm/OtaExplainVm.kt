/*
 * Serves an OTA explanation screen: it ignores device callbacks, logs when it is cleared, and
 * looks up a device's stored name by MAC address for the current user.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.dev.bean.DevState

class OtaExplainVm(application: Application) : BaseDeviceViewModel(application) {
    companion object {
        private const val TAG = "OtaExplainVm"
    }
    val versionStrLd = MutableLiveData<String>()

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {

    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {

    }

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    /**
     * Returns null for a null MAC, or when the database holds no device for this user and address.
     */
    fun getDevName(mac: String?): String? {
        if (null == mac) {
            return null
        }
        return DbManager.getDevice(UserManager.getUserId(), mac)?.devName
    }
}
