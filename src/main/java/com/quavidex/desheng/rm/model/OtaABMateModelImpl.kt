/*
 * Downloads a firmware file and sends it to a Bluetooth earbud pair as an over-the-air update, and
 * passes the pair's connection, state and battery events on to the caller's listeners. At
 * construction a DefaultDeviceCommManager is placed between the OtaManager and the earbuds.
 * Outgoing packets go out through mAbEarbuds.sendRequestData, and incoming SPP bytes go to
 * handleData. startOta checks the cached battery levels, then download fetches the file and
 * saveFile stores it and checks its MD5. The bytes are handed to OtaManager, which starts the
 * transfer once onOtaAllowUpdate reports permission. Progress and results come back through
 * eventListener to the listener given to startOta, and onCleared undoes the registrations.
 */
package com.quavidex.desheng.rm.model

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import com.galvozo.devicemanager.DefaultDeviceCommManager
import com.galvozo.devicemanager.DeviceCommManager
import com.galvozo.devicemanager.cmd.Request
import com.galvozo.fota.OtaManager
import com.galvozo.fota.cmd.notification.OtaStateNotificationCallable
import com.galvozo.fota.cmd.response.OtaInfoResponseCallable
import com.galvozo.utils.FileUtils
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.DeviceStateManager
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.desheng.rm.ota.UpgradeError
import com.jieli.otasdk.util.AppUtil
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

