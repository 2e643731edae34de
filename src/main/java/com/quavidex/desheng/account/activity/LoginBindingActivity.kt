/*
 * Links a phone number to a WeChat or QQ identity passed in the launching intent: the user
 * requests a verification code through BindingVm, then submits the phone, the code and the
 * intent's login id. Text watchers on both fields keep the bind button dimmed and unclickable
 * until both fields hold text. Results come back as LiveData: a successful login makes MyVm load
 * user info, and the arrival of that info shows a success dialog whose callback opens
 * MainActivity, returns RESULT_OK and finishes. Countdown LiveData drives the code button's label
 * and colour, and each error LiveData shows a ToastDialog.
 */
package com.quavidex.desheng.account.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.account.vm.BindingVm
import com.quavidex.desheng.databinding.LoginBindingActivityBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.dialog.RegisterSucDialog
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.main.vm.MyVm
import com.quavidex.desheng.wxapi.bean.QqUserInfoBean
import com.quavidex.desheng.wxapi.bean.WxUserInfoBean

class LoginBindingActivity : BaseActivity<LoginBindingActivityBinding>() {
    override fun getTAG(): String {
        return "LoginBindingActivity"
    }

    override fun getBindingView(): LoginBindingActivityBinding {
        return LoginBindingActivityBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
    }

    /**
     * Activity-scoped through viewModels(), so the instance and its LiveData survive configuration
     * changes.
     */
    private val bindingVm: BindingVm by viewModels()

    private val myVm: MyVm by viewModels()

    private fun initView() {
        binding.tvVerification.setOnClickListener { getVerification() }
        binding.tvBind.setOnClickListener { bind(binding.edtPhone.text.toString(), binding.edtCode.text.toString()) }

        // Must come after setOnClickListener, because setting a click listener makes the view
        // clickable again.
        binding.tvBind.isClickable = false

        secretEditInit()
    }

