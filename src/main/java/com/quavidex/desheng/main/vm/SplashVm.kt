/*
 * Reports usage and download counts to the server and publishes each outcome as LiveData. The
 * usage report is sent on every call. The download report stops being sent once one attempt
 * succeeds, which is tracked by a boolean flag in the default MMKV store.
 */
package com.quavidex.desheng.main.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.http.BaseHttpBean
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.tencent.mmkv.MMKV

class SplashVm(application: Application) : AndroidViewModel(application) {
    val useAddResultLd = MutableLiveData<String>()
    val downloadAddResultLd = MutableLiveData<String>()
    val networkErrorData = MutableLiveData<Throwable>()

    //    统计当前设备启动次数
    fun submitUseAdd() {
        HttpReqManager.instance.useAdd().subscribe(object : CustomObserver<BaseHttpBean>() {
            override fun onCustomNext(result: BaseHttpBean) {
                // Success posts an empty string and any other code posts the server message, so
                // one LiveData carries both outcomes.
                if (result.code == 200) {
                    //                    成功
                    useAddResultLd.postValue("")
                } else {
//                    失败
                    useAddResultLd.postValue(result.msg)
                }
            }

            override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                if (hasError) {
                    networkErrorData.postValue(e)
                }
            }

        })
    }

    //    统计下载数，成功上报后不再重复上报
    fun submitDownloadAdd() {
        // The flag is written only after a 200 response, so failed or errored attempts are sent
        // again on the next call.
        if (MMKV.defaultMMKV().getBoolean("downloadAdd", false)) return
        HttpReqManager.instance.downloadAdd().subscribe(object : CustomObserver<BaseHttpBean>() {
            override fun onCustomNext(result: BaseHttpBean) {
                if (result.code == 200) {
//                    成功
                    downloadAddResultLd.postValue("")
                    MMKV.defaultMMKV().putBoolean("downloadAdd", true)
                } else {
                    downloadAddResultLd.postValue(result.msg)
                }
            }

            // Both reports share networkErrorData, which receives the raw Throwable rather than
            // its message.
            override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                if (hasError) {
                    networkErrorData.postValue(e)
                }
            }

        })
    }
}
