/*
 * Runs the welcome screen, where a user who has ticked the agreement checkbox can sign in by
 * phone, WeChat or QQ, or enter the main screen without logging in. For WeChat and QQ, the view
 * model's login result decides the path. On success with a bound phone, the token is saved, user
 * info is fetched, and its arrival opens MainActivity; otherwise LoginBindingActivity opens with
 * the platform's user bean. Any launched screen that returns RESULT_OK finishes this one. On first
 * launch a privacy dialog appears, and agreeing records a flag and starts crash reporting.
 */
package com.quavidex.desheng.account.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.R
import com.quavidex.desheng.account.vm.QqVm
import com.quavidex.desheng.account.vm.WxVm
import com.quavidex.desheng.databinding.LoginWelcomActivityBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.activity.WebViewActivity
import com.quavidex.desheng.main.dialog.PermissionDialog
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.main.utils.SetPromptInstance
import com.quavidex.desheng.main.vm.MyVm
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.selviro.ai.util.SpUtil

/** 欢迎页 */
class WelcomeActivity : BaseActivity<LoginWelcomActivityBinding>() {

    /**
     * Each of the three view models is scoped to this activity, so observers and the login
     * callbacks share one instance per activity.
     */
    private val myVm: MyVm by viewModels()
    private val wxVm: WxVm by viewModels()
    private val qqVm: QqVm by viewModels()

    override fun getTAG(): String = WelcomeActivity::class.java.simpleName

    override fun getBindingView(): LoginWelcomActivityBinding {
        return LoginWelcomActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
    }

    /** 初始化UI */
    private fun initView() {
        binding.imgAgree.setOnClickListener {
            onAgreeClick()
        }

        binding.imgWechat.setOnClickListener {
            onWxClick()
        }
        binding.imgQq.setOnClickListener {
            onQqClick()
        }
        binding.tvLogin.setOnClickListener {
            goLogin()
        }
        binding.tvExp.setOnClickListener {
            // The experience entry is gated by the checkbox's selected state, the same check the
            // WeChat and QQ buttons make.
            if (!binding.imgAgree.isSelected) {
                ToastDialog().apply {
                    setMessage(this@WelcomeActivity.getString(R.string.welcome_privacy_agree_hint))
                }.showDialog(supportFragmentManager)
            } else {
                goMain()
            }
        }
        // Both listener properties are set when the object is constructed, before initView runs,
        // so they are non-null when passed here.
        SetPromptInstance.getInstance(this).setPrompt(
            binding.tvAgree, getString(R.string.welcom_agree),
            userClickListener, userClickPrivacy, R.color.confirm
        )
        // The returned flag is ignored; the call only decides whether the dialog appears.
        showPermission()
    }

    /** 用户协议 */
    val userClickListener = View.OnClickListener {
        WebViewActivity.startActivity(
            this,
            getString(R.string.user_protocol_title),
            getString(R.string.user_protocol_url)
        );
    }

    /** 隐私政策 */
    val userClickPrivacy = View.OnClickListener {
        WebViewActivity.startActivity(
            this,
            getString(R.string.privacy_title),
            getString(R.string.privacy_url)
        );
    }

    /** 初始化数据 */
    private fun initVm() {
        // 微信 登录结果
        wxVm.loginResultLd.observe(this) {
            if (it) {
                // A null bean or a false or null flag makes the comparison false and sends the
                // user to binding, so only a bean with a true flag reaches the token step.
                if (wxVm.wxUserInfoBean?.phoneBindFlag == true) {
                    val token = wxVm.wxUserInfoBean!!.token
                    // The token is written before getUserInfo is called, and the later userInfoLd
                    // emission leads to goMain.
                    SpUtil.getInstance().putString("KEY_TOKEN", token)
                    myVm.getUserInfo()
                } else {
                    goBinding()
                }
            } else {
                Toast.makeText(this, getString(R.string.login_wx_fail), Toast.LENGTH_SHORT).show()
            }
        }
        // QQ 登录结果
        qqVm.loginResultLd.observe(this) {
            if (it) {
                if (qqVm.qqUserInfoBean?.phoneBindFlag == true) {
                    val token = qqVm.qqUserInfoBean!!.token
                    SpUtil.getInstance().putString("KEY_TOKEN", token)
                    myVm.getUserInfo()
                } else {
                    goBindingQQ()
                }
            } else {
                Toast.makeText(this, getString(R.string.login_qq_fail), Toast.LENGTH_SHORT).show()
            }
        }
        // 用户信息
        myVm.userInfoLd.observe(this) {
            goMain()
        }
    }

