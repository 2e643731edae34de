/*
 * Tracks whether a device's firmware is behind the server release. The device version reaches
 * firmwareVersionLd from DeviceManager's cached state in initState or from later type-3 state
 * changes. versionFromServer fetches the newest release into otaBean and vsContent. Whichever
 * arrives second runs hasNewVersion against the other, which posts the verdict to isNewestLd,
 * while request errors go to networkErrorDataLd.
 */
package com.quavidex.desheng.dev.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.OtaHttpBean
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.Protocol

class OtaVmDm02(application: Application) : BaseDeviceViewModel(application) {
    val isNewestLd = MutableLiveData<Boolean>()
    val firmwareVersionLd = MutableLiveData<String>()
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()
    val vsContent = MutableLiveData<String>()

    var otaBean: OtaHttpBean.OtaBean? = null

    fun initState() {
        curDevice?.let {
            val devState = DeviceManager.getDevState(it)
            // Nothing is posted when the device has no cached version; the version then waits for
            // a state change.
            if (devState?.version == null) return
            firmwareVersionLd.postValue(devState.version)
        }
    }

    /**
     * 比较设备版本与服务器版本，服务器版本较新时返回true
     */
    fun hasNewVersion(devVersion: String?, serVersion: String?): Boolean {
        // Null on either side returns false without posting to isNewestLd.
        if (devVersion == null || serVersion == null)
            return false
        val deviceSplit = devVersion.split(".")
        val otaSplit = serVersion.split(".")
        var hasNewVersion = false
        // The shorter version is padded with "0" segments, so "1.2" against "1.2.1" compares 0
        // with 1 at the third place and reports a newer server version.
        val maxLength = if (deviceSplit.size > otaSplit.size) deviceSplit.size else otaSplit.size
        try {
            for (i in 0 until maxLength) {
                // Segments compare as integers, so "1.10" is newer than "1.9". The first differing
                // segment decides, and later ones are ignored.
                if (otaSplit.getOrElse(i) { "0" }.toInt() > deviceSplit.getOrElse(i) { "0" }.toInt()) {
                    hasNewVersion = true
                    break
                } else if (otaSplit.getOrElse(i) { "0" }.toInt() < deviceSplit.getOrElse(i) { "0" }.toInt()) {
                    break
                }
            }
        } catch (e: NumberFormatException) {
            //转int出错
            isNewestLd.postValue(true)
            return false
        }
        if (hasNewVersion) {
            isNewestLd.postValue(false)
            return true
        } else {
            isNewestLd.postValue(true)
            return false
        }
    }

    /**
     * 通过设备发送返回的版本内容
     */
    fun versionFromDev() {
        curDevice?.let {
            Protocol.readVersionDm02(it)
        }
    }

    /**
     * 版本来自云端升级
     */
    fun versionFromServer() {
        // With no current device, the lookup uses an empty address.
        val device = DbManager.getDevice(UserManager.userId, curDevice?.address ?: "")
        val t = Product.findProductById(device?.modelInt)?.getServerVersionType()
        if (TextUtils.isEmpty(t)) {
            LogUtil.error(TAG, "获取服务器版本失败！")
            return
        }
        val instance = HttpReqManager.getInstance()
        instance.otaNewest(t!!)
            .subscribe(object : CustomObserver<OtaHttpBean>() {
                override fun onCustomNext(result: OtaHttpBean) {
                    if (result.code == 200) {
                        otaBean = result.data
                        vsContent.postValue(result.data?.content)
                        // firmwareVersionLd.value is read directly, and a postValue from initState
                        // applies only once the main thread dispatches it. A null value returns
                        // false here, leaving onDevStateChange to compare once the device reports.
                        hasNewVersion(firmwareVersionLd.value, otaBean?.version)
                    } else {
                        networkErrorDataLd.postValue(result.msg)
                    }
                }

                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    // A failed request posts its exception message, which may be null.
                    if (hasError) networkErrorDataLd.postValue(e?.message)
                }
            })
    }

    companion object {
        private val TAG = "OtaVmDm02"
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
    }

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        // A type-3 change carrying a different version updates the display and is compared with
        // otaBean. Before the server answers, otaBean is null, so no verdict is posted.
        if (type == 3 && devState.version != firmwareVersionLd.value) {
            firmwareVersionLd.postValue(devState.version)
            hasNewVersion(devState.version, otaBean?.version)
        }
    }

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }
}
