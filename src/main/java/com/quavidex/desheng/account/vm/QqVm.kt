package com.quavidex.desheng.account.vm

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.QqLoginHttpBean
import com.quavidex.desheng.qqapi.ConstantQq
import com.quavidex.desheng.wxapi.bean.QqUserInfoBean

/**
 * QQ login: the QQ app signs the user in and returns an access token to the calling screen's
 * onActivityResult, which is traded for the account at the app's server. QQ's SDK is not part of
 * the build, so the QQ app is asked directly.
 */
class QqVm(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val QQ_PACKAGE = "com.tencent.mobileqq"
        /**
         * Request code used by login. onActivityResultData ignores results with any other code.
         */
        const val REQUEST_LOGIN = 11101
    }

    val loginResultLd = MutableLiveData<Boolean>()
    var qqUserInfoBean: QqUserInfoBean? = null

    /** Nothing to register: without QQ's SDK the app id travels with each login request. */
    fun regToQq(activity: Activity) {
    }

    /**
     * getPackageInfo throws NameNotFoundException when the QQ package is absent. That exception is
     * read as "not installed".
     */
    fun isQqInstalled(): Boolean = try {
        getApplication<Application>().packageManager.getPackageInfo(QQ_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Opens QQ's login screen by package. If QQ is absent, no activity matches and
     * startActivityForResult throws, so check isQqInstalled first.
     */
    fun login(activity: Activity) {
        activity.startActivityForResult(
            Intent("com.tencent.open.agent.AgentActivity").setPackage(QQ_PACKAGE)
                .putExtra("client_id", ConstantQq.APP_ID).putExtra("scope", "get_simple_userinfo"),
            REQUEST_LOGIN
        )
    }

    /**
     * Must be forwarded from the screen's onActivityResult. A cancelled result or a missing or
     * empty token posts false without calling the server.
     */
    fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_LOGIN) return
        val token = data?.getStringExtra("access_token")
        if (resultCode != Activity.RESULT_OK || token.isNullOrEmpty()) {
            loginResultLd.postValue(false)
            return
        }
        HttpReqManager.getInstance().qqLogin(token).subscribe(object : CustomObserver<QqLoginHttpBean>() {
            override fun onCustomNext(result: QqLoginHttpBean) {
                val info = result.data
                // Success needs both code 200 and non-null data. Anything else posts false.
                if (result.code == 200 && info != null) {
                    qqUserInfoBean = info
                    UserManager.saveQqInfo(info)
                    loginResultLd.postValue(true)
                } else {
                    loginResultLd.postValue(false)
                }
            }

            override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                // Request errors also post false, so every attempt ends with exactly one answer
                // for the screen.
                if (hasError) {
                    loginResultLd.postValue(false)
                }
            }
        })
    }
}
