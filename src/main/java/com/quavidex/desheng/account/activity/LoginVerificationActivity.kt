/*
 * Login screen with two tabs, one for phone plus SMS code and one for phone plus password, and
 * buttons for WeChat and QQ login. Text watchers enable each tab's login button only while both of
 * its fields are filled, and each click handler checks the agreement box and inputs before calling
 * its view model. The view models report back through LiveData observed in initVm; a successful
 * login calls myVm.getUserInfo, and the userInfoLd result then leads to goMain. A third-party
 * account with no bound phone goes to LoginBindingActivity instead. WeChat results arrive through
 * onNewIntent and QQ results through onActivityResult.
 */
package com.quavidex.desheng.account.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.R
import com.quavidex.desheng.account.vm.LoginSecretVm
import com.quavidex.desheng.account.vm.LoginVerificationVm
import com.quavidex.desheng.account.vm.QqVm
import com.quavidex.desheng.account.vm.WxVm
import com.quavidex.desheng.databinding.LoginPhoneActivityBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.activity.WebViewActivity
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.SetPromptInstance
import com.quavidex.desheng.main.vm.MyVm
import com.selviro.ai.util.SpUtil

/**
 * Uses LoginPhoneActivityBinding, in which layPhone and laySecret are the two tab layouts.
 */
class LoginVerificationActivity : BaseActivity<LoginPhoneActivityBinding>() {
    override fun getTAG(): String {
        return LoginVerificationActivity::class.java.simpleName
    }

    override fun getBindingView(): LoginPhoneActivityBinding {
        return LoginPhoneActivityBinding.inflate(layoutInflater)
    }

    /**
     * The view models come from viewModels(), so they are scoped to this activity and survive
     * configuration changes.
     */
    private val loginVerificationVm: LoginVerificationVm by viewModels()
    private val myVm: MyVm by viewModels()
    private val wxVm: WxVm by viewModels()
    private val qqVm: QqVm by viewModels()
    private val loginSecretVm: LoginSecretVm by viewModels()

