/*
 * Signs the user out through the server and reports the outcome to the UI through three LiveData
 * fields. signOut subscribes once to the request: a body code of 200 removes the stored token and
 * user info and posts true, any other code posts the server message, and an errored stream posts
 * the throwable's message.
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

class AccoutManageVm(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "AccoutManageVm"
    }

    val logoutResultLd = MutableLiveData<Boolean>()
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    fun signOut() {
        HttpReqManager.getInstance().signOut().subscribe(object : CustomObserver<BaseHttpBean>() {
            override fun onCustomNext(result: BaseHttpBean) {
                if (result.code == 200) {
                    // Local session data is removed before logoutResultLd fires, so an observer
                    // reacting to it already finds no stored token or user.
                    SpUtil.getInstance().remove("KEY_TOKEN")
                    UserManager.clearUserInfo()
                    logoutResultLd.postValue(true)
                } else {
                    requestErrorLd.postValue(result.msg)
                }
            }

            override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                if (hasError) {
                    networkErrorDataLd.postValue(e?.message)
                }
            }
        })
    }
}
