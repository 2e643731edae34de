/*
 * Handles phone-number registration: it sends a verification-code request, shows a 60-second
 * resend countdown, and submits the registration with the returned code id and an RSA-encrypted
 * secret. getVerification starts the timer before the request is sent. On success it stores
 * codeId. On failure it stops the timer so the user can ask again. register needs that codeId, so
 * getVerification must succeed first. Results and errors go to the UI only through the
 * MutableLiveData fields, and the timer state is shared by startTimer, stopTimer and
 * getVerification.
 */
package com.quavidex.desheng.account.vm

import android.app.Application
import android.util.Base64
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.http.BaseHttpBean
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.VerificationCodeHttpBean

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.PublicKey
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit

import javax.crypto.Cipher

class RegisterVm(application: Application) : AndroidViewModel(application) {
    /**
     * Receives true on every stopTimer call: when the countdown ends, when a request fails, and
     * when the view model is cleared.
     */
    val resetCountDownLd = MutableLiveData<Boolean>()
    /**
     * Receives the seconds left, from 59 down to 0.
     */
    val countDownSecondLd = MutableLiveData<Int>()
    val registerResultLd = MutableLiveData<Boolean>()
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()
    /**
     * Posted when register is called before any verification-code request has returned code 200.
     */
    val codeIdErrorLd = MutableLiveData<Boolean>()
    val codeSucLd = MutableLiveData<Boolean>()


    /**
     * Set only from a code-200 verification reply and never reset, so a later failed request keeps
     * the earlier id.
     */
    var codeId: String? = null
    private var countDown: Disposable? = null
    /**
     * True from startTimer until stopTimer; while set, getVerification and startTimer return
     * without doing anything.
     */
    private var isInCountDown = false
    override fun onCleared() {
        Log.i(TAG, "onCleared")
        // Disposes the running interval so it stops posting after the view model is gone.
        stopTimer()
        super.onCleared()
    }


