/*
 * Checks whether a newer firmware exists for one Bluetooth device and runs the upgrade through a
 * chip-specific IOtaModel picked at construction. checkVersion asks the device for its firmware
 * version and the server for the newest release; each answer is posted to LiveData, followed by a
 * GET_VERSION_OK message. The main-looper handler compares the two once both are set, and
 * publishes the result in checkResult. startOta then uses the file URL and md5 kept from the
 * server reply, forwards upgrade events to the registered callback, and tracks whether an upgrade
 * is running.
 */
package com.quavidex.desheng.rm.viewmodel

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.ChipType
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.OtaHttpBean
import com.quavidex.desheng.main.utils.DeviceStateManager
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.desheng.rm.model.IOtaModel
import com.quavidex.desheng.rm.model.OtaABMateModelImpl
import com.quavidex.desheng.rm.model.OtaABModelImpl
import com.quavidex.desheng.rm.model.OtaJlModelImpl
import com.quavidex.desheng.rm.ota.UpgradeError

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OtaViewModel(private val curDevice: BluetoothDevice?) : ViewModel() {

    private lateinit var model: IOtaModel

    private var mOtaBean: OtaHttpBean.OtaBean? = null

    private var upgrading = false

    val connectStateLiveData = MutableLiveData<BluetoothDevice>()
    val checkResult = MutableLiveData<Boolean>()
    val localVersion = MutableLiveData<String>()
    val serverVersion = MutableLiveData<String>()
    val checkBatteryResult = MutableLiveData<UpgradeError?>()

    /**
     * Both version sources send the same message, so the comparison waits until neither LiveData
     * value is empty; the first arrival is skipped.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == GET_VERSION_OK) {
                val local = localVersion.value
                val server = serverVersion.value
                if (!TextUtils.isEmpty(local) && !TextUtils.isEmpty(server)) {
                    compareVersion(local!!, server!!)
                }

            }

        }

    }

    private val stateListener = object : DeviceStateManager.DevStateListener {
        override fun onDevStateChange(
            device: BluetoothDevice,
            what: Int,
            devState: DevState
        ) {
            // Only this message code carries the firmware version; other state changes are
            // ignored.
            if (what == 3329) {
                localVersion.postValue(devState.firmwareVersion)
                mHandler.sendEmptyMessage(GET_VERSION_OK)
            }
        }

        override fun onSetResult(
            device: BluetoothDevice,
            what: Int,
            devState: DevState,
            success: Boolean
        ) {

        }
    }

    /**
     * Receives the forwarded upgrade events; if no callback is set, the events are only logged.
     */
    private var listener: IOtaModel.IUpgradeListener? = null

    fun getLocalVersion_2() {
        curDevice?.apply {
            Protocol.sendData(this, 3329, null)  // 固件版本
        }
    }

    fun getServerVersion_2() {
        // A device without a stored record, or an unknown product, ends with no server version
        // type, and the check reports false.
        val type = DbManager.getDevice(UserManager.userId, curDevice?.address ?: "")
        val serverVersionType = Product.findProductById(type?.modelInt)?.getServerVersionType()
        if (TextUtils.isEmpty(serverVersionType)) {
            checkResult.postValue(false)
            return
        }
        HttpReqManager.getInstance().otaNewest(serverVersionType!!)
            .subscribe(object : CustomObserver<OtaHttpBean>() {
                override fun onCustomNext(t: OtaHttpBean) {
                    if (t.code == 200) {
                        // The whole bean is kept so startOta can later read its fileUrl and md5.
                        mOtaBean = t.data
                        if (mOtaBean != null && mOtaBean!!.version != null) {
                            serverVersion.postValue(mOtaBean!!.version)
                            mHandler.sendEmptyMessage(GET_VERSION_OK)
                            return
                        }
                    }
                    // Reached for any non-200 code or a reply without a version.
                    checkResult.postValue(false)

                }

                override fun onCustomComplete(hasError: Boolean, throwable: Throwable?) {
                    if (hasError) {
                        checkResult.postValue(false)
                    }

                }

            })
    }

    /**
     * 服务器版本较新时结果为true
     */
    private fun compareVersion(local: String, server: String) {
        // Compared part by part as numbers; missing parts count as 0, so "1.10" is newer than "1.9".
        val l = local.split(".").map { it.toIntOrNull() ?: 0 }
        val s = server.split(".").map { it.toIntOrNull() ?: 0 }
        // Finds the first position where the parts differ; for local "1.2" and server "1.2.1",
        // l=[1,2] and s=[1,2,1], so i=2 and 1>0 gives true.
        val i = (0 until maxOf(l.size, s.size)).firstOrNull { l.getOrElse(it) { 0 } != s.getOrElse(it) { 0 } }
        // Equal versions leave i null and post false, as does an older server version.
        checkResult.postValue(i != null && s.getOrElse(i) { 0 } > l.getOrElse(i) { 0 })
    }

    /**
     * 查询电量
     */
    fun getPowerInfo() {
        model.getPowerInfo()
    }

    fun startOta() {
        viewModelScope.launch {
            getPowerInfo()
            // Gives the power query a short head start before the upgrade begins.
            delay(200)
            // Both values are null if no successful server check stored a bean.
            model.startOta(mOtaBean?.fileUrl, mOtaBean?.md5, object : IOtaModel.IUpgradeListener {
                override fun onOtaReady() {
                    LogUtil.info(TAG, "--------------onOtaReady--------------")
                    listener?.onOtaReady()
                }

                override fun onOtaStart() {
                    LogUtil.info(TAG, "--------------onStart--------------")
                    listener?.onOtaStart()
                    // The flag is set only on start and cleared on success or failure, so
                    // isUpgrading is false while the upgrade is only getting ready.
                    upgrading = true
                }

                override fun onProgress(progress: Int) {
                    LogUtil.info(TAG, "--------------onProgress=${progress}--------------")
                    listener?.onProgress(progress)
                }

                override fun onSuccess() {
                    LogUtil.info(TAG, "--------------onSuccess--------------")
                    listener?.onSuccess()
                    upgrading = false
                }

                override fun onFail(error: UpgradeError?) {
                    LogUtil.info(TAG, "--------------onFail=${error}--------------")
                    listener?.onFail(error)
                    upgrading = false
                }

            })
        }
    }

    fun checkVersion() {
        viewModelScope.launch {
            // Each call only starts a request; the versions arrive later through the state
            // listener and the HTTP observer.
            launch { getLocalVersion_2() }
            launch { getServerVersion_2() }
        }
    }


    fun checkBattery() {
        val batteryData = model.batteryData
        // A null value means the upgrade may go ahead; both sides need at least 50.
        if (batteryData?.let { it.leftValue >= 50 && it.rightValue >= 50 } == true) {
            checkBatteryResult.postValue(null)
            return
        }
        // Example: left 70 and right 0 give SINGLE_EAR, while left 60 and right 40 fall through to
        // LOW_BATTERY, as does missing battery data.
        if (batteryData != null && (batteryData.leftValue <= 0 || batteryData.rightValue <= 0)) {
            checkBatteryResult.postValue(UpgradeError.SINGLE_EAR)
            return
        }
        checkBatteryResult.postValue(UpgradeError.LOW_BATTERY)

    }

    override fun onCleared() {
        super.onCleared()
        // Lets the chip model release its own resources when the view model is destroyed.
        model.onCleared()
    }

    fun setOtaCallback(listener: IOtaModel.IUpgradeListener) {
        this.listener = listener
    }

    fun isUpgrading() = upgrading

    fun cancelOta() {
        model.cancelOta()
    }

    companion object {
        const val TAG = "OtaViewModel"
        const val GET_VERSION_OK = 100
    }

    /**
     * This block comes after every property initializer, so stateListener and the handler already
     * exist when they are registered below.
     */
    init {
        val type = Product.findProductById(
            DbManager.getDevice(
                UserManager.userId,
                curDevice?.address ?: ""
            )?.modelInt
        )?.getChipType()
        // Products with no known chip type fall back to the OtaABMateModelImpl implementation.
        model = when (type) {
            ChipType.JL -> OtaJlModelImpl(curDevice)
            ChipType.BT -> OtaABModelImpl(curDevice)
            ChipType.BT_MATE -> OtaABMateModelImpl(curDevice)
            else -> OtaABMateModelImpl(curDevice)
        }
        model.setConnectListener { device, status ->
            connectStateLiveData.postValue(device)
        }
        model.setStateListener(stateListener)
    }



}
