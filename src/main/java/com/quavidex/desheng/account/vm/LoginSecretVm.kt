/*
 * Handles password login. login passes the password through RegisterVm.rsaEncrypt and sends it
 * with the phone number. A 200 reply stores the returned token under KEY_TOKEN and then posts true
 * to loginResultLd. Other codes post the server message to requestErrorLd, and request failures
 * post the exception message to networkErrorDataLd.
 */
package com.quavidex.desheng.account.vm

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.BaseHttpBean2
import com.selviro.ai.util.SpUtil

class LoginSecretVm(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "LoginSecretVm"
    }

    //登录结果状态
    val loginResultLd = MutableLiveData<Boolean>()
    //网络请求的错误
    val networkErrorDataLd = MutableLiveData<String>()
    //请求返回的错误
    val requestErrorLd = MutableLiveData<String>()

    /**
     * No timer or subscription is held here, so clearing only logs.
     */
    override fun onCleared() {
        Log.i(TAG, "onCleared")
        super.onCleared()
    }

    fun login(phone: String, pwd: String) {
        HttpReqManager.getInstance().pwdLogin(phone, RegisterVm.rsaEncrypt(pwd))
            .subscribe(object : CustomObserver<BaseHttpBean2<String>>() {
                override fun onCustomNext(result: BaseHttpBean2<String>) {
                    if (result.code == 200){
                        //把result.data token存起来
                        val token = result.data
                        SpUtil.getInstance().putString("KEY_TOKEN", token)
                        loginResultLd.postValue(true)
                    }else{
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
