/*
 * Drives an OTA session for the current Bluetooth device. enterOta drops its SPP link and records
 * its address in DeviceManager.otaDevMac, and exitOta clears that address and reconnects. download
 * arms a 180-second timer that posts false to resultLd unless cancelTime disposes it first, which
 * onCleared does. saveFile streams a firmware image into the external cache directory while
 * computing its MD5, and bytesToHexString turns the digest into the lowercase hex that is
 * compared.
 */
package com.quavidex.desheng.dev.vm

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.DeviceManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

class OtaUpgradeVm(application: Application) : BaseDeviceViewModel(application) {
    private val TAG = "OtaUpgradeVm"
    val percentLd = MutableLiveData<Int>()
    val resultLd = MutableLiveData<Boolean>()
    var upgrading = false
    val downloadLd = MutableLiveData<File>()
    var subscribe: Disposable? = null

    fun exitOta() {
        curDevice?.let {
            DeviceManager.otaDevMac = null
            connectDev(it)
        }
    }

    fun upgrade() {
    }

    override fun onSetResult(dev: BluetoothDevice, type: Int, devState: DevState, result: Boolean) {
    }

    override fun onCleared() {
        cancelTime()
        super.onCleared()
    }

    override fun onDevStateChange(dev: BluetoothDevice, type: Int, devState: DevState) {
    }

    /**
     * @param fileUrl 文件路径
     * @param md5 md5校验文件
     */
    fun download(fileUrl: String, md5: String) {
        timeOutCount()
        // Splitting on "/" keeps the last segment as the file name, so "a/b/fw.bin" gives
        // "fw.bin". Kotlin keeps a trailing empty piece, so a URL ending in "/" gives an empty
        // name.
        val dr = Regex(pattern = "/").split(input = fileUrl, limit = 0)
        var fileFileName = dr[dr.size - 1]
    }

    private fun timeOutCount() {
        cancelTime()
        // Any earlier timer is disposed first, so only one timeout is pending at a time. The field
        // keeps the handle for cancelTime.
        subscribe =
            Observable.timer(180, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    resultLd.postValue(false)
                }
    }

    private fun cancelTime() {
        // The field is not reset to null after disposal, so the check on isDisposed is what
        // prevents a second dispose.
        if (subscribe != null && subscribe?.isDisposed == false) {
            subscribe?.dispose()
        }
    }

    @SuppressLint("SdCardPath")
    private fun saveFile(inputStream: InputStream, fileName: String, md5: String): File? {
        val context = getApplication<Application>()
        val bytes = ByteArray(2048)
        var digest: MessageDigest? = null
        val filePath =
            context.externalCacheDir!!.absolutePath
        val file0 = File(filePath, fileName)
        // An older file with the same name is removed so the new download starts from an empty
        // file.
        if (file0.exists()) {
            file0.delete()
        }
        val file = File(filePath, fileName)
        try {
            val outputStream = FileOutputStream(file)
            digest = MessageDigest.getInstance("MD5")
            var read = 0
            while (read != -1) {
                read = inputStream.read(bytes)
                if (read == -1) {
                    break
                }
                outputStream.write(bytes, 0, read)
                // The digest is fed exactly the bytes written, so it covers the saved file and not
                // stale bytes left in the 2048-byte buffer.
                digest.update(bytes, 0, read)
            }
            outputStream.flush()
            outputStream.close()
        } catch (e: IOException) {
        }
        // If an IOException occurs before the digest is created, the hex string is null and cannot
        // equal md5, so null is returned. The comparison is case-sensitive, so the expected md5
        // must be lowercase hex.
        var otaMd5 = bytesToHexString(digest?.digest())
        return if (md5 != otaMd5) {
            null
        } else {
            file
        }
    }

    fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder: StringBuilder = StringBuilder("")
        // Null or empty input yields null rather than an empty string.
        if (src == null || src.size <= 0) {
            return null
        }
        for (b in src) {
            // Masking with 0xFF maps signed bytes to 0..255, so byte -1 becomes 255 and prints
            // "ff" instead of a negative value.
            val v: Int = (b.toInt())and 0xFF
            val hv: String = Integer.toHexString(v)
            // Values below 16 give one digit, such as 10 giving "a", so a leading 0 keeps each
            // byte at two characters: "0a".
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
        }

        return stringBuilder.toString()
    }

    fun enterOta() {
        curDevice?.let {
            DeviceManager.disConnectSpp(it)
            DeviceManager.otaDevMac = it.address
        }
    }
}