    private fun startTimer() {
        if (isInCountDown) {
            return
        }
        isInCountDown = true
        // For example, intervalRange(0, 60, 0, 1s) emits 0 through 59 once per second, starting at
        // once, so the displayed value goes 59, 58 … 0.
        val time = 60L //倒计时时间
        countDown = Observable.intervalRange(0L, time, 0L, 1L, TimeUnit.SECONDS) //发射指定范围的数
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong ->
                val l = time - aLong - 1
                countDownSecondLd.postValue(l.toInt())
                // The final tick (aLong = 59) gives 0, which ends the countdown and posts the
                // reset signal.
                if (l == 0L) {
                    stopTimer()
                }
            }
    }


    private fun stopTimer() {
        isInCountDown = false
        resetCountDownLd.postValue(true)
        // stopTimer can run before any timer was made, for example from onCleared or a failure, so
        // countDown may still be null.
        if (countDown != null) {
            if (!countDown!!.isDisposed) {
                countDown!!.dispose()
            }
        }
    }


    fun getVerification(phone: String) {
        if (isInCountDown) {//正在倒计时
            return
        }
        // The countdown starts before the reply arrives, so repeated taps while the request is
        // pending are ignored.
        startTimer()
        HttpReqManager.getInstance().getVerificationCode(phone).subscribe(object : CustomObserver<VerificationCodeHttpBean>() {
                override fun onCustomNext(result: VerificationCodeHttpBean) {
                    if (result.code == 200) {
                        codeSucLd.postValue(true)
                        // register later sends this value to the server together with the code the
                        // user typed.
                        codeId = result.data
                    } else {
                        // Stopping the timer here lets the user request a new code at once after a
                        // server refusal.
                        stopTimer()
                        requestErrorLd.postValue(result.msg)
                    }
                }

                // Only the error case matters here; a normal completion leaves the countdown
                // running.
                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    if (hasError) {
                        stopTimer()
                        networkErrorDataLd.postValue(e?.message)
                    }
                }
            })
    }


    fun register(phone: String, secret: String, verification: String) {
        // Without a code id from the server, the registration request is never sent.
        if (codeId == null) {
            codeIdErrorLd.postValue(true)
            return
        }
        // rsaEncrypt returns an empty string if encryption throws, and that empty string is what
        // would be sent.
        HttpReqManager.getInstance().register(verification, codeId!!, phone, rsaEncrypt(secret))
            .subscribe(object : CustomObserver<BaseHttpBean>() {
                override fun onCustomNext(result: BaseHttpBean) {
                    if (result.code == 200) {
                        registerResultLd.postValue(true)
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


    /**
     * RSA 加密/解密自测
     */
    private fun rsaTest() {
        Log.e(TAG, "publicKey2: 219")

        // Encrypts the fixed text "1234" with this embedded key and logs the Base64 result. It
        // then decodes that output and decrypts it with a private key. Each half catches its own
        // exceptions, so if the first half fails, outStr stays empty and the second half works on
        // empty input.
        val publicKey2 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUvwseGXZgbDaP07ADXedBfkxi\n" +
                "ONFeO4x1cpQFm0opPMd9DRf6NaAKhbe2996KFtChYmF1sSAeOL8dUY5FqxPMygbE\n" +
                "XWmFnWui58kxsOgvlePW33oIe03wOBsn+Py6jhKIoQG6fX6p1pBj/OZAQX9gWCNt\n" +
                "ayCdE1IJycZ5zVpRKwIDAQAB"
        var out: PublicKey
        var cipher: Cipher
        var result: ByteArray? = null
        var outStr = ""
        try {
            val data = Base64.decode(publicKey2, Base64.DEFAULT)
            //公钥
            out = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(data)) as RSAPublicKey
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, out)
            result = cipher.doFinal("1234".toByteArray(Charset.forName("UTF-8"))) //数据base64编码
            outStr = Base64.encodeToString(result, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.e(TAG, "outStr: $outStr")

        try {
            val inStr = outStr
            val privalKey2 = "YOUR_RSA_PRIVATE_KEY"

            val data = Base64.decode(privalKey2, Base64.DEFAULT)
            val priPKCS8 = PKCS8EncodedKeySpec(data)
            val keyFactory = KeyFactory.getInstance("RSA")
            val priKey = keyFactory.generatePrivate(priPKCS8) as RSAPrivateKey
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, priKey)
            val data3 = Base64.decode(inStr, Base64.DEFAULT)
            val dodata = cipher.doFinal(data3)
            val out2 = String(dodata, Charset.forName("UTF-8"))
            Log.e(TAG, "doFinal：$out2")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        private const val TAG = "RegisterVm"
        /**
         * Base64 of an X.509-encoded RSA public key, read by rsaEncrypt on every call.
         */
        val publicKey =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoctQTGpnCem0UMf01AFC\n  5Ech9CWj1+p32afOvX5aPuihnzZCNS1ALbjG9SMiVvjR8NxQtDcR3VHt4f5yoL/3\n  u5N73dRItZFOKJdrZ+WJTF8FfFCGv3TpyigugJjI2ke2pXLZfAvFfoMd/D4u8M2L\n  xxN6vonMQN4NO9OS1lShmlzL9Tl5f6KAKgVp434N0yU0aRIVtebh5FPes+gZXhXP\n  gkAc6Up+TDOpjxDaFFMp1eDLQxJD7GUZEE2kMYJ4Bp86vqv/SiyUHuHlovokXyhg\n  74UD9+Ax6eXwWLpaCz/eUQuDrvIfdRJJrYjLxZSZMB/JeiVlaf5oiF7iu6N6mq+Y\n  WQIDAQAB"
        /**
         * RSA 加密
         * @param input 加密字符串
         * @return 密文
         */
        fun rsaEncrypt(input: String): String { // 公钥加密
            var out: PublicKey
            var cipher: Cipher
            var result: ByteArray? = null
            var outStr = ""
            try {
                // The key is decoded and rebuilt on each call; nothing is cached between calls.
                val data = Base64.decode(publicKey, Base64.DEFAULT)
                //公钥
                out =
                    KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(data)) as RSAPublicKey
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(Cipher.ENCRYPT_MODE, out)
                // With PKCS#1 padding, input longer than the key allows makes doFinal throw, which
                // ends in the catch below.
                result = cipher.doFinal(input.toByteArray(Charset.forName("UTF-8"))) //数据base64编码
                // Base64.DEFAULT output contains line breaks, and these are sent as part of the
                // ciphertext.
                outStr = Base64.encodeToString(result, Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returns the empty string when any step above has thrown.
            return outStr
        }
    }
}
