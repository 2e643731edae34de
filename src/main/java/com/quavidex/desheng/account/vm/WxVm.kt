/*
 * Runs WeChat login through the WeChat open SDK. regToWx registers the app id, and login sends an
 * auth request. WXEntryActivity later hands back an intent carrying the code, and accessTokenGet
 * trades that code with the server for the user's info. loggingIn is true from the request until a
 * code arrives. On success the info is kept in wxUserInfoBean and saved through UserManager, and
 * each server outcome is posted to loginResultLd.
 */
package com.quavidex.desheng.account.vm

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.WxLoginHttpBean
import com.quavidex.desheng.wxapi.WXEntryActivity
import com.quavidex.desheng.wxapi.bean.WxUserInfoBean
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat login: asks the WeChat app for an auth code (the answer comes back through
 * WXEntryActivity as a new intent), then trades the code for the account at the app's server.
 */
class WxVm(application: Application) : AndroidViewModel(application) {

    val loginResultLd = MutableLiveData<Boolean>()
    var wxUserInfoBean: WxUserInfoBean? = null
    var loggingIn = false

    private val api: IWXAPI = WXAPIFactory.createWXAPI(application, WXEntryActivity.APP_ID, true)

    fun regToWx() {
        api.registerApp(WXEntryActivity.APP_ID)
    }

    fun isWxInstalled(): Boolean = api.isWXAppInstalled

    fun login() {
        loggingIn = true
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "desheng_login"
        })
    }

    fun accessTokenGet(intent: Intent) {
        // An intent without the code extra is ignored and leaves loggingIn as it was, so a screen
        // reading that flag still sees the login as pending.
        val code = intent.getStringExtra(WXEntryActivity.EXTRA_CODE) ?: return
        loggingIn = false
        HttpReqManager.getInstance().wxLogin(code).subscribe(object : CustomObserver<WxLoginHttpBean>() {
            override fun onCustomNext(result: WxLoginHttpBean) {
                val info = result.data
                // A 200 code with no data counts as a failure, so the saved info is never null.
                if (result.code == 200 && info != null) {
                    wxUserInfoBean = info
                    UserManager.saveWxInfo(info)
                    loginResultLd.postValue(true)
                } else {
                    loginResultLd.postValue(false)
                }
            }

            override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                if (hasError) {
                    loginResultLd.postValue(false)
                }
            }
        })
    }
}
