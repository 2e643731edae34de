/*
 * Logs the user out through the server's logout request and reports the outcome through LiveData,
 * following the same flow as signOut in AccoutManageVm. A body code of 200 removes the stored
 * token and user info and then posts true to logoutResultLd. Any other code posts the server
 * message to requestErrorLd, and an errored stream posts the throwable's message to
 * networkErrorDataLd.
 */
package com.quavidex.desheng.mine.vm

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.http.BaseHttpBean
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.selviro.ai.util.SpUtil

class SetVm(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "SetVm"
    }

    val logoutResultLd = MutableLiveData<Boolean>()
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    fun logout() {
        HttpReqManager.getInstance().logout().subscribe(object : CustomObserver<BaseHttpBean>() {
            override fun onCustomNext(result: BaseHttpBean) {
                if (result.code == 200) {
                    SpUtil.getInstance().remove("KEY_TOKEN")
                    UserManager.clearUserInfo()
                    logoutResultLd.postValue(true)
                } else {
                    requestErrorLd.postValue(result.msg)
                }
            }

            override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                if (hasError) {
                    // e may be null or carry no message, and in that case null is posted.
                    networkErrorDataLd.postValue(e?.message)
                }
            }
        })
    }
}
