/*
 * Gets an upgrade APK into the app's external cache directory through the system DownloadManager
 * and opens the package installer on it, reporting each stage to an UpgradeListener. upgradeApk
 * first reuses a cached file if PackageManager can parse it as an archive. Otherwise it enqueues a
 * download, polls checkDownloadProgress on an IO coroutine and returns to the main thread. There
 * it resolves the finished file with queryDownloadedApk and passes a FileProvider URI to
 * installAPK. The companion fields hold state shared by these calls, and each new download
 * overwrites downloadId.
 */
package com.quavidex.desheng.mine.utils

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.quavidex.desheng.R
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UpgradeUtil {

    companion object {

        /**
         * Id of the most recently enqueued download; -1 means none, and queryDownloadedApk returns
         * null without querying in that case.
         */
        internal var downloadId = -1L
        /**
         * Target APK path, overwritten by every upgradeApk call.
         */
        private var file: File? = null

        @JvmStatic
        fun upgradeApk(
            context: Context,
            upgradeInfo: UpgradeResponse,
            upgradeListener: UpgradeListener
        ) {
            val externalCacheDir: File? = context.getExternalCacheDir()
            // For name "App" and version "1.2" the file is "Appv1.2.apk"; a null name or version
            // is concatenated as the text "null". The same version always maps to the same path,
            // so an earlier download can be found again.
            val file = File(externalCacheDir, upgradeInfo.name + "v" + upgradeInfo.version + ".apk")
            UpgradeUtil.file = file
            // Runs on the main dispatcher; the cancel() at the end of each launched block cancels
            // that block's own coroutine scope.
            MainScope().launch {
                //创建下载任务
                val downloadManager =
                    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                Log.e("WCH", file.absolutePath)
                Log.e("WCH", file.path)
                // This is the reuse path: the file exists and parses as a package archive, so no
                // download is made and the listener goes straight to upgradeDownloadSuc.
                if (file.exists() && context.packageManager.getPackageArchiveInfo(file.path, 0) != null) {
                    // getUriForFile needs this authority to match a FileProvider entry, and the
                    // installer is another app, so it gets a content URI rather than a file path.
                    val authority: String =
                        context.applicationContext.packageName + ".fileprovider"
                    Log.e("WCH", "authority: " + authority)
                    val uri = FileProvider.getUriForFile(context, authority, file)
                    Log.e("WCH", "uri: " + uri)
                    upgradeListener.upgradeDownloadSuc()
                    installAPK(context, uri, file)
                } else {
                    // A leftover file that does not parse as an APK is removed before downloading
                    // again to the same path.
                    if (file.exists()) {
                        file.delete()
                    }
                    // encodeGB percent-encodes non-ASCII path segments before the URL is parsed.
                    val request = DownloadManager.Request(Uri.parse(encodeGB(upgradeInfo.downloadUrl)))
                    val uri = Uri.fromFile(file)

                    request.setDestinationUri(uri)
                    Log.e("WCH", "uri2: " + uri)
                    //下载中显示通知栏
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    request.setMimeType("application/vnd.android.package-archive")
                    //将下载请求放入队列
                    downloadId = downloadManager.enqueue(request)
                    upgradeListener.upgradeStart()

                    //监听下载进度
                    MainScope().launch(Dispatchers.IO) {
                        val success =
                            checkDownloadProgress(downloadManager, downloadId, upgradeListener, file)
                        MainScope().launch {
                            if (success) {
                                Log.e("WCH", "uri suc: " + downloadManager.getUriForDownloadedFile(downloadId))
                                // The local file comes from DownloadManager's COLUMN_LOCAL_URI for
                                // a successful row, not from the file variable.
                                val apkFile = queryDownloadedApk(context, downloadId)
                                Log.e("WCH", "file suc: " + apkFile?.absolutePath)
                                upgradeListener.upgradeDownloadSuc()
                                val authority: String =
                                    context.applicationContext.packageName + ".fileprovider"
                                Log.e("WCH", "authority suc: " + authority)
                                val uri = FileProvider.getUriForFile(context, authority, apkFile!!)
                                Log.e("WCH", "uri suc: " + uri)
                                installAPK(context, uri, apkFile)
                            } else {
                                // Failure path: show a toast, delete the partial file, drop the
                                // task and notify the listener.
                                val text =
                                    context.getString(R.string.version_update_fail)
                                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
                                if (file.exists()) {
                                    file.delete()
                                }
                                //删除下载任务
                                downloadManager.remove(downloadId)
                                upgradeListener.upgradeDownloadFail()
                            }
                            cancel()
                        }

                        cancel()
                    }
                }
                cancel()
            }
        }

        /**
         * Returns the downloaded file only for a successful download. It returns null when the id
         * is -1, the cursor is null, no successful row matches, the column is missing, the URI is
         * empty or the URI has no path.
         */
        internal fun queryDownloadedApk(context: Context, downloadId: Long): File? {
            var targetApkFile: File? = null
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            if (downloadId != -1L) {
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)
                // With the status filter, moveToFirst is false for downloads that are pending,
                // running or failed.
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
                val cur = downloadManager.query(query)
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        val uriIndex = cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                        if (uriIndex >= 0) {
                            val uriString = cur.getString(uriIndex)
                            if (!TextUtils.isEmpty(uriString)) {
                                val path = Uri.parse(uriString).path
                                if (path != null) {
                                    targetApkFile = File(path)
                                }
                            }
                        }
                    }
                    // Closed whenever a cursor was returned, whether or not a file was found.
                    cur.close()
                }
            }
            return targetApkFile
        }

        /**
         * Opens the installer with ACTION_VIEW and the APK MIME type.
         */
        internal fun installAPK(context: Context, apkUri: Uri, apkFile: File) {

            val intent = Intent()
            //执行动作
            intent.action = Intent.ACTION_VIEW
            // NEW_TASK is required when the context is not an Activity, and
            // GRANT_READ_URI_PERMISSION lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                apkUri,
                "application/vnd.android.package-archive"
            )
            // Errors such as having no activity to handle the intent are only printed, so the
            // caller gets no failure signal.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //注意：返回值至代表下载完成，不代表安装成功
        suspend fun checkDownloadProgress(
            downloadManager: DownloadManager,
            downloadId: Long,
            upgradeListener: UpgradeListener,
            file: File
        ): Boolean {
            // Re-queries about every 500 ms while the download is pending, running or paused. It
            // returns true on success, and false on any other status or when the row is gone.
            while (true) {
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)
                val cur = downloadManager.query(query)
                if (cur.moveToFirst()) {
                    val bytesDownloadSoFarIndex =
                        cur.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    val totalBytesDownloadIndex =
                        cur.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                    if (bytesDownloadSoFarIndex >= 0 && totalBytesDownloadIndex >= 0) {
                        val bytesDownloadSoFar = cur.getLong(bytesDownloadSoFarIndex)
                        val totalBytesDownload = cur.getLong(totalBytesDownloadIndex)
                        // The total size stays non-positive until it is known, so no progress is
                        // reported before then. For 3,000,000 of 12,000,000 bytes, 300,000,000 /
                        // 12,000,000 gives 25. Multiplying first keeps integer division from
                        // truncating to 0.
                        if (totalBytesDownload > 0) {
                            val progress = ((bytesDownloadSoFar * 100 / totalBytesDownload).toInt())
                            upgradeListener.upgradeProgress(progress)
                        }
                    }

                    val statusIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    if (statusIndex >= 0) {
                        when (cur.getInt(statusIndex)) {
                            //成功
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                return true
                            }
                            //等待下载
                            DownloadManager.STATUS_PENDING,
                            //正在下载
                            DownloadManager.STATUS_RUNNING,
                            //暂停（等待网络或重试）
                            DownloadManager.STATUS_PAUSED -> {
                                delay(500)
                            }
                            else -> {
                                if (file.exists()) {
                                    file.delete()
                                }
                                downloadManager.remove(downloadId)
                                return false
                            }
                        }
                    }

                } else {
                    // No row for the id means DownloadManager no longer knows the download, which
                    // is treated as failure.
                    if (file.exists()) {
                        file.delete()
                    }
                    downloadManager.remove(downloadId)
                    return false
                }
            }
        }

        /**
         * 汉字转ASCII码
         */
        fun encodeGB(string: String): String {
            //对非ascii字符进行转码
            var split = string.split("/".toRegex()).toTypedArray()
            for (i in 1 until split.size) {
                try {
                    // If encoding throws, the segment stays as it was and is still appended.
                    split[i] = encodeNonAscii(split[i])
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                split[0] = split[0] + "/" + split[i]
            }
            //处理特殊字符
            split[0] = split[0].replace(" ", "%20") //处理空格
            return split[0]
        }

        /** GB2312-encodes each run of non-ASCII characters and keeps the ASCII ones as they are. */
        private fun encodeNonAscii(s: String): String =
            Regex("[^\\x00-\\x7F]+").replace(s) { URLEncoder.encode(it.value, "GB2312") }
    }

    /**
     * upgradeStart runs after enqueue, and the success and failure callbacks run on the main
     * thread. upgradeProgress is called from the IO coroutine, so implementations that update
     * views must switch threads.
     */
    interface UpgradeListener {
        fun upgradeStart()

        /**
         * Receives an integer percentage computed as bytes so far × 100 / total bytes.
         */
        fun upgradeProgress(progress: Int)

        fun upgradeDownloadSuc()

        fun upgradeDownloadFail()
    }
}
