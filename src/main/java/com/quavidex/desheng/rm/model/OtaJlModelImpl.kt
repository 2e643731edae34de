/*
 * Runs a firmware upgrade for one Bluetooth device and reports its progress to an
 * IOtaModel.IUpgradeListener. It listens to DeviceManager for connection and state events and
 * keeps the latest battery reading, which startOta checks before anything is downloaded. The
 * download runs on RxJava background schedulers: the body is streamed to a file while an MD5
 * digest is computed, and the result comes back on the main thread. It then drops the SPP link,
 * waits one second and reconnects through RCSPController; a status-1 connection prepares a
 * JLOtaManager, whose own status-1 callback starts the upgrade with this object as the
 * IUpgradeCallback. onCleared undoes the registrations made in init and stops the download.
 */
package com.quavidex.desheng.rm.model

import android.bluetooth.BluetoothDevice
import android.text.TextUtils

import com.galvozo.utils.FileUtils
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.DeviceStateManager
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.desheng.rm.event.EventUtils
import com.quavidex.desheng.rm.ota.JLOtaManager
import com.quavidex.desheng.rm.ota.UpgradeError
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback
import com.jieli.jl_bt_ota.interfaces.BtEventCallback
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback
import com.jieli.jl_bt_ota.model.base.BaseError
import com.jieli.otasdk.util.AppUtil
import com.selviro.ai.util.HandlerUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

