/*
 * Drives an over-the-air firmware upgrade of a Bluetooth device through an ABOta engine. startOta
 * checks the cached battery levels of both earbuds, downloads the firmware over HTTP, verifies its
 * MD5 and passes the bytes to the engine. The engine's outgoing commands are sent over the
 * device's SPP manager, and incoming SPP data is routed back into it once startOta registers the
 * receive listener. Connection and state events from DeviceManager are forwarded to the caller's
 * listeners. Engine status codes become IUpgradeListener callbacks. onCleared removes the
 * registrations and nulls the engine, so later engine calls through ?. do nothing.
 */
package com.quavidex.desheng.rm.model

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.galvozo.fota.abota.ABOta
import com.galvozo.utils.FileUtils
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.DeviceStateManager
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.desheng.rm.ota.UpgradeError
import com.quavidex.spplib.audiospp.SppReceiveDataListener
import com.jieli.otasdk.util.AppUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import okhttp3.ResponseBody

/**
 * curDevice is nullable: getPowerInfo then sends nothing, and SPP lookups are made with a null
 * address.
 */
class OtaABModelImpl(val curDevice: BluetoothDevice?) : IOtaModel, DeviceManager.DevConnectStateListener,
    DeviceStateManager.DevStateListener, ABOta.EventListener {
    private var connectListener: ((BluetoothDevice?, Boolean) -> Unit)? = null
    private var stateListener: DeviceStateManager.DevStateListener? = null
    private var abOta: ABOta? = null
    private var upgradeListener: IOtaModel.IUpgradeListener? = null
    /**
     * This is the last battery report cached by onDevStateChange. While it is still null, startOta
     * falls through both checks and reports LOW_BATTERY.
     */
    private var batteryData: BatteryData? = null
    /**
     * This is captured in onSubscribe so that onCleared can cancel a download that is still
     * running, which also stops its onNext from feeding the engine.
     */
    private var downloadDisposable: Disposable? = null
    override fun connectDev(dev: BluetoothDevice) {
        LogUtil.info("OtaABFotaModelImpl", "connectDev---> dev=" + dev.address)
        DeviceManager.connectDev(dev)
    }

    override fun setConnectListener(listener: (BluetoothDevice?, Boolean) -> Unit) {
        connectListener = listener
    }

    override fun isConnectState(dev: BluetoothDevice): Boolean {
        return DeviceManager.isDevConnect(dev.address)
    }

    override fun setStateListener(listener: DeviceStateManager.DevStateListener) {
        stateListener = listener
    }


    /**
     * This is kept as one stored instance so that onCleared can remove the same object that
     * startOta added. The ?. drops any data that arrives after abOta has been nulled.
     */
    private val sppReceiveDataListener =
        SppReceiveDataListener { _, data ->
            abOta?.handleData(data)
        }

    /**
     * The registrations happen at construction, not at startOta, so connection and state events,
     * including battery reports, reach this instance from the start.
     */
    init {
        DeviceManager.addDevConStateListener(this)
        DeviceManager.addDevStateListener(this)
        abOta = ABOta()
        abOta?.setEventListener(this)
        abOta?.setSendCallback { cmd ->
            val sppManager = DeviceManager.getSppManager(curDevice?.address)
            sppManager?.sendCommand(cmd)
            // nextRun follows every send, even when no SPP manager was found and nothing went out,
            // so the engine always advances to its next command.
            abOta?.nextRun()
        }
    }


    /**
     * This teardown is shared with cancelOta. It disposes the download first, then unregisters
     * every listener. Because the engine is set to null, any callback that arrives later is
     * ignored.
     */
    override fun onCleared() {
        downloadDisposable?.dispose()
        downloadDisposable = null
        connectListener = null
        DeviceManager.removeDevStateListener(this)
        DeviceManager.removeDevConStateListener(this)
        val sppManager = DeviceManager.getSppManager(curDevice?.address)
        sppManager?.removeSppReceivedDataListener(sppReceiveDataListener)
        abOta?.setEventListener(null)
        abOta = null
    }

    /**
     * The reply is expected through onDevStateChange, where types 2577 and 2578 replace
     * batteryData.
     */
    override fun getPowerInfo() {
        // request the battery levels of both earbuds
        curDevice?.let { Protocol.sendData(it, 2577) }
    }

    override fun getBatteryData(): BatteryData? {
        return batteryData
    }

    /**
     * The SPP receive listener is added before any check, so it stays registered even when the
     * call fails at once.
     */
    override fun startOta(downloadUrl: String?, fileMd5: String?, callback: IOtaModel.IUpgradeListener) {
        val sppManager =
            DeviceManager.getSppManager(curDevice?.address)
        sppManager?.addSppReceivedDataListener(sppReceiveDataListener)
        upgradeListener = callback
        if (TextUtils.isEmpty(downloadUrl)) {
            upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
            return
        }
        // Both levels must be at least 50, inclusive. For example, left 60 and right 55 downloads;
        // left 0 and right 80 gives SINGLE_EAR; left 30 and right 80 gives LOW_BATTERY.
        if (batteryData != null && batteryData!!.leftValue >= 50 && batteryData != null && batteryData!!.rightValue >= 50) {
            // A null md5 becomes empty, which makes saveFile skip verification.
            download(downloadUrl!!, fileMd5 ?: "")
        } else if (batteryData != null && (batteryData!!.leftValue <= 0 || batteryData!!.rightValue <= 0)) {
            upgradeListener?.onFail(UpgradeError.SINGLE_EAR)
        } else {
            upgradeListener?.onFail(UpgradeError.LOW_BATTERY)
        }
    }

    /**
     * This only tears down local state and listeners; nothing is sent to the engine or the device
     * to stop a transfer.
     */
    override fun cancelOta() {
        onCleared()
    }

    override fun onDevConnect(dev: BluetoothDevice) {
        LogUtil.info("OtaABFotaModelImpl", "onDevConnect---> dev=" + dev.address)
        connectListener?.invoke(dev, true)
    }

    override fun onDevDisConnect(dev: BluetoothDevice) {
        LogUtil.info("OtaABFotaModelImpl", "onDevDisConnect---> dev=" + dev.address)
        connectListener?.invoke(dev, false)
    }

    override fun onDevStateChange(
        dev: BluetoothDevice, type: Int, devState: DevState
    ) {
        LogUtil.info(
            "OtaABFotaModelImpl",
            "onDevStateChange---> dev=" + dev.address + ", type=" + type + ", devState=" + devState
        )
        // The event is forwarded before it is cached, so the caller sees every state change, not
        // only battery ones.
        stateListener?.onDevStateChange(dev, type, devState)
        // battery information types
        if (type == 2577 || type == 2578) {
            batteryData = devState.batteryData
            LogUtil.info("OtaABFotaModelImpl", "电量：$batteryData")
        }
    }

    override fun onSetResult(
        dev: BluetoothDevice,
        type: Int,
        devState: DevState,
        result: Boolean
    ) {
        LogUtil.info(
            "OtaABFotaModelImpl",
            "onSetResult---> dev=" + dev.address + ", type=" + type + ", devState=" + devState + ", result=" + result
        )
        stateListener?.onSetResult(dev, type, devState, result)
    }

    /**
     * The file name is the text after the last '/'. For example, a URL ending in fw/v2.ufw saves
     * as v2.ufw.
     */
    private fun download(fileUrl: String, md5: String) {
        val args = fileUrl.split("/".toRegex()).toTypedArray()
        val fileName = args[args.size - 1]
        // The request runs on the io scheduler and saveFile runs on computation, because the last
        // observeOn before map wins. The result is delivered on the main thread.
        HttpReqManager.getInstance()
            .downloadOtaFile(fileUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map<File> { responseBody: ResponseBody ->
                saveFile(
                    responseBody.byteStream(),
                    fileName,
                    md5
                )!!
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<File> {
                override fun onSubscribe(d: Disposable) {
                    downloadDisposable = d
                }
                // This runs on the main thread and reads the whole file into memory.
                // prepareToUpdate only readies the engine; startOTA is issued later, when the
                // engine reports status 0.
                override fun onNext(file: File) {
                    if (file == null) {
                        upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
                        return
                    }
                    upgradeListener?.onOtaReady()
                    val data: ByteArray
                    try {
                        val filePath = file.absolutePath
                        data = FileUtils.readFile(filePath)
                    } catch (e: IOException) {
                        upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
                        return
                    }
                    LogUtil.info("OtaABFotaModelImpl", "upgradeData len = " + data.size)
                    abOta?.setOtaData(data)
                    abOta?.prepareToUpdate()
                }

                // Network errors, write errors and MD5 mismatches thrown by saveFile all end here
                // as DOWNLOAD_FILE_ERROR.
                override fun onError(e: Throwable) {
                    upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
                }

                override fun onComplete() {}
            })
    }

    /**
     * The stream is copied in 2048-byte chunks, and each chunk is both written and hashed, so the
     * digest covers exactly the saved bytes without a second read.
     */
    private fun saveFile(
        inputStream: InputStream,
        fileName: String,
        md5: String
    ): File {
        val mContext: Context = DeshengApp.instance()
        val BUFFER_SIZE = 2048
        val buf = ByteArray(BUFFER_SIZE)
        var length = -1
        val otaFileDir = getOTAFileDir()
        // Any earlier copy with the same name is removed, so the result never mixes old and new
        // bytes.
        val deleteFile = File(otaFileDir, fileName)
        if (deleteFile.exists()) {
            deleteFile.delete()
        }
        val file = File(otaFileDir, fileName)
        val messageDigest: MessageDigest
        messageDigest = MessageDigest.getInstance("MD5")
        try {
            val fileOutputStream = FileOutputStream(file)
            while (inputStream.read(buf).also { length = it } != -1) {
                fileOutputStream.write(buf, 0, length)
                messageDigest.update(buf, 0, length)
            }
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: IOException) {
            file.delete()
            throw e
        }

        if (md5.isNotEmpty()) {
            // Each digest byte becomes two lowercase hex digits; for example, 0x0A becomes 0a. The
            // result is compared with the trimmed expected value, ignoring case.
            val actualMd5 = messageDigest.digest().joinToString("") { "%02x".format(it) }
            if (!actualMd5.equals(md5.trim(), ignoreCase = true)) {
                file.delete()
                throw IOException("MD5 mismatch for $fileName")
            }
        }

        return file
    }


    /**
     * This resolves a download folder path from AppUtil, using the given subfolder names.
     */
    private fun getOTAFileDir(): String {
        return AppUtil.createDownloadFolderFilePath(
            DeshengApp.instance(),
            "JieLiOTA",
            "upgrade"
        )
    }

    /**
     * These callbacks come from the ABOta engine, and the numeric status selects the branch.
     */
    override fun onStatusChanged(status: Int, value: Int) {
        Log.i(TAG, "onStatusChanged: $status $value")
        when (status) {
            // OTA准备状态，
            0 -> {
                // The transfer starts only here, after the data set in onNext has been prepared.
                abOta!!.startOTA()
                Log.i(TAG, "OTA_STATUS_READY")
                upgradeListener?.onOtaReady()
            }
            // 传输准备状态，
            1 -> {
                Log.i(TAG, "OTA_STATUS_START")
                upgradeListener?.onOtaStart()
            }
            // 传输中状态，
            2 -> {
                Log.i(TAG, "Progress：$value")
                upgradeListener?.onProgress(value)
                // onSuccess fires here at 100 percent and fires again for status 5.
                if (value == 100) {
                    upgradeListener?.onSuccess()
                }
            }
            // 暂停状态，
            3 -> {
                Log.i(TAG, "OTA_STATUS_PAUSE")
            }
            // 继续状态，
            4 -> {
                Log.i(TAG, "OTA_STATUS_CONTINUE")
            }
            // 成功状态，
            5 -> {
                Log.i(TAG, "OTA_STATUS_SUCCESS")
                upgradeListener?.onSuccess()
            }
            // 等待状态，等待配对设备，配对成功直接升级，未配对暂停升级，
            6 -> {
                Log.i(TAG, "OTA_STATUS_WAIT_FINISH")
            }
            // 失败状态。
            7 -> {
                Log.i(TAG, "OTA_STATUS_FAIL")
                upgradeListener?.onFail(UpgradeError.UPGRADE_ERROR)
            }
        }
    }

    /**
     * The version, TWS info and channel callbacks below are only logged.
     */
    override fun onReceiveVersion(version: Int) {
        Log.i(TAG, "onReceiveVersion: $version")
    }

    override fun onReceiveTwsInfo(isLeft: Boolean, enable: Boolean) {
        Log.i(TAG, "onReceiveTwsInfo: $isLeft $enable")
    }

    override fun onReceiveChannel(channel: Boolean) {
        Log.i(TAG, "onReceiveChannel: $channel")
    }

    companion object {
        /**
         * The Log calls use this tag, while the LogUtil calls use their own tag string.
         */
        const val TAG = "OtaABModelImpl"
    }
}
