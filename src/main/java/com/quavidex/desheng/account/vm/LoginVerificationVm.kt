/*
 * Drives phone-and-code login for a screen that observes its LiveData fields. getVerification
 * starts a 60-second count-down at once and asks for an SMS code, keeping the code id the server
 * returns. If that request is refused or fails, the count-down stops so the user can ask again.
 * login then sends the phone, the typed code and that code id, and on success saves the returned
 * token under KEY_TOKEN. Results and errors go out through postValue, so the callbacks may run on
 * any thread.
 */
package com.quavidex.desheng.account.vm

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.BaseHttpBean2
import com.quavidex.desheng.http.bean.VerificationCodeHttpBean
import com.selviro.ai.util.SpUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Login with phone + SMS code: requests the code (with a 60 s count-down before the next one),
 * then logs in with the code id the server gave, storing the token.
 */
class LoginVerificationVm(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "LoginVerificationVm"
    }

    val resetCountDownLd = MutableLiveData<Boolean>()
    val countDownSecondLd = MutableLiveData<Int>()
    val loginResultLd = MutableLiveData<Boolean>()
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()
    val codeIdErrorLd = MutableLiveData<Boolean>()

    private var codeId: String? = null
    private var countDown: Disposable? = null
    /**
     * Guards against a second timer. startTimer sets it and stopTimer clears it, and
     * getVerification checks it so a code can't be requested during the count-down.
     */
    private var isInCountDown = false

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        stopTimer()
        super.onCleared()
    }

    private fun startTimer() {
        if (isInCountDown) {
            return
        }
        isInCountDown = true
        val time = 60L
        // intervalRange emits 0 to 59, one value per second starting at once, so the posted
        // seconds run 59, 58, down to 0. At 0 (aLong 59), stopTimer clears the flag and resets the
        // view.
        countDown = Observable.intervalRange(0L, time, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong ->
                val l = time - aLong - 1
                countDownSecondLd.postValue(l.toInt())
                if (l == 0L) {
                    stopTimer()
                }
            }
    }

    private fun stopTimer() {
        isInCountDown = false
        // Posted on every stop, including from onCleared and from a failed request, so the view
        // can leave its count-down state.
        resetCountDownLd.postValue(true)
        countDown?.dispose()
    }

    fun getVerification(phone: String) {
        if (isInCountDown) {//正在倒计时
            return
        }
        startTimer()
        HttpReqManager.getInstance().getVerificationCode(phone)
            .subscribe(object : CustomObserver<VerificationCodeHttpBean>() {
                override fun onCustomNext(result: VerificationCodeHttpBean) {
                    if (result.code == 200) {
                        // Kept until the next successful request replaces it; login refuses to run
                        // while it is still null.
                        codeId = result.data
                    } else {
                        stopTimer()
                        requestErrorLd.postValue(result.msg)
                    }
                }

                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    if (hasError) {
                        stopTimer()
                        networkErrorDataLd.postValue(e?.message)
                    }
                }
            })
    }

    fun login(phone: String, code: String) {
        // No code has been requested successfully yet, so there is no code id to pair with the
        // typed code.
        if (codeId == null) {
            codeIdErrorLd.postValue(true)
            return
        }
        HttpReqManager.getInstance().verificationLogin(phone, code, codeId!!)
            .subscribe(object : CustomObserver<BaseHttpBean2<String>>() {
                override fun onCustomNext(result: BaseHttpBean2<String>) {
                    if (result.code == 200) {
                        SpUtil.getInstance().putString("KEY_TOKEN", result.data)
                        loginResultLd.postValue(true)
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