    //注册界面注册结束后返回
    private val registerLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only RESULT_OK closes the login screen; a cancelled registration leaves the user
            // here.
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    //绑定界面绑定后返回
    private val bindingLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Passes success on to this screen's caller, as goMain does, so the caller sees the
            // same result whichever path logged the user in.
            if (it.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    /**
     * Handed to SetPromptInstance for the agreement text on both tabs, together with
     * userClickPrivacy.
     */
    val userClickListener: View.OnClickListener = View.OnClickListener {
        val title = getString(R.string.user_protocol_title)
        val url = getString(R.string.user_protocol_url)
        WebViewActivity.startActivity(
            this@LoginVerificationActivity,
            title,
            url
        )
    }

    val userClickPrivacy: View.OnClickListener = View.OnClickListener {
        val title = getString(R.string.privacy_title)
        val url = getString(R.string.privacy_url)
        WebViewActivity.startActivity(
            this@LoginVerificationActivity,
            title,
            url
        )
    }

    /**
     * WeChat and QQ registration happens once per activity instance, before either login icon can
     * be tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        regToWx()
        regToQq()
    }

    /**
     * Listeners are attached to the views first, and then the LiveData observers that update those
     * same views.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
    }

    private fun initView() {
        binding.imgBack.setOnClickListener {
            finish()
        }
        binding.layPhone.tvVerification.setOnClickListener {
            getVerification()
        }
        binding.layPhone.imgAgree.setOnClickListener {
            onAgreeClickPhone()
        }
        // The button starts dimmed, and the watchers in phoneEditInit set its alpha and
        // clickability from then on.
        binding.layPhone.tvLogin.alpha = 0.2f
        binding.layPhone.tvLogin.setOnClickListener {
            loginPhone(
                binding.layPhone.edtPhone.text.toString(),
                binding.layPhone.edtCode.text.toString()
            )
        }
        // This must come after setOnClickListener, because setting a click listener makes the view
        // clickable again.
        binding.layPhone.tvLogin.isClickable = false
        // Tab switch: the chosen label is shown bold and its indicator and layout become visible,
        // while the other tab is hidden; text typed in a hidden tab is kept.
        binding.tvPhone.setOnClickListener {
            binding.tvPhone.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            binding.imgPhone.visibility = View.VISIBLE
            binding.layPhone.root.visibility = View.VISIBLE

            binding.tvSecret.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            binding.imgSecret.visibility = View.GONE
            binding.laySecret.root.visibility = View.GONE
        }
        binding.tvSecret.setOnClickListener {
            binding.tvSecret.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            binding.imgSecret.visibility = View.VISIBLE
            binding.laySecret.root.visibility = View.VISIBLE

            binding.tvPhone.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            binding.imgPhone.visibility = View.GONE
            binding.layPhone.root.visibility = View.GONE
        }
        binding.tvRegister.setOnClickListener {
            goRegister()
        }
        binding.imgWechat.setOnClickListener {
            onWxClick()
        }
        binding.imgQq.setOnClickListener {
            onQqClick()
        }

        // Agreement text for the phone tab, with the protocol and privacy handlers as its
        // clickable parts.
        SetPromptInstance.getInstance(this).setPrompt(
            binding.layPhone.tvAgree,
            getString(R.string.welcom_agree),
            userClickListener, userClickPrivacy, R.color.confirm
        )
        phoneEditInit()
        binding.laySecret.tvLogin.alpha = 0.2f
        binding.laySecret.imgSecret.setOnClickListener {
            onSecretHideShowClick()
        }
        binding.laySecret.imgAgree.setOnClickListener {
            onAgreeClickSecret()
        }
        binding.laySecret.tvForgotPwd.setOnClickListener { goForgotPwd() }
        binding.laySecret.tvLogin.setOnClickListener {
            loginSecret(
                binding.laySecret.edtPhone.text.toString(),
                binding.laySecret.edtSecret.text.toString()
            )
        }
        // As on the phone tab, this follows setOnClickListener so that the button really starts
        // unclickable.
        binding.laySecret.tvLogin.isClickable = false
        SetPromptInstance.getInstance(this).setPrompt(
            binding.laySecret.tvAgree,
            getString(R.string.welcom_agree),
            userClickListener, userClickPrivacy, R.color.confirm
        )
        secretEditInit()
    }

    /**
     * Each watcher reads its own field from s and the other field from binding, so the button
     * always reflects both fields. For example, phone "138" with an empty code gives alpha 0.2 and
     * unclickable; typing "1" into the code field gives alpha 1 and clickable.
     */
    private fun phoneEditInit() {
        binding.layPhone.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val phoneEmpty = s.toString().isEmpty()
                val codeEmpty = binding.layPhone.edtCode.text.isNullOrEmpty()
                if (phoneEmpty) {
                    binding.layPhone.imgClearPhone.visibility = View.GONE
                } else {
                    binding.layPhone.imgClearPhone.visibility = View.VISIBLE
                }
                if (phoneEmpty || codeEmpty) {
                    binding.layPhone.tvLogin.alpha = 0.2f
                    binding.layPhone.tvLogin.isClickable = false
                } else {
                    binding.layPhone.tvLogin.alpha = 1f
                    binding.layPhone.tvLogin.isClickable = true
                }
            }
        })
        // setText("") fires afterTextChanged, which hides the clear icon and disables the login
        // button again.
        binding.layPhone.imgClearPhone.setOnClickListener {
            binding.layPhone.edtPhone.setText("")
        }
        binding.layPhone.edtCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val codeEmpty = s.toString().isEmpty()
                val phoneEmpty = binding.layPhone.edtPhone.text.isNullOrEmpty()
                // The code field also hides or shows the divider next to its clear icon.
                if (codeEmpty) {
                    binding.layPhone.imgClearCode.visibility = View.GONE
                    binding.layPhone.imgClearCodeDivider.visibility = View.GONE
                } else {
                    binding.layPhone.imgClearCode.visibility = View.VISIBLE
                    binding.layPhone.imgClearCodeDivider.visibility = View.VISIBLE
                }
                if (phoneEmpty || codeEmpty) {
                    binding.layPhone.tvLogin.alpha = 0.2f
                    binding.layPhone.tvLogin.isClickable = false
                } else {
                    binding.layPhone.tvLogin.alpha = 1f
                    binding.layPhone.tvLogin.isClickable = true
                }
            }
        })
        binding.layPhone.imgClearCode.setOnClickListener {
            binding.layPhone.edtCode.setText("")
        }
    }

    /**
     * Same rules as phoneEditInit for the password tab; on this tab, imgClearCode clears the
     * password field.
     */
    private fun secretEditInit() {
        binding.laySecret.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val phoneEmpty = s.toString().isEmpty()
                val secretEmpty = binding.laySecret.edtSecret.text.isNullOrEmpty()
                if (phoneEmpty) {
                    binding.laySecret.imgClearPhone.visibility = View.GONE
                } else {
                    binding.laySecret.imgClearPhone.visibility = View.VISIBLE
                }
                if (phoneEmpty || secretEmpty) {
                    binding.laySecret.tvLogin.alpha = 0.2f
                    binding.laySecret.tvLogin.isClickable = false
                } else {
                    binding.laySecret.tvLogin.alpha = 1f
                    binding.laySecret.tvLogin.isClickable = true
                }
            }
        })
        binding.laySecret.imgClearPhone.setOnClickListener {
            binding.laySecret.edtPhone.setText("")
        }
        binding.laySecret.edtSecret.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val secretEmpty = s.toString().isEmpty()
                val phoneEmpty = binding.laySecret.edtPhone.text.isNullOrEmpty()
                if (secretEmpty) {
                    binding.laySecret.imgClearCode.visibility = View.GONE
                } else {
                    binding.laySecret.imgClearCode.visibility = View.VISIBLE
                }
                if (phoneEmpty || secretEmpty) {
                    binding.laySecret.tvLogin.alpha = 0.2f
                    binding.laySecret.tvLogin.isClickable = false
                } else {
                    binding.laySecret.tvLogin.alpha = 1f
                    binding.laySecret.tvLogin.isClickable = true
                }
            }
        })
        binding.laySecret.imgClearCode.setOnClickListener {
            binding.laySecret.edtSecret.setText("")
        }
    }

    /**
     * Selected means the password is shown as plain text. The cursor is moved back to the end
     * after the transformation changes.
     */
    private fun onSecretHideShowClick() {
        binding.laySecret.imgSecret.isSelected = !binding.laySecret.imgSecret.isSelected
        if (binding.laySecret.imgSecret.isSelected) {
            binding.laySecret.edtSecret.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.laySecret.edtSecret.setSelection(binding.laySecret.edtSecret.text.length);
        } else {
            binding.laySecret.edtSecret.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.laySecret.edtSecret.setSelection(binding.laySecret.edtSecret.text.length);
        }
    }

    private fun initVm() {
        // Only true restores the get-code label and its blue color; false does nothing.
        loginVerificationVm.resetCountDownLd.observe(this) {
            if (it) {
                binding.layPhone.tvVerification.text =
                    getString(R.string.login_text_phone_secret_get)
                binding.layPhone.tvVerification.setTextColor(getColor(R.color.main_color_blue))
            }
        }
        // Each tick shows the remaining seconds, for example 59 becomes "59s", in the countdown
        // color.
        loginVerificationVm.countDownSecondLd.observe(this) {
            binding.layPhone.tvVerification.text = "${it}s"
            binding.layPhone.tvVerification.setTextColor(getColor(R.color.code_count_down))
        }
        // Success does not navigate by itself; it only asks for user info, and the move on waits
        // for userInfoLd.
        loginVerificationVm.loginResultLd.observe(this) {
            if (it) {
                myVm.getUserInfo()
            }
        }
        // Any emitted user info leads to goMain, whatever its content, whether the login came from
        // code, password, WeChat or QQ.
        myVm.userInfoLd.observe(this) {
            goMain()
        }
        loginVerificationVm.networkErrorDataLd.observe(this) {
            ToastDialog().run {
                setMessage(this@LoginVerificationActivity.getString(R.string.network_error))
                showDialog(supportFragmentManager)
            }
        }
        loginVerificationVm.requestErrorLd.observe(this) {
            ToastDialog().run {
                setMessage(it)
                showDialog(supportFragmentManager)
            }
        }
        loginVerificationVm.codeIdErrorLd.observe(this) {
            ToastDialog().run {
                setMessage(this@LoginVerificationActivity.getString(R.string.code_id_error))
                showDialog(supportFragmentManager)
            }
        }
        loginSecretVm.loginResultLd.observe(this) {
            if (it) {
                myVm.getUserInfo()
            }
        }
        loginSecretVm.networkErrorDataLd.observe(this) {
            ToastDialog().run {
                setMessage(this@LoginVerificationActivity.getString(R.string.network_error))
                showDialog(supportFragmentManager)
            }
        }
        loginSecretVm.requestErrorLd.observe(this) {
            ToastDialog().run {
                setMessage(it)
                showDialog(supportFragmentManager)
            }
        }
        // Three cases. A result of true with phoneBindFlag true stores the token under KEY_TOKEN
        // and then fetches user info. A result of true with a null bean, or a flag that is false
        // or null, opens the binding screen. A result of false shows a failure toast.
        wxVm.loginResultLd.observe(this) {
            if (it) {
                val wxUserInfoBean = wxVm.wxUserInfoBean
                if (wxUserInfoBean?.phoneBindFlag == true) {
                    SpUtil.getInstance().putString("KEY_TOKEN", wxUserInfoBean.token)
                    myVm.getUserInfo()
                } else {
                    goBinding()
                }
            } else {
                Toast.makeText(this, getString(R.string.login_wx_fail), Toast.LENGTH_SHORT).show()
            }
        }
        // Same three cases as WeChat, using the QQ bean and goBindingQQ.
        qqVm.loginResultLd.observe(this) {
            if (it) {
                val qqUserInfoBean = qqVm.qqUserInfoBean
                if (qqUserInfoBean?.phoneBindFlag == true) {
                    SpUtil.getInstance().putString("KEY_TOKEN", qqUserInfoBean.token)
                    myVm.getUserInfo()
                } else {
                    goBindingQQ()
                }
            } else {
                Toast.makeText(this, getString(R.string.login_qq_fail), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Disconnects all SPP devices before MainActivity starts, then reports RESULT_OK and closes
     * the login screen.
     */
    private fun goMain() {
        DeviceManager.disConnectAllSpp()
        startActivity(Intent(this@LoginVerificationActivity, MainActivity::class.java))
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * LoginBindingActivity receives the WeChat bean; its RESULT_OK comes back through
     * bindingLaunch.
     */
    private fun goBinding() {
        Log.e(getTAG(), "goBinding")
        val intent = Intent(this@LoginVerificationActivity, LoginBindingActivity::class.java)
        intent.putExtra("EXTRA_WX_INFO", wxVm.wxUserInfoBean)
        bindingLaunch.launch(intent)
    }

    /**
     * Same screen as goBinding, but the QQ bean is sent under its own extra key.
     */
    private fun goBindingQQ() {
        Log.e(getTAG(), "goBindingQQ")
        val intent = Intent(this@LoginVerificationActivity, LoginBindingActivity::class.java)
        intent.putExtra("EXTRA_QQ_INFO", qqVm.qqUserInfoBean)
        bindingLaunch.launch(intent)
    }

    private fun goRegister() {
        val intent = Intent(this@LoginVerificationActivity, RegisterActivity::class.java)
        registerLaunch.launch(intent)
    }

    /**
     * Only emptiness is checked here; the phone number is sent to the view model exactly as typed.
     */
    private fun getVerification() {
        if (binding.layPhone.edtPhone.text.isNullOrEmpty()) {
            Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT).show()
            return
        }
        loginVerificationVm.getVerification(binding.layPhone.edtPhone.text.toString())
    }

    /**
     * Toggles this tab's agreement box and copies the state to the other tab, so both tabs always
     * agree.
     */
    private fun onAgreeClickSecret() {
        binding.laySecret.imgAgree.isSelected = !binding.laySecret.imgAgree.isSelected
        binding.layPhone.imgAgree.isSelected = binding.laySecret.imgAgree.isSelected
    }

    /**
     * Mirror of onAgreeClickSecret. Because of this copy, onWxClick and onQqClick can read the
     * phone tab's box alone.
     */
    private fun onAgreeClickPhone() {
        binding.layPhone.imgAgree.isSelected = !binding.layPhone.imgAgree.isSelected
        binding.laySecret.imgAgree.isSelected = binding.layPhone.imgAgree.isSelected
    }

    /**
     * The checks run in this order: agreement, then phone, then code, and the first failure stops.
     * The emptiness checks read the fields again rather than the parameters; they matter only if
     * the button is clicked while a field is empty.
     */
    private fun loginPhone(phone: String, verification: String) {
        if (!binding.layPhone.imgAgree.isSelected) {
            ToastDialog().run {
                setMessage(this@LoginVerificationActivity.getString(R.string.login_privacy_agree_hint))
                showDialog(supportFragmentManager)
            }
            return
        }
        if (binding.layPhone.edtPhone.text.isNullOrEmpty()) {
            Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT).show()
            return
        }
        if (binding.layPhone.edtCode.text.isNullOrEmpty()) {
            Toast.makeText(this, R.string.login_phone_verification_empty, Toast.LENGTH_SHORT).show()
            return
        }
        loginVerificationVm.login(phone, verification)
    }

    /**
     * The second parameter carries the password, which is passed to loginSecretVm.login.
     */
    private fun loginSecret(phone: String, verification: String) {
        if (!binding.laySecret.imgAgree.isSelected) {
            ToastDialog().run {
                setMessage(this@LoginVerificationActivity.getString(R.string.login_privacy_agree_hint))
                showDialog(supportFragmentManager)
            }
            return
        }
        if (binding.laySecret.edtPhone.text.isNullOrEmpty()) {
            Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT).show()
            return
        }
        if (binding.laySecret.edtSecret.text.isNullOrEmpty()) {
            Toast.makeText(this, R.string.login_register_secret_empty, Toast.LENGTH_SHORT).show()
            return
        }
        loginSecretVm.login(phone, verification)
    }

    private fun regToWx() {
        wxVm.regToWx()
    }

    /**
     * Needs the agreement box to be set and WeChat to be installed. wxFrom on the application
     * instance is set to 1 before each login from this screen.
     */
    private fun onWxClick() {
        if (!binding.layPhone.imgAgree.isSelected) {
            ToastDialog().run {
                setMessage(this@LoginVerificationActivity.getString(R.string.login_privacy_agree_hint))
                showDialog(supportFragmentManager)
            }
            return
        }
        if (!wxVm.isWxInstalled()) {
            Toast.makeText(this, getString(R.string.login_wx_null), Toast.LENGTH_SHORT).show()
            return
        }
        DeshengApp.instance().wxFrom = 1
        wxVm.login()
    }

    /**
     * The WeChat result comes back as a new intent carrying the boolean "result". Calling
     * setIntent makes getIntent return this latest intent. A false result shows the failure toast
     * only while wxVm.loggingIn is true; a true result passes the intent on to accessTokenGet.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val ret = intent.getBooleanExtra("result", false)
        if (!ret) {
            if (wxVm.loggingIn) {
                Toast.makeText(this, getString(R.string.login_wx_fail), Toast.LENGTH_SHORT).show()
            }
            return
        }
        wxVm.accessTokenGet(intent)
    }

    private fun regToQq() {
        qqVm.regToQq(this@LoginVerificationActivity)
    }

    /**
     * Has the same agreement and install checks as onWxClick, but with no wxFrom step.
     */
    private fun onQqClick() {
        if (!binding.layPhone.imgAgree.isSelected) {
            ToastDialog().run {
                setMessage(this@LoginVerificationActivity.getString(R.string.login_privacy_agree_hint))
                showDialog(supportFragmentManager)
            }
            return
        }
        if (!qqVm.isQqInstalled()) {
            Toast.makeText(this, getString(R.string.login_qq_null), Toast.LENGTH_SHORT).show()
            return
        }
        qqVm.login(this@LoginVerificationActivity)
    }

    /**
     * Every result is passed to qqVm together with its requestCode, whatever that code is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        qqVm.onActivityResultData(requestCode, resultCode, data)
    }

    //忘记密码页面
    private val forgotPwdLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    /**
     * The forgot-password launcher ignores its result, so the login screen stays open afterwards.
     */
    private fun goForgotPwd() {
        val intent = Intent(this, ForgotPwdActivity::class.java)
        forgotPwdLaunch.launch(intent)
    }
}
