/*
 * Fetches the signed-in user's profile and the size of the server's device list through
 * HttpReqManager, and exposes the results as LiveData. Each fetch subscribes a CustomObserver. Its
 * onCustomNext branches on the response code, and its onCustomComplete reports transport failures.
 * Every result is sent with postValue, so these callbacks may run off the main thread.
 */
package com.quavidex.desheng.main.vm

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.account.bean.UserInfo
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.DeviceListHttpBean
import com.quavidex.desheng.http.bean.UserInfoHttpBean

class MyVm(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "MyVm"
    }

    // 网络数据(网络请求返回值)
    val userInfoLd = MutableLiveData<UserInfo>()
    /**
     * Holds only the number of devices, not the list itself; it is posted as 0 when the server
     * answers code 200 with no data.
     */
    val devSizeLd = MutableLiveData<Int>()
    val requestErrorLd = MutableLiveData<String>()
    val networkErrorDataLd = MutableLiveData<String>()


    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        HttpReqManager.instance
            .getUserInfo()
            .subscribe(object : CustomObserver<UserInfoHttpBean>() {
                override fun onCustomNext(result: UserInfoHttpBean) {
                    // Only code 200 with non-null data updates the stored user and userInfoLd; a
                    // 200 response with null data posts nothing at all.
                    if (result.code == 200) {
                        val userInfo = result.data
                        userInfo?.let {
                            UserManager.saveUserInfo(userInfo)
                            UserManager.savaUserId(userInfo.id!!)
                            userInfoLd.postValue(userInfo)
                        }
                    } else {
                        requestErrorLd.postValue(result.msg)
                    }
                }

                // Failures reach this callback rather than onCustomNext, so observers watch
                // networkErrorDataLd apart from the server-side errors in requestErrorLd.
                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    if (hasError) {
                        networkErrorDataLd.postValue(e?.message)
                    }
                }

            })
    }


    /**
     * 请求服务器设备列表
     */
    fun getDevListFromServer() {
        HttpReqManager.instance
            .getDevList()
            .subscribe(object : CustomObserver<DeviceListHttpBean>() {
                override fun onCustomNext(result: DeviceListHttpBean) {
                    if (result.code == 200) {
                        devSizeLd.postValue(result.data?.size ?: 0)
                    }
                }

                // Errors are ignored here, and non-200 responses post nothing, so in both cases
                // devSizeLd keeps its previous value.
                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                }
            })

    }
}