class OtaJlModelImpl constructor(
    val curDevice: BluetoothDevice?
) : IOtaModel, DeviceManager.DevConnectStateListener, DeviceStateManager.DevStateListener,
    IUpgradeCallback {

    /**
     * Called with true from onDevConnect and false from onDevDisConnect; onCleared sets it to
     * null.
     */
    private var connectListener: ((BluetoothDevice, Boolean) -> Unit)? = null

    /**
     * Receives every state change and set result unchanged, before this class does its own battery
     * handling.
     */
    private var stateListener: DeviceStateManager.DevStateListener? = null
    private var upgradeListener: IOtaModel.IUpgradeListener? = null
    /**
     * Stays null until a state event of type 2577 or 2578 arrives; startOta treats null the same
     * as low battery.
     */
    private var batteryData: BatteryData? = null
    /**
     * Created on the first qualifying RCSP connection after a download; its isOTA flag makes
     * startOta reject a second upgrade.
     */
    private var otaManager: JLOtaManager? = null
    /**
     * Kept so the previous callback can be removed before a new one is added and again in
     * onCleared, leaving at most one registered.
     */
    private var rcspEventCallback: BTRcspEventCallback? = null
    /**
     * Set in onSubscribe so onCleared can stop a download that is still running.
     */
    private var downloadDisposable: Disposable? = null

    companion object {
        const val TAG = "OtaJlModelImpl"
    }

    /**
     * Registration starts as soon as the object exists; only onCleared removes these two
     * listeners.
     */
    init {
        DeviceManager.addDevConStateListener(this)
        DeviceManager.addDevStateListener(this)
    }

    override fun connectDev(dev: BluetoothDevice) {
        LogUtil.info("OtaABFotaModelImpl", "connectDev---> dev=${dev.address}")
        DeviceManager.connectDev(dev) //当前设备重连
    }

    override fun setConnectListener(listener: (dev: BluetoothDevice, connect: Boolean) -> Unit) {
        connectListener = listener
    }

    override fun isConnectState(dev: BluetoothDevice): Boolean {
        //查询目标设备是否已连接
        return DeviceManager.isDevConnect(dev.address)
    }

    override fun setStateListener(listener: DeviceStateManager.DevStateListener) {
        stateListener = listener
    }

    /**
     * The download is disposed first, so a late result cannot start a reconnect after the OTA
     * manager and RCSP callback have been released below.
     */
    override fun onCleared() {
        downloadDisposable?.dispose()
        downloadDisposable = null
        connectListener = null
        DeviceManager.removeDevStateListener(this)
        DeviceManager.removeDevConStateListener(this)
        otaManager?.run {
            cancelOTA()
            release()
        }
        otaManager = null
        rcspEventCallback?.let { RCSPController.getInstance().removeBTRcspEventCallback(it) }
        rcspEventCallback = null
        HandlerUtil.getInstance().removeAllTaskOnHandlerThread()
    }

    /**
     * The reply is not returned here; it arrives later through onDevStateChange, which stores
     * batteryData. Nothing is sent when curDevice is null.
     */
    override fun getPowerInfo() {
        curDevice?.let {
            Protocol.sendData(it, 2577)
        }
    }

    override fun getBatteryData(): BatteryData? {
          return batteryData
    }


    /**
     * @param downloadUrl 升级文件地址
     * @param fileMd5 升级文件md5校验值
     * @param callback BLE设备升级回调
     */
    override fun startOta(
        downloadUrl: String?,
        fileMd5: String?,
        callback: IOtaModel.IUpgradeListener
    ) {
        upgradeListener = callback
        if (TextUtils.isEmpty(downloadUrl)) {
            upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
            return
        }
        // Both sides need at least 50: left 50 and right 72 goes on to download, left 60 and right
        // 0 fails with SINGLE_EAR, left 40 and right 80 or no reading at all fails with
        // LOW_BATTERY.
        if (batteryData != null && batteryData!!.leftValue >= 50 && batteryData!!.rightValue >= 50) {
            // run is inline, so the return exits startOta and no second download starts while a
            // manager reports an upgrade in progress.
            otaManager?.run {
                if (isOTA) {
                    upgradeListener?.onFail(UpgradeError.OTA_RUNNING)
                    return
                }
            }
            // A missing md5 becomes an empty string, which makes saveFile skip the checksum
            // comparison.
            download(downloadUrl!!, fileMd5 ?: "")
        } else if (batteryData != null && (batteryData!!.leftValue <= 0 || batteryData!!.rightValue <= 0)) { //单耳耳腔异常
            upgradeListener?.onFail(UpgradeError.SINGLE_EAR)
        } else {
            //电量低，请确保电量大于50%
            upgradeListener?.onFail(UpgradeError.LOW_BATTERY)
        }
    }

    /**
     * Teardown is the same as onCleared, so after cancelling this instance no longer receives
     * connection or state events.
     */
    override fun cancelOta() {
        onCleared()
    }

    override fun onDevConnect(dev: BluetoothDevice) {
        LogUtil.info("OtaJlModelImpl", "onDevConnect---> dev=${dev.address}")
        connectListener?.invoke(dev, true)
    }

    override fun onDevDisConnect(dev: BluetoothDevice) {
        LogUtil.info("OtaJlModelImpl", "onDevDisConnect---> dev=${dev.address}")
        connectListener?.invoke(dev, false)
    }

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
        LogUtil.info(
            "OtaJlModelImpl",
            "onDevStateChange---> dev=${dev.address}, type=" + type + ", devState=" + devState
        )
        stateListener?.onDevStateChange(dev, type, devState)
        // Every event is forwarded first; only types 2577 and 2578 replace the stored battery
        // reading.
        when (type) {
            2577, 2578 -> {
                batteryData = devState.batteryData
                LogUtil.info("OtaJlModelImpl", "电量：$batteryData")
            }
        }
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
        LogUtil.info(
            "OtaJlModelImpl",
            "onSetResult---> dev=${dev.address}, type=" + type + ", devState=" + devState + ", result=" + result
        )
        stateListener?.onSetResult(dev, type, devState, result)
    }

    fun download(
        fileUrl: String,
        md5: String
    ) {
        // The local file name is the last path segment, so "a/b/fw.ufw" is saved as "fw.ufw".
        val strings = fileUrl.split("/".toRegex()).toTypedArray()
        val string = strings[strings.size - 1] //文件名称
        HttpReqManager.getInstance()
            .downloadOtaFile(fileUrl)
            .subscribeOn(Schedulers.io())  //发射数据的线程
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { responseBody ->
                //转换操作在子线程中
                val inputStream = responseBody.byteStream()
                // saveFile throws IOException on a write failure or an MD5 mismatch, which reaches
                // onError and becomes DOWNLOAD_FILE_ERROR.
                saveFile(inputStream, string, md5)!!
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<File> {
                override fun onSubscribe(d: Disposable) {
                    downloadDisposable = d
                }
                override fun onNext(file: File) {
                    if (file == null) {
                        upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
                        return
                    }
                    // The listener hears onOtaReady before the file is read back and before the
                    // reconnect.
                    upgradeListener?.onOtaReady()
                    val upgradeData = try {
                        FileUtils.readFile(file.absolutePath)
                    } catch (e: IOException) {
                        upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
                        return
                    }
                    LogUtil.info(TAG, "upgradeData len = " + upgradeData.size)
                    // The SPP link is dropped first, and the RCSP connection is made on the
                    // handler thread after 1000 ms.
                    if (curDevice != null) {
                        //先断开
                        DeviceManager.disConnectSpp(curDevice)
                    }
                    //延迟再次连接
                    HandlerUtil.getInstance().runDelayTaskOnHandlerThread({
                        rcspEventCallback?.let { RCSPController.getInstance().removeBTRcspEventCallback(it) }
                        rcspEventCallback = object : BTRcspEventCallback() {
                                override fun onConnection(device: BluetoothDevice, status: Int) {
                                    // Statuses other than 1 are ignored, and so are connections
                                    // while an upgrade runs, so a reconnect during OTA does not
                                    // configure it again.
                                    if (status != 1 || otaManager?.isOTA == true) return
                                    LogUtil.error("test", "已连接--------")
                                    // The manager is built once; its Bluetooth callback starts the
                                    // upgrade on status 1 and reports to this object through
                                    // IUpgradeCallback.
                                    if (otaManager == null) {
                                        otaManager = JLOtaManager(DeshengApp.instance(), curDevice)
                                        otaManager?.registerBluetoothCallback(object :
                                            BtEventCallback() {
                                            override fun onConnection(device: BluetoothDevice, status: Int) {
                                                when(status){
                                                    1 -> {
                                                        LogUtil.error("test", "初始化成功--------")
                                                        //开始升级
                                                        otaManager!!.startOTA(this@OtaJlModelImpl)
                                                    }
                                                }
                                            }
                                        })
                                    }
                                    // Runs on every qualifying connection, including when the
                                    // manager already existed, pointing it at the downloaded file.
                                    otaManager!!.initOTAConfigure(file.path)
                                }
                            }
                        RCSPController.getInstance().addBTRcspEventCallback(rcspEventCallback)
                        RCSPController.getInstance().connectDevice(curDevice)

                    }, 1000L)

                }

                // Any failure in the request, the mapping or saveFile ends here with the same
                // download error.
                override fun onError(e: Throwable) {
                    upgradeListener?.onFail(UpgradeError.DOWNLOAD_FILE_ERROR)
                }

                override fun onComplete() {}
            })
    }

    private fun saveFile(
        inputStream: InputStream,
        name: String,
        md5: String
    ): File {
        val context = DeshengApp.instance()
        val buffer = ByteArray(2048)
        val path = getOTAFileDir()
        var file = File(path, name)
        // An older file with the same name is removed so the saved content comes only from this
        // download.
        if (file.exists()) { //删除本地已存在的文件
            file.delete()
        }
        file = File(path, name)
        // The digest is fed the same byte ranges that are written, so one pass both saves and
        // hashes the file.
        val messageDigest = MessageDigest.getInstance("MD5")
        try {
            val fos = FileOutputStream(file)
            while (true) {
                val len = inputStream.read(buffer)
                if (len != -1) {
                    fos.write(buffer, 0, len)
                    messageDigest.update(buffer, 0, len)
                } else {
                    break
                }
            }
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            file.delete()
            throw e
        }
        if (md5.isNotEmpty()) {
            // Each byte becomes two lowercase hex digits (0x0a gives "0a"); the expected value is
            // trimmed and compared ignoring case.
            val actualMd5 = messageDigest.digest().joinToString("") { "%02x".format(it) }
            if (!actualMd5.equals(md5.trim(), ignoreCase = true)) {
                file.delete()
                throw IOException("md5 mismatch")
            }
        }
        return file
    }

    /**
     * Builds the path from AppUtil with the "JieLiOTA" and "upgrade" names; saveFile writes into
     * it.
     */
    fun getOTAFileDir(): String {
        return AppUtil.createDownloadFolderFilePath(
            DeshengApp.instance(),
            "JieLiOTA", "upgrade"
        )
    }


    /**
     * Does nothing here; reconnection is driven only by the RCSP callback set up in download.
     */
    override fun onNeedReconnect(address: String?, isNewReconnectWay: Boolean) {

    }

    override fun onStartOTA() {
        upgradeListener?.onOtaStart()
    }

    /**
     * The float is truncated, so 57.9 is reported as 57.
     */
    override fun onProgress(type: Int, progress: Float) {
        upgradeListener?.onProgress(progress.toInt())
    }

    /**
     * A stopped OTA is reported as success, and event 101 is posted on the handler thread one
     * second later.
     */
    override fun onStopOTA() {
        upgradeListener?.onSuccess()
        //延迟1s发送事件
        HandlerUtil.getInstance().runDelayTaskOnHandlerThread(
             { EventUtils.post(101) }, 1000L)

    }

    override fun onCancelOTA() {
        upgradeListener?.onFail(UpgradeError.CANCEL)
    }

    /**
     * Every BaseError is mapped to the same UPGRADE_ERROR without its details.
     */
    override fun onError(error: BaseError) {
        upgradeListener?.onFail(UpgradeError.UPGRADE_ERROR)
    }

}
