/*
 * Holds the state for resetting a password by phone, and reports every result through LiveData
 * fields. getVerification starts a 60-second countdown guarded by isInCountDown and requests a
 * code. A 200 reply stores codeId, which modify needs before it sends anything. modify encrypts
 * the new password with rsaEncrypt, using the embedded publicKey, and sends it together with the
 * code, codeId and phone. On success the returned token is stored under KEY_TOKEN and
 * modifyResultLd receives true. Server errors go to requestErrorLd and request failures go to
 * networkErrorDataLd.
 */
package com.quavidex.desheng.account.vm

import android.app.Application
import android.util.Base64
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

import java.security.Key
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit

import javax.crypto.Cipher

class ForgotPwdVm(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "ForgotPwdVm"
    }

    /**
     * Read only by rsaEncrypt, which decodes this text with Base64.DEFAULT into an X.509 key spec.
     */
    val publicKey =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoctQTGpnCem0UMf01AFC\n" +
                "  5Ech9CWj1+p32afOvX5aPuihnzZCNS1ALbjG9SMiVvjR8NxQtDcR3VHt4f5yoL/3\n" +
                "  u5N73dRItZFOKJdrZ+WJTF8FfFCGv3TpyigugJjI2ke2pXLZfAvFfoMd/D4u8M2L\n" +
                "  xxN6vonMQN4NO9OS1lShmlzL9Tl5f6KAKgVp434N0yU0aRIVtebh5FPes+gZXhXP\n" +
                "  gkAc6Up+TDOpjxDaFFMp1eDLQxJD7GUZEE2kMYJ4Bp86vqv/SiyUHuHlovokXyhg\n" +
                "  74UD9+Ax6eXwWLpaCz/eUQuDrvIfdRJJrYjLxZSZMB/JeiVlaf5oiF7iu6N6mq+Y\n" +
                "  WQIDAQAB"

    //验证码id
    var codeId: String? = null
    //验证码获取成功
    val codeSucLd = MutableLiveData<Boolean>()
    //倒计时重置
    val resetCountDownLd = MutableLiveData<Boolean>()
    //验证码倒计时状态
    val countDownSecondLd = MutableLiveData<Int>()
    //修改密码结果状态
    val modifyResultLd = MutableLiveData<Boolean>()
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
     * Stopping the timer here disposes the countdown subscription and posts true to
     * resetCountDownLd.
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
        // This guard keeps a second subscription from overwriting countDown while the first keeps
        // running.
        if (isInCountDown) {//正在倒计时
            return
        }
        isInCountDown = true
        // The sequence emits 0 through 59, one value per second starting immediately, and each
        // value is observed on the main thread.
        val observable =
            Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
        countDown = observable.subscribe {
            // Tick 0 shows 59 and tick 59 shows 0. At 0 the timer stops and the flag is cleared.
            val currentSecond = 60 - it - 1
            countDownSecondLd.postValue(currentSecond.toInt())
            if (currentSecond == 0L) {
                stopTimer()
            }
        }
    }

    /**
     * 结束定时器
     */
    private fun stopTimer() {
        // Clearing the flag before disposal lets getVerification accept a request straight away.
        // The reset is posted even if no timer exists.
        isInCountDown = false
        resetCountDownLd.postValue(true)
        if (countDown != null && !countDown!!.isDisposed) {
            countDown!!.dispose()
        }
    }

    /**
     * Taps are ignored during a countdown. The timer starts before the request, and both failure
     * paths stop it so the user can retry.
     */
    fun getVerification(phone: String) {
        if (isInCountDown) {//正在倒计时
            return
        }
        //开始定时器
        startTimer()
        HttpReqManager.getInstance().getVerificationCode(phone)
            .subscribe(object : CustomObserver<VerificationCodeHttpBean>() {
                override fun onCustomNext(result: VerificationCodeHttpBean) {
                    // codeId is set only from a 200 reply. Other codes stop the countdown and post
                    // the server's msg.
                    if (result.code == 200) {
                        codeSucLd.postValue(true)
                        codeId = result.data
                    } else {
                        //出错情况也要结束定时器
                        stopTimer()
                        requestErrorLd.postValue(result.msg)
                    }
                }

                // Only the error case is handled, since onCustomNext has already dealt with a
                // normal reply.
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
     * With no stored codeId, it posts codeIdErrorLd and returns without sending, so the view can
     * prompt for a fresh code.
     */
    fun modify(phone: String, secret: String, verification: String) {
        var realCodeId = codeId
        if (realCodeId == null) {
            //如果codeId为空，需要重新获取验证码uuid
            codeIdErrorLd.postValue(true)
            return
        } else {
            // rsaEncrypt runs on the calling thread before the request is built. The arguments go
            // in the order verification, codeId, phone, encrypted secret.
            HttpReqManager.getInstance()
                .pwdModify(verification, realCodeId, phone, rsaEncrypt(secret))
                .subscribe(object : CustomObserver<BaseHttpBean2<String>>() {
                    override fun onCustomNext(result: BaseHttpBean2<String>) {
                        // Only the returned token is stored before modifyResultLd receives true.
                        if (result.code == 200){
                            //把result.data token存起来
                            val token = result.data
                            SpUtil.getInstance().putString("KEY_TOKEN", token)
                            modifyResultLd.postValue(true)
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
     * Encrypts the UTF-8 bytes of input with RSA/ECB/PKCS1Padding under publicKey and returns the
     * ciphertext as Base64.DEFAULT text, which Android wraps every 76 characters and ends with a
     * newline.
     */
    fun rsaEncrypt(input: String):String {
        // The value keeps this initial content if any step throws, so callers get a string back
        // rather than an exception.
        var value = ""
        try {
            //获取公钥
            val decodedKey = Base64.decode(publicKey, Base64.DEFAULT)
            //用rsa密钥工厂生成公钥
            val publicKey =
                KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
            //转为rsa公钥
            val rsa = publicKey as RSAPublicKey
            //获取rsa算法指定的加密器
            val c = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            //给加密器设置公钥
            c.init(Cipher.ENCRYPT_MODE, rsa as Key)
            //用加密器对明文进行实际加密
            val encryptBytes = c.doFinal(input.toByteArray(charset("UTF-8")))
            //变为base64的
            value = Base64.encodeToString(encryptBytes, Base64.DEFAULT)
        } catch (e: Exception) {
            // Catches key parsing, cipher lookup and encryption failures alike, and only prints
            // them.
            e.printStackTrace()
        }
        return value
    }
}