class OtaABMateModelImpl(val curDevice: BluetoothDevice?) :
    IOtaModel, DeviceManager.DevConnectStateListener, DeviceStateManager.DevStateListener {

    private var connectListener: ((BluetoothDevice, Boolean) -> Unit)? = null
    private var stateListener: DeviceStateManager.DevStateListener? = null
    private var upgradeListener: IOtaModel.IUpgradeListener? = null
    /**
     * Holds the latest battery reading and is filled only by onDevStateChange for types 2577 and
     * 2578. While it is still null, startOta fails with LOW_BATTERY.
     */
    private var batteryData: BatteryData? = null

    private val mAbEarbuds = ABEarbuds(curDevice)

    /**
     * OtaManager callbacks. Each one forwards to the upgradeListener stored by the latest
     * startOta, so events that arrive before any startOta are only logged.
     */
    private val eventListener = object : OtaManager.EventListener {

        override fun onOtaAllowUpdate(allowed: Boolean) {
            if (allowed) {
                // mOtaManager is assigned in init after this object is created, so the force
                // unwrap depends on callbacks arriving only after construction.
                mOtaManager!!.startOTA()
            } else {
                upgradeListener?.onFail(UpgradeError.UPGRADE_ERROR)
            }
        }


        override fun onOtaStart() {
            LogUtil.info(TAG, "onOtaStart")
            upgradeListener?.onOtaStart()
        }

        override fun onOtaProgress(progress: Int) {
            LogUtil.info(TAG, "onOtaProgress $progress")
            upgradeListener?.onProgress(progress)
        }

        override fun onOtaFinish() {
            LogUtil.info(TAG, "onOtaFinish")
            upgradeListener?.onSuccess()
        }

        override fun onOtaPause() {
            LogUtil.info(TAG, "onOtaPause")
        }

        override fun onOtaContinue() {
            LogUtil.info(TAG, "onOtaContinue")
        }

        override fun onOtaError(error: Int) {
            LogUtil.info(TAG, "onOtaError")
            run {
                // Error code 70 is reported as TIMEOUT, and every other code as UPGRADE_ERROR.
                if(error == 70){
                    upgradeListener?.onFail(UpgradeError.TIMEOUT)
                }else{
                    upgradeListener?.onFail(UpgradeError.UPGRADE_ERROR)
                }
            }
        }
    }

    private var mDeviceCommManager: DefaultDeviceCommManager? = null
    private var mOtaManager: OtaManager? = null
    private var downloadDisposable: Disposable? = null

    init {
        DeviceManager.addDevConStateListener(this)
        DeviceManager.addDevStateListener(this)

        mDeviceCommManager = DefaultDeviceCommManager()
        mDeviceCommManager?.apply {
            // The 254 limit shapes the comm manager's maxPayloadSize, which onNext later passes to
            // OtaManager.setPacketSize.
            setMaxPacketSize(254)
            // Every packet the comm manager builds is written to the earbuds through mAbEarbuds.
            setCommDelegate {
                mAbEarbuds.sendRequestData(it)
            }
        }

        //向耳机发送原始指令
        mAbEarbuds.sendRequestData(byteArrayOf(11, 39, 1, 0, 2, -1, 0))

        // Throws if curDevice is null, so the nullable constructor argument must be non-null in
        // practice. If no SPP manager exists for the address, replies never reach handleData and
        // the OTA exchange gets no responses.
        DeviceManager.getSppManager(curDevice!!.address)?.addSppReceivedDataListener { _, bytes ->
            mDeviceCommManager!!.handleData(bytes)
        }

        // Requests from OtaManager are routed into the comm manager, with or without a response
        // callback.
        mOtaManager = OtaManager(object : OtaManager.RequestDelegate {
            override fun sendRequest(request: Request) {
                if (mDeviceCommManager != null) {
                    mDeviceCommManager?.sendRequest(request);
                }
            }

            override fun sendRequest(request: Request, requestCallback: DeviceCommManager.RequestCallback) {
                if (mDeviceCommManager != null) {
                    mDeviceCommManager?.sendRequest(request, requestCallback);
                }
            }
        }, eventListener)

        // Notifications with command byte -93 are parsed as OtaStateNotificationCallable and
        // delivered to mOtaManager. This is how device-side OTA state reaches the manager.
        mDeviceCommManager!!.registerNotificationCallback(
            (-93).toByte(),
            OtaStateNotificationCallable::class.java,
            mOtaManager!!
        )

        // Responses with byte -96 are parsed as OtaInfoResponseCallable.
        mDeviceCommManager!!.registerResponseCallable(
            (-96).toByte(),
            OtaInfoResponseCallable::class.java
        )
    }

    override fun connectDev(dev: BluetoothDevice) {
        LogUtil.info(TAG, "connectDev---> dev=${dev.address}")
        DeviceManager.connectDev(dev)
    }

    override fun setConnectListener(listener: (BluetoothDevice, Boolean) -> Unit) {
        connectListener = listener
    }

    override fun isConnectState(dev: BluetoothDevice): Boolean {
        return DeviceManager.isDevConnect(dev.address)
    }

    override fun setStateListener(listener: DeviceStateManager.DevStateListener) {
        stateListener = listener
    }

    /**
     * Cancels any running download, drops the connect listener, unregisters both DeviceManager
     * listeners, resets OtaManager and releases the earbuds. stateListener and upgradeListener
     * stay set. Because only init registers listeners, the instance stops receiving connection and
     * state events after this.
     */
    override fun onCleared() {
        downloadDisposable?.dispose()
        downloadDisposable = null
        connectListener = null
        DeviceManager.removeDevStateListener(this)
        DeviceManager.removeDevConStateListener(this)
        mOtaManager?.reset()
        mAbEarbuds.release()
    }

    override fun getPowerInfo() {
        if (curDevice != null) {
            // The reply arrives through onDevStateChange with type 2577, which fills batteryData.
            Protocol.sendData(curDevice, 2577)
        }
    }

    override fun getBatteryData(): BatteryData? {
        return batteryData
    }

    override fun onDevConnect(dev: BluetoothDevice) {
        LogUtil.info(TAG, "onDevConnect---> dev=${dev.address}")
        connectListener?.invoke(dev, true)
    }

    override fun onDevDisConnect(dev: BluetoothDevice) {
        LogUtil.info(TAG, "onDevDisConnect---> dev=${dev.address}")
        connectListener?.invoke(dev, false)
    }

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        LogUtil.info(TAG, "onDevStateChange---> dev=${dev.address}, type=$type, devState=$devState")
        stateListener?.onDevStateChange(dev, type, devState)

        // Only these two types carry battery data, and any other type leaves the cached value
        // unchanged.
        if (type == 2577 || type == 2578) {
            batteryData = devState.getBatteryData()
            LogUtil.info(TAG, "电量：$batteryData")
        }
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
        LogUtil.info(
            TAG,
            "onSetResult---> dev=${dev.address}, type=$type, devState=$devState, result=$result"
        )
        stateListener?.onSetResult(dev, type, devState, result)
    }

    /**
     * The listener is stored first so that even the early failures below reach the caller.
     */
    override fun startOta(downloadUrl: String?, fileMd5: String?, callback: IOtaModel.IUpgradeListener) {
        this.upgradeListener = callback

        if (TextUtils.isEmpty(downloadUrl)) {
            this.upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
            return
        }

        // Example: left 60 and right 55 starts the download. Left 0 and right 80 gives SINGLE_EAR.
        // Left 40 and right 80 gives LOW_BATTERY, as does a null reading. A null MD5 becomes an
        // empty string, which makes saveFile skip verification.
        if (batteryData != null && batteryData!!.leftValue >= 50 && batteryData!!.rightValue >= 50) {
            download(downloadUrl!!, fileMd5 ?: "")
        } else if (batteryData != null && (batteryData!!.leftValue <= 0 || batteryData!!.rightValue <= 0)) {
            upgradeListener?.onFail(UpgradeError.SINGLE_EAR)
        } else {
            upgradeListener?.onFail(UpgradeError.LOW_BATTERY)
        }
    }

    override fun cancelOta() {
        // Cancelling reuses the full teardown, so the same instance can't receive events or start
        // another upgrade afterwards.
        onCleared()
    }

    fun download(fileUrl: String, md5: String) {
        // The file name is the last path segment, so "fw/v2/app.bin" gives "app.bin".
        val fileName = fileUrl.split("/".toRegex()).toTypedArray()
        val name = fileName[fileName.size - 1]

        // The request runs on the IO scheduler, saveFile runs on the computation scheduler and the
        // result is handled on the main thread. When saveFile returns null (MD5 mismatch or
        // IOException), the force unwrap in map throws, and the error reaches onError as
        // DOWNLOAD_FILE_ERROR.
        HttpReqManager.getInstance().downloadOtaFile(fileUrl)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
            .map { responseBody -> saveFile(responseBody.byteStream(), name, md5)!! }
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.rxjava3.core.Observer<File> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so that onCleared can cancel an unfinished download.
                    downloadDisposable = d

                }

                override fun onNext(file: File) {
                    if (file == null) {
                        upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
                        return
                    }

                    // onOtaReady is reported before the file is read back, so a later read failure
                    // still ends in onFail.
                    upgradeListener?.onOtaReady()

                    var upgradeData: ByteArray

                    try {
                        upgradeData = FileUtils.readFile(file.absolutePath)
                    } catch (e: IOException) {
                        upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
                        return
                    }

                    LogUtil.info(TAG, "upgradeData len = ${upgradeData.size}")

                    // The data and packet size are set before prepareToUpdate, so the manager has
                    // both when the update starts.
                    mOtaManager!!.setOtaData(upgradeData)
                    mOtaManager!!.setPacketSize(mDeviceCommManager!!.maxPayloadSize)
                    mOtaManager!!.prepareToUpdate()
                }

                override fun onError(e: Throwable) {
                    upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Streams the body in 2048-byte chunks, writing and hashing each chunk in the same pass so the
     * MD5 needs no second read. Any existing file with the same name is deleted first. The digest
     * is rendered as lowercase hex, two digits per byte (byte 10 becomes "0a"), and compared
     * case-insensitively with the trimmed expected value. Returns null on a mismatch or an
     * IOException and deletes the partial file.
     */
    private fun saveFile(inputStream: InputStream, name: String, md5: String): File? {

        val context = DeshengApp.instance()
        var file: File? = null

        val buf = ByteArray(2048)
        var len: Int
        var fos: FileOutputStream? = null
        try {
            val dir = getOTAFileDir()
            val oldFile = File(dir, name)
            if (oldFile.exists()) {
                oldFile.delete()
            }
            file = File(dir, name)
            fos = FileOutputStream(file)
            val digest = MessageDigest.getInstance("MD5")
            while (inputStream.read(buf).also { len = it } != -1) {
                fos.write(buf, 0, len)
                digest.update(buf, 0, len)
            }
            fos.flush()
            fos.close()

            if (md5.isNotEmpty()) {
                val actualMd5 = digest.digest().joinToString("") { "%02x".format(it) }
                if (!actualMd5.equals(md5.trim(), ignoreCase = true)) {
                    LogUtil.info(TAG, "ota file md5 mismatch")
                    file.delete()
                    return null
                }
            }

        } catch (e: IOException) {
            try {
                fos?.close()
            } catch (ignored: IOException) {
            }
            file?.delete()
            file = null
        }
        return file
    }

    fun getOTAFileDir(): String {
        // Both saveFile's target file and its cleanup of an older copy use this folder.
        return AppUtil.createDownloadFolderFilePath(DeshengApp.instance(), "JieLiOTA", "upgrade")
    }

    companion object {
        const val TAG = "OtaABFotaModelImpl"
    }
}
