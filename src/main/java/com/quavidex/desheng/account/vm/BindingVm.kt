/*
 * Holds the state for binding a phone number to the account kept in UserManager.wxInfo or
 * UserManager.qqInfo, and reports every outcome through LiveData fields that the view observes.
 * getVerification must run first. It starts a 60-second countdown and requests a code, and a
 * successful reply stores codeId, which bindingWx and bindingQq require. The flag isInCountDown is
 * shared by startTimer, stopTimer and getVerification, so further requests are ignored until
 * stopTimer clears it. That happens when the countdown ends, when a request fails or when the
 * ViewModel is cleared. A successful bind stores the returned token under KEY_TOKEN and marks the
 * cached user info as phone-bound.
 */
package com.quavidex.desheng.account.vm

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.BaseHttpBean2
import com.quavidex.desheng.http.bean.VerificationCodeHttpBean
import com.selviro.ai.util.SpUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

class BindingVm(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "BindingVm"
    }
    //验证码id
    var codeId: String? = null
    //验证码获取成功
    val codeSucLd = MutableLiveData<Boolean>()
    //倒计时重置
    val resetCountDownLd = MutableLiveData<Boolean>()
    //验证码倒计时状态
    val countDownSecondLd = MutableLiveData<Int>()
    //绑定结果状态
    val loginResultLd = MutableLiveData<Boolean>()
    //网络请求的错误
    val networkErrorDataLd = MutableLiveData<String>()
    //请求返回的错误
    val requestErrorLd = MutableLiveData<String>()
    //验证码uuid错误，需要重新获取验证码
    val codeIdErrorLd = MutableLiveData<Boolean>()
    //用来防止多次点击
    private var isInCountDown = false
    //定时器
    private var countDown: Disposable? = null

    /**
     * stopTimer disposes the interval subscription, whose callback references this ViewModel's
     * LiveData, and it also posts true to resetCountDownLd.
     */
    override fun onCleared() {
        Log.i(TAG, "onCleared")
        //防止内存泄露
        stopTimer()
        super.onCleared()
    }

    /**
     * 开始定时器
     */
    private fun startTimer() {
        // Without this guard a second subscription would replace countDown and leave the first one
        // running, with nothing to dispose it.
        if (isInCountDown) {//正在倒计时
            return
        }
        isInCountDown = true
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, the first value at once and then
        // one per second, and observeOn delivers each value on the main thread.
        val observable =
            Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
        countDown = observable.subscribe {
            // Maps each tick to the seconds left: tick 0 gives 59, tick 58 gives 1, and the last
            // tick, 59, gives 0.
            val currentSecond = 60 - it - 1
            countDownSecondLd.postValue(currentSecond.toInt())
            // At zero the timer stops itself, which clears the flag so that a new code can be
            // requested.
            if (currentSecond == 0L) {
                stopTimer()
            }
        }
    }

    /**
     * 结束定时器
     */
    private fun stopTimer() {
        // The flag is cleared first so getVerification accepts a new request at once.
        // resetCountDownLd receives true on every call, even when no timer is running.
        isInCountDown = false
        resetCountDownLd.postValue(true)
        // countDown stays null until the first startTimer call, so this check covers a stop that
        // comes before any countdown.
        if (countDown != null && !countDown!!.isDisposed) {
            countDown!!.dispose()
        }
    }

    /**
     * While a countdown runs, repeated taps send no further code requests.
     */
    fun getVerification(phone: String) {
        if (isInCountDown) {//正在倒计时
            return
        }
        //开始定时器
        startTimer()
        // The timer starts before the reply arrives, so the countdown shows at once. Both failure
        // branches below stop it so the user can ask again.
        HttpReqManager.getInstance().getVerificationCode(phone)
            .subscribe(object : CustomObserver<VerificationCodeHttpBean>() {
                override fun onCustomNext(result: VerificationCodeHttpBean) {
                    // Only a 200 reply sets codeId, which the bind calls depend on. Any other code
                    // is shown as a request error with the server's msg.
                    if (result.code == 200) {
                        codeSucLd.postValue(true)
                        codeId = result.data
                    } else {
                        //出错情况也要结束定时器
                        stopTimer()
                        requestErrorLd.postValue(result.msg)
                    }
                }

                // Only the error case needs handling here, because onCustomNext has already posted
                // the outcome of a normal reply.
                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    if (hasError){
                        //出错情况也要结束定时器
                        stopTimer()
                        networkErrorDataLd.postValue(e?.message)
                    }
                }
            })
    }

    /**
     * Uses the codeId from the last successful getVerification. If there is none, it posts
     * codeIdErrorLd and sends nothing, so the view can ask for a new code.
     */
    fun bindingWx(phone: String,verification: String,loginId:String) {
        var realCodeId = codeId
        if (realCodeId == null) {
            //如果codeId为空，需要重新获取验证码uuid
            codeIdErrorLd.postValue(true)
            return
        } else {
            // The arguments go in the order verification, codeId, phone, loginId, which differs
            // from this method's own parameter order.
            HttpReqManager.getInstance().wxBinding(verification, realCodeId,phone,loginId)
                .subscribe(object : CustomObserver<BaseHttpBean2<String>>() {
                    override fun onCustomNext(result: BaseHttpBean2<String>) {
                        if (result.code == 200){
                            // wxInfo may be null. The token is still stored, but the cached info
                            // is changed and saved only when it is present.
                            val userInfo = UserManager.wxInfo
                            userInfo?.phoneBindFlag=true
                            userInfo?.token=result.data

                            //把result.data token存起来
                            val token = result.data
                            SpUtil.getInstance().putString("KEY_TOKEN", token)
                            userInfo?.let {
                                UserManager.saveWxInfo(it)
                            }
                            // Success is posted only after the token and the user info have both
                            // been stored.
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
    /**
     * Follows the same flow as bindingWx, but it calls qqBinding and updates and saves
     * UserManager.qqInfo.
     */
    fun bindingQq(phone: String,verification: String,loginId:String) {
        var realCodeId = codeId
        if (realCodeId == null) {
            //如果codeId为空，需要重新获取验证码uuid
            codeIdErrorLd.postValue(true)
            return
        } else {
            HttpReqManager.getInstance().qqBinding(verification, realCodeId,phone,loginId)
                .subscribe(object : CustomObserver<BaseHttpBean2<String>>() {
                    override fun onCustomNext(result: BaseHttpBean2<String>) {
                        if (result.code == 200){
                            val userInfo = UserManager.qqInfo
                            userInfo?.phoneBindFlag=true
                            userInfo?.token=result.data
                            //把result.data token存起来
                            val token = result.data
                            SpUtil.getInstance().putString("KEY_TOKEN", token)
                            userInfo?.let {
                                UserManager.saveQqInfo(it)
                            }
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
}