    /**
     * 密文输入框配置
     */
    private fun secretEditInit() {
        binding.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Example: phone "138" and code "" show the phone clear icon but leave the button at
            // alpha 0.2 and unclickable.
            override fun afterTextChanged(s: Editable?) {
                // 手机号输入框
                val phoneIsEmpty = s.toString().isEmpty()
                // 验证码输入框
                val codeIsEmpty = binding.edtCode.text.toString().isEmpty()

                if (phoneIsEmpty) {
                    binding.imgClearPhone.visibility = View.GONE
                } else {
                    binding.imgClearPhone.visibility = View.VISIBLE
                }

                // Either field being empty disables the button, so both watchers must apply the
                // same rule.
                if (phoneIsEmpty or codeIsEmpty) {
                    binding.tvBind.alpha = 0.2f
                    binding.tvBind.isClickable = false
                } else {
                    binding.tvBind.alpha = 1f
                    binding.tvBind.isClickable = true
                }
            }

        })
        // Setting empty text fires the watcher above, which hides this icon and disables the
        // button.
        binding.imgClearPhone.setOnClickListener { binding.edtPhone.setText("") }

        binding.edtCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Mirrors the phone watcher, but it also toggles the divider next to the code clear
            // icon.
            override fun afterTextChanged(s: Editable?) {
                // 手机号输入框
                val phoneIsEmpty = binding.edtPhone.text.toString().isEmpty()
                // 验证码输入框
                val codeIsEmpty = s.toString().isEmpty()

                if (codeIsEmpty) {
                    binding.imgClearCode.visibility = View.GONE
                    binding.imgClearCodeDivider.visibility = View.GONE
                } else {
                    binding.imgClearCode.visibility = View.VISIBLE
                    binding.imgClearCodeDivider.visibility = View.VISIBLE
                }

                if (phoneIsEmpty or codeIsEmpty) {
                    binding.tvBind.alpha = 0.2f
                    binding.tvBind.isClickable = false
                } else {
                    binding.tvBind.alpha = 1f
                    binding.tvBind.isClickable = true
                }
            }

        })
        binding.imgClearCode.setOnClickListener { binding.edtCode.setText("") }
    }

    private fun initVm() {
        // 重置倒计时
        bindingVm.resetCountDownLd.observe(this) {
            // Only true restores the "get code" label and blue colour; false changes nothing.
            if (it) {
                binding.tvVerification.text = getString(R.string.login_text_phone_secret_get)
                binding.tvVerification.setTextColor(getColor(R.color.main_color_blue))
            }
        }
        // 倒计时
        bindingVm.countDownSecondLd.observe(this) {
            // A value of 59 shows "59s" in the countdown colour.
            binding.tvVerification.text = "${it}s"
            binding.tvVerification.setTextColor(getColor(R.color.code_count_down))
        }

        // 绑定登录
        // 登录返回
        bindingVm.loginResultLd.observe(this) {
            // Only a true result starts the user-info load; false does nothing here.
            if (it) {
                // 加载用户信息
                myVm.getUserInfo()
            }
        }
        // 加载用户信息成功
        myVm.userInfoLd.observe(this) { userInfo ->
            // 跳转到主界面
            goMain()
        }


        // -----------------异常信息处理-----------------------
        // 网络连接失败
        bindingVm.networkErrorDataLd.observe(this) { errorData ->
            ToastDialog().apply { setMessage(this@LoginBindingActivity.getString(R.string.network_error)) }
                .showDialog(supportFragmentManager)
        }
        // 请求失败
        bindingVm.requestErrorLd.observe(this) { msg ->
            ToastDialog().apply { setMessage(msg) }
                .showDialog(supportFragmentManager)

        }
        // 验证码错误
        bindingVm.codeIdErrorLd.observe(this) {
            ToastDialog().apply { setMessage(this@LoginBindingActivity.getString(R.string.code_id_error)) }
                .showDialog(supportFragmentManager)
        }
    }

    private fun goMain() {
        val registerSucDialog = RegisterSucDialog().apply {
            msg = this@LoginBindingActivity.getString(R.string.login_binding_suc)
            // Navigation waits until the dialog invokes this callback, so the success message
            // stays visible first.
            timeOverListener = {
                startActivity(Intent(this@LoginBindingActivity, MainActivity::class.java))
                setResult(RESULT_OK)
                finish()
            }
        }
        registerSucDialog.showDialog(supportFragmentManager)
    }

    /**
     * 获取验证码
     */
    private fun getVerification() {
        // An empty phone gets a local toast, and no request reaches the view model.
        if (binding.edtPhone.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT).show()
            return
        }

        // 获取验证码
        bindingVm.getVerification(binding.edtPhone.text.toString())
    }

    /**
     * 微信/QQ绑定
     */
    private fun bind(phone: String, verification: String) {
        // 校验手机号
        if (binding.edtPhone.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // 校验验证码
        if (binding.edtCode.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.login_phone_verification_empty, Toast.LENGTH_SHORT).show()
            return
        }

        // API 33 and above use the class-typed overload; older versions use the untyped call.
        val wxInfo: WxUserInfoBean? = if (Build.VERSION.SDK_INT < 33) {
            intent.getParcelableExtra("EXTRA_WX_INFO")
        } else {
            intent.getParcelableExtra("EXTRA_WX_INFO", WxUserInfoBean::class.java)
        }
        // bindingWx runs only when both the extra and its loginId are non-null.
        wxInfo?.loginId?.let {
            bindingVm.bindingWx(phone, verification, it)
        }

        val qqInfo: QqUserInfoBean? = if (Build.VERSION.SDK_INT < 33) {
            intent.getParcelableExtra("EXTRA_QQ_INFO")
        } else {
            intent.getParcelableExtra("EXTRA_QQ_INFO", QqUserInfoBean::class.java)
        }

        Log.e(getTAG(), "qqInfo:$qqInfo")

        // Checked separately from the WeChat branch, so if the intent carries both extras, both
        // binding requests are sent.
        qqInfo?.loginId?.let {
            bindingVm.bindingQq(phone, verification, it)
        }

    }
}
