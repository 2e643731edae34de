/*
 * Downloads and checks an OTA firmware image for the device in curDevice, which callers set with
 * setDevice before the other methods act. download takes the file name from the URL and fetches
 * the body through HttpReqManager. A map step then hands the body's stream to saveFile, which
 * writes it into the directory from getOTAFileDir and verifies its MD5. The verified File, or null
 * on any error including an MD5 mismatch, is posted to downloadLd. enterOta and exitOta set and
 * clear DeviceManager.otaDevMac, and exitOta also reconnects the device.
 */
package com.quavidex.desheng.dev.vm

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.OtaHttpBean
import com.quavidex.desheng.main.utils.DeviceManager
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

class OtaUpgradeVmMc01() : ViewModel() {
    private val TAG = "OtaUpgradeVmMc01"
    val downloadLd = MutableLiveData<File>()

    var curDevice: BluetoothDevice? = null
    var otaBean: OtaHttpBean.OtaBean? = null

    override fun onCleared() {
        super.onCleared()
    }

    fun setDevice(device: BluetoothDevice?) {
        curDevice = device
    }

    fun getDevName(): String? {
        // The name comes from the stored device record for the current user and this address, not
        // from the Bluetooth device. It is null when there is no device or no record.
        curDevice?.let {
            val device =
                DbManager.getDevice(UserManager.userId, it.address)
            return device?.devName
        }
        return null
    }

    var subscribe: Disposable? = null

    fun exitOta() {
        curDevice?.let {
            DeviceManager.otaDevMac = null
            DeviceManager.connectDev(it)
        }
    }

    fun upgrade(filePath: String) {
    }

    /**
     * @param fileUrl 文件路径
     * @param md5 md5校验文件
     */
    fun download(fileUrl: String, md5: String) {
        val dr = Regex(pattern = "/").split(input = fileUrl, limit = 0)
        // The last "/" segment is the file name, so "a/b/fw.bin" gives "fw.bin".
        var fileFileName = dr[dr.size - 1]
        val downloadOtaFile = HttpReqManager.getInstance().downloadOtaFile(fileUrl)
        downloadOtaFile.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .observeOn(Schedulers.computation()).map {
                val inputStream = it.byteStream()
                return@map saveFile(inputStream, fileFileName, md5)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<File> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: File) {
                    downloadLd.postValue(t)
                }

                // The IOException that saveFile throws on an MD5 mismatch arrives here, so
                // downloadLd receives null both for network failures and for bad files.
                override fun onError(e: Throwable) {
                    Log.e(TAG, "error: ${e.message}")
                    downloadLd.postValue(null)
                }

                override fun onComplete() {
                }

            })
    }

    @SuppressLint("CheckResult")
    private fun saveFile(inputStream: InputStream, fileName: String, md5: String): File {
        val context = DeshengApp.instance()
        val bytes = ByteArray(2048)
        var digest: MessageDigest? = null
        val filePath = getOTAFileDir()
        val file0 = File(filePath, fileName)
        if (file0.exists()) {
            file0.delete()
        }
        val file = File(filePath, fileName)
        try {
            val outputStream = FileOutputStream(file)
            digest = MessageDigest.getInstance("MD5")
            var read: Int
            do {
                read = inputStream.read(bytes)
                if (read == -1) break
                outputStream.write(bytes, 0, read)
                // Only the bytes read in this pass are written and hashed.
                digest.update(bytes, 0, read)
            } while (true)
            outputStream.flush()
            outputStream.close()
        } catch (e: IOException) {
        }
        val otaMd5 = bytesToHexString(digest?.digest())
        // Case is ignored, so an uppercase expected md5 still matches the lowercase hex. A null
        // digest, as when the stream failed before MessageDigest was created, counts as a
        // mismatch.
        if (otaMd5 == null || !md5.equals(otaMd5, ignoreCase = true)) {
            // The rejected file is deleted before throwing, so a bad image is not left in the OTA
            // folder.
            file.delete()
            throw IOException("MD5 mismatch for $fileName")
        }
        return file
    }

    fun getOTAFileDir(): String {
        // Asks the OTA SDK helper for a folder path built from these two names. The returned
        // string is the parent directory for saved images.
        return AppUtil.createDownloadFolderFilePath(
            DeshengApp.instance(),
            "JieLiOTA",
            "upgrade"
        )
    }

    fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder: StringBuilder = StringBuilder("")
        if (src == null || src.size <= 0) {
            return null
        }
        for (b in src) {
            // Same conversion as in OtaUpgradeVm: masking turns byte -16 into 240, printed "f0",
            // and values under 16 get a leading 0.
            val v: Int = (b.toInt())and 0xFF
            val hv: String = Integer.toHexString(v)
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
        }

        return stringBuilder.toString()
    }

    fun enterOta() {
        curDevice?.let {
            // This only records the address; unlike OtaUpgradeVm, it does not disconnect the SPP
            // link first.
            DeviceManager.otaDevMac = it.address
        }
    }
}
