/*
 * Shows the app version, waits 1.5 seconds and then routes the user: to MainActivity when a token
 * is stored, to LoginBindingActivity when stored wxInfo or qqInfo has no bound phone, and
 * otherwise to WelcomeActivity. Before routing, onCreate sets the app status and starts the crash
 * and data reporting SDKs, but only once the policy flag is set. It also finishes a duplicate
 * launcher instance. The routing timer is tied to the activity's lifecycle, while the two
 * view-model submissions run right away without waiting for it.
 */
package com.quavidex.desheng.main.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.account.activity.LoginBindingActivity
import com.quavidex.desheng.account.activity.WelcomeActivity
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.databinding.SplashAcitivityBinding
import com.quavidex.desheng.main.vm.SplashVm
import com.tencent.bugly.crashreport.CrashReport
import com.selviro.ai.FeatureAi
import com.selviro.ai.util.SpUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import androidx.lifecycle.Lifecycle
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity<SplashAcitivityBinding>() {

    override fun getTAG(): String = SplashActivity::class.java.simpleName


    val splashVm: SplashVm by viewModels()

    override fun getBindingView(): SplashAcitivityBinding {
        return SplashAcitivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set first, before the SDK start and before super.onCreate run.
        DeshengApp.instance().appStatus = 1
        // The reporting SDKs start only when the stored is_agree_policy flag is true; if the flag
        // was never stored, the default of false keeps them off.
        if (isAgreePolicy()) initSDK()
        super.onCreate(savedInstanceState)
        /**防止安装完成后点击确定跳转到其他Activity*/
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            // Only a launcher-style start (LAUNCHER category plus MAIN action) on a non-root
            // instance is finished; any other intent that reaches a non-root splash carries on as
            // normal.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (Intent.ACTION_MAIN == action) {
                    finish()
                }
            }
        }
    }

    private fun initSDK() {
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false)
        // 初始化分析行为数据
        FeatureAi.getInstance()
            .setUseUmReport(true)
            .setUmAppKey("YOUR_UMENG_APP_KEY")
            .initDataReportManager(applicationContext)
    }

    private fun isAgreePolicy(): Boolean {
        return SpUtil.getInstance().getBoolean("is_agree_policy", false)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.tvVersion.text = version
        // The timer fires once, on the main thread. AutoDispose drops it at ON_DESTROY, so no
        // screen is started after the splash has been destroyed.
        Observable.timer(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .to(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                // Any non-empty stored token goes straight to MainActivity; the token's validity
                // is not checked here.
                val token = SpUtil.getInstance().getString("KEY_TOKEN", "")
                if (token.isEmpty()) {
                    //先判断微信是否有信息
                    val wxInfo = UserManager.wxInfo
                    Log.e(getTAG(), "wxInfo:$wxInfo")
                    // The flag is compared with false, so a null flag does not count as unbound:
                    // with phoneBindFlag null the code falls through to the qq check. wx is
                    // checked first, so when both are unbound the wx info is the one sent.
                    if (wxInfo != null && wxInfo.phoneBindFlag == false) {
                        Log.e(getTAG(), "goBindingwx")
                        val intent = Intent(this, LoginBindingActivity::class.java)
                        intent.putExtra("EXTRA_WX_INFO", wxInfo)
                        startActivity(intent)
                        // Each branch finishes the splash so Back does not return to it, and
                        // return@subscribe skips the remaining checks.
                        finish()
                        return@subscribe
                    }
                    //再判断qq是否有信息
                    val qqInfo = UserManager.qqInfo
                    Log.e(getTAG(), "qqInfo:$qqInfo")
                    if (qqInfo != null && qqInfo.phoneBindFlag == false) {
                        val intent = Intent(this, LoginBindingActivity::class.java)
                        intent.putExtra("EXTRA_QQ_INFO", qqInfo)
                        startActivity(intent)
                        finish()
                        return@subscribe
                    }
                    //否则正常登录
                    goLogin()
                } else {
                    goMain()
                }
            }
        // These run as soon as the timer is set up, not when it fires.
        splashVm.submitDownloadAdd()
        splashVm.submitUseAdd()
    }

    private fun goMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun goLogin() {
        startActivity(Intent(this, WelcomeActivity::class.java))
        finish()
    }

    private val version: String
        /**
         * 获取版本号
         */
        get() {
            // For a versionName of 2.3.1 this yields "V2.3.1"; if the package lookup throws, it
            // stays an empty string.
            var version = ""
            try {
                val pi = packageManager.getPackageInfo(packageName, 0)
                version = "V" + pi.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return version
        }
}
