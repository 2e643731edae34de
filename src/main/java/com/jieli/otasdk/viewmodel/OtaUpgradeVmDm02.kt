/*
 * Downloads an OTA firmware file, checks its MD5 and starts the inherited OTA flow, while tracking
 * the target Bluetooth device and a 300-second upgrade timeout. download streams the HTTP body to
 * disk on a background scheduler through saveFile, then posts the saved File, or null on any
 * error, to downloadLd. upgrade passes a file path to startOTA. timeOutCount and cancelTime share
 * the subscribe handle, and onCleared cancels it. enterOta and exitOta set and clear
 * DeviceManager.otaDevMac from curDevice.
 */
package com.jieli.otasdk.viewmodel

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.OtaHttpBean
import com.quavidex.desheng.main.utils.DeviceManager
import com.jieli.otasdk.model.ota.OTAEnd
import com.jieli.otasdk.util.AppUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

class OtaUpgradeVmDm02 : OTAViewModel() {
    private val TAG = OtaUpgradeVmDm02::class.java.simpleName
    var otaBean: OtaHttpBean.OtaBean? = null
    /**
     * Receives the verified file, or null when the download, save or MD5 check fails; postValue
     * allows setting it from any thread.
     */
    val downloadLd = MutableLiveData<File>()

    var curDevice: BluetoothDevice? = null

    override fun onCleared() {
        cancelTime()
        super.onCleared()
    }


    fun upgrade(filePath: String) {
        startOTA(filePath)
    }

    /**
     * Null when there is no current device, or when DbManager has no record for this user and the
     * device address.
     */
    val devName: String?
        get() = if (curDevice == null) null else DbManager.getDevice(UserManager.getUserId(), curDevice!!.address)?.devName

    fun download(fileUrl: String, md5: String) {
        // The last path segment becomes the local file name, e.g. a URL ending in /fw/update.ufw
        // gives update.ufw.
        val list = fileUrl.split("/")
        val fileName = list[list.size - 1]
        val mObservable = HttpReqManager.instance
            .downloadOtaFile(fileUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
        // Of the two observeOn calls above, the later one (computation) is where map and saveFile
        // run.
        mObservable
            .map { responseBody -> saveFile(responseBody.byteStream(), fileName, md5) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<File> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: File) {
                    downloadLd.postValue(t)
                }

                // The IOException that saveFile throws on an MD5 mismatch also lands here.
                override fun onError(e: Throwable) {
                    Log.e(TAG, "error: " + e.message)
                    downloadLd.postValue(null)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Reads 2048-byte chunks and writes each one while feeding the same bytes into an MD5 digest,
     * so one pass both saves and hashes. It then compares the hex digest, ignoring case, with the
     * trimmed expected md5.
     */
    private fun saveFile(inputStream: InputStream, name: String, md5: String): File {

        var tempFile: File
        val context = DeshengApp.instance() as Context
        val buf = ByteArray(2048)
        val path = getOTAFileDir()
        tempFile = File(path, name)
        if (tempFile.exists()) tempFile.delete()
        tempFile = File(path, name)
        var fos: FileOutputStream? = null
        val digest = MessageDigest.getInstance("MD5")
        try {
            fos = FileOutputStream(tempFile)
            var len: Int
            while (inputStream.read(buf).also { len = it } != -1) {
                fos.write(buf, 0, len)
                digest.update(buf, 0, len)
            }
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            Log.e(TAG, "save error: " + e.message)
            try {
                fos?.close()
            } catch (ignored: IOException) {
            }
        }

        if (!md5.trim().equals(bytesToHexString(digest.digest()), ignoreCase = true)) {
            tempFile.delete()
            throw IOException("md5 mismatch: $name")
        }
        return tempFile
    }

    fun getOTAFileDir(): String {
        return AppUtil.createDownloadFolderFilePath(DeshengApp.instance() as Context, "JieLiOTA", "upgrade")
    }

    var subscribe: Disposable? = null
    /**
     * Any earlier timer is disposed first, so repeated calls never stack timeouts.
     */
    fun timeOutCount() {
        cancelTime()
        val mOb = Observable.timer(300L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
        subscribe = mOb.subscribe {
            Log.e(TAG, "TimeOut 300s")
            // otaStateMLD.value is set directly, so the timer must emit on the main thread.
            otaStateMLD.value = OTAEnd(connectedDevice, 5, "timeout")
        }
    }

    fun cancelTime() {
        if (subscribe != null && !subscribe!!.isDisposed) subscribe!!.dispose()
    }

    // Lowercase hex of the bytes, or null for null/empty input
    fun bytesToHexString(src: ByteArray?): String? {
        val builder = StringBuilder("")
        if (src == null || src.isEmpty()) return null
        for (b in src) {
            val hex = Integer.toHexString(b.toInt() and 0xff)
            // Pads one-digit values, e.g. byte 0x0a gives "a", appended as "0a".
            if (hex.length < 2) builder.append(0)
            builder.append(hex)
        }
        return builder.toString()
    }

    fun enterOta(){
        curDevice?.let {
            DeviceManager.otaDevMac = it.address
        }
    }

    fun exitOta(){
        // Clears the shared MAC only while a device is set.
        if(curDevice!==null){
            DeviceManager.otaDevMac = null
        }
    }
}