    /**
     * Registering as a property initializer satisfies the AndroidX rule that launchers be
     * registered before the activity is started. Any result other than RESULT_OK leaves this
     * screen in place.
     */
    private val mainLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    // 进入首页
    private fun goMain() {
        mainLaunch.launch(Intent(this, MainActivity::class.java))
    }

    private val loginLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    private fun goLogin() {
        val intent = Intent(this, LoginVerificationActivity::class.java)
        loginLaunch.launch(intent)
    }

    /**
     * Shared by the WeChat and QQ binding paths, so both finish this screen on RESULT_OK.
     */
    private val bindingLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    private fun goBinding() {
        Log.e(getTAG(), "goBinding");
        val intent = Intent(this, LoginBindingActivity::class.java)
        // The WeChat bean goes under EXTRA_WX_INFO, while goBindingQQ sends the QQ bean under
        // EXTRA_QQ_INFO to the same activity.
        intent.putExtra("EXTRA_WX_INFO", wxVm.wxUserInfoBean)
        bindingLaunch.launch(intent)
    }

    private fun goBindingQQ() {
        Log.e(getTAG(), "goBindingQQ");
        val intent = Intent(this, LoginBindingActivity::class.java)
        intent.putExtra("EXTRA_QQ_INFO", qqVm.qqUserInfoBean)
        bindingLaunch.launch(intent)
    }

    /** 显示隐私协议 */
    private fun showPermission(): Boolean {
        // The "agree" key defaults to false, so the dialog shows until the agree listener has
        // stored true. After that the method returns false at once and shows nothing.
        val same = MMKV.defaultMMKV().getBoolean("agree", false)
        if (same)
            return false
        PermissionDialog().also { dialog ->
            dialog.agreeListener = {
                MMKV.defaultMMKV().putBoolean("agree", true)
                initSDK()
                SpUtil.getInstance().putBoolean("is_agree_policy", true);
            }
            // Declining closes the welcome screen.
            dialog.disagreeListener = {
                finish()
            }
        }.showDialog(supportFragmentManager)
        return true
    }

    /** 初始化SDK */
    private fun initSDK() {
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false)
    }

    /** 是否同意 */
    private fun onAgreeClick() {
        // Every toggle, including unticking, registers both SDKs again.
        binding.imgAgree.isSelected = !binding.imgAgree.isSelected
        regToWx()//微信
        regToQq()//QQ
    }

    /**--------------微信--------------*/
    /** 注册微信SDK */
    private fun regToWx() {
        wxVm.regToWx()
    }

    /** 直接微信登录 */
    private fun onWxClick() {
        // The checks run in order: agreement first, then whether WeChat is installed. Only then is
        // wxFrom set to 0 on the app instance and login started.
        if (!binding.imgAgree.isSelected) {
            ToastDialog().apply {
                setMessage(this@WelcomeActivity.getString(R.string.welcome_privacy_agree_hint))
            }.showDialog(supportFragmentManager)
            return
        }
        if (!wxVm.isWxInstalled()) {
            Toast.makeText(this, getString(R.string.login_wx_null), Toast.LENGTH_SHORT).show()
            return
        }
        DeshengApp.instance().wxFrom = 0
        wxVm.login()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A missing or false "result" extra counts as failure, and the toast appears only while
        // wxVm reports a login in progress. A true value hands the whole intent to wxVm for the
        // token exchange.
        if (!intent.getBooleanExtra("result", false)) {
            if (wxVm.loggingIn) {
                Toast.makeText(this, getString(R.string.login_wx_fail), Toast.LENGTH_SHORT)
                    .show()
            }
            return
        }
        wxVm.accessTokenGet(intent)
    }

    /**--------------QQ--------------*/
    /** 注册SDK */
    private fun regToQq() {
        qqVm.regToQq(this)
    }

    /** 直接QQ登录 */
    private fun onQqClick() {
        if (!binding.imgAgree.isSelected) {
            ToastDialog().apply {
                setMessage(this@WelcomeActivity.getString(R.string.welcome_privacy_agree_hint))
            }.showDialog(supportFragmentManager)
            return
        }
        if (!qqVm.isQqInstalled()) {
            Toast.makeText(this, getString(R.string.login_qq_null), Toast.LENGTH_SHORT).show()
            return
        }
        qqVm.login(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, is forwarded to qqVm, which is this class's
        // only route for the QQ login callback.
        qqVm.onActivityResultData(requestCode, resultCode, data)
    }

}
