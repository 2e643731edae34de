/*
 * Compares the installed app's version name with the version returned by a remote update query and
 * publishes the outcome through LiveData. queryRemoteVersion subscribes to the update request from
 * HttpReqManager. On code 200 it stores the returned info and passes getVersion() and the stored
 * version to hasNewVersion; any other code posts the server message to requestErrorLd, and errors
 * reported at completion go to networkErrorDataLd. hasNewVersion posts false to isNewestLd only
 * when the server version is strictly higher, and true in every other case.
 */
package com.quavidex.desheng.mine.vm

import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.AppUpdateHttpBean

class VersionVm(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "VersionVm"
    }

    /**
     * Starts as true, so observers see "up to date" until a query finishes; postValue lets the
     * request callbacks update it from any thread.
     */
    val isNewestLd = MutableLiveData<Boolean>(true)
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()

    /**
     * Holds whatever data the last code-200 response carried and is replaced on each such
     * response.
     */
    private var appUpdateInfo: AppUpdateHttpBean.AppUpdateInfo? = null

    fun getAppUpdateInfo(): AppUpdateHttpBean.AppUpdateInfo? {
        return appUpdateInfo
    }

    fun setAppUpdateInfo(appUpdateInfo: AppUpdateHttpBean.AppUpdateInfo?) {
        this.appUpdateInfo = appUpdateInfo
    }

    /**
     * Compares the dot-separated numeric segments from left to right, and the first segment that
     * differs decides. For "1.2" against server "1.2.1" the loop runs 3 times: 1=1, 2=2, then 1>0
     * gives true. For "1.10" against "1.9", 9<10 stops the loop with false.
     */
    fun hasNewVersion(curVersion: String?, serVersion: String?): Boolean {
        var hasNew = false
        if (null == curVersion || null == serVersion) {
            isNewestLd.postValue(true)
            return hasNew
        }
        val curSplit = curVersion.split(".")
        val serSplit = serVersion.split(".")
        val curVerDigit = curSplit.size
        val serVerDigit = serSplit.size
        val loopSize = if (curVerDigit > serVerDigit) curVerDigit else serVerDigit
        try {
            // Missing version segments count as 0
            for (i in 0 until loopSize) {
                if (serSplit.getOrElse(i) { "0" }.toInt() > curSplit.getOrElse(i) { "0" }.toInt()) {
                    hasNew = true
                    break
                } else if (serSplit.getOrElse(i) { "0" }.toInt() < curSplit.getOrElse(i) { "0" }.toInt()) {
                    break
                }
            }
        } catch (e: NumberFormatException) {
            isNewestLd.postValue(true)
            return hasNew
        }
        if (hasNew) {
            isNewestLd.postValue(false)
        } else {
            isNewestLd.postValue(true)
        }
        return hasNew
    }

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    @SuppressLint("CheckResult")
    fun queryRemoteVersion() {
        Log.e("devlog", getVersion())
        HttpReqManager.instance
            .getAppUpdateInfo().subscribe(object : CustomObserver<AppUpdateHttpBean>() {
                override fun onCustomNext(result: AppUpdateHttpBean) {
                    // Only code 200 counts as success; the stored info stays untouched otherwise.
                    if (result.code == 200) {
                        setAppUpdateInfo(result.data)
                        // Because the version is read back from the info just stored, a response
                        // without a version makes hasNewVersion report newest.
                        hasNewVersion(getVersion(), getAppUpdateInfo()?.version)
                    } else {
                        requestErrorLd.postValue(result.msg)
                    }
                }

                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    if (hasError) {
                        // The posted message may be null when no throwable or message is
                        // available.
                        networkErrorDataLd.postValue(e?.message)
                    }
                }
            })
    }

    /**
     * Reads versionName for this app's own package, and returns an empty string when that name is
     * null or the package lookup fails.
     */
    fun getVersion(): String {
        return try {
            val application = getApplication<Application>()
            val manager: PackageManager = application.packageManager
            val info = manager.getPackageInfo(application.packageName, 0)
            info.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }
}
