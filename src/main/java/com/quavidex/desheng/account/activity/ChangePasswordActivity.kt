/*
 * Lets a user set a new password for a phone number using an SMS-style verification code, then
 * signs in again with that password. Four text watchers keep the submit button dimmed and
 * unclickable until phone, code, password and confirmation are all non-empty. The code request and
 * the password change go through forgotPwdVm, whose LiveData drive the countdown label and the
 * error dialogs. A successful change makes the activity call loginVm.login with the same phone and
 * password. loginVm's result then either closes this screen or restarts the task at
 * WelcomeActivity.
 */
package com.quavidex.desheng.account.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.account.vm.ForgotPwdVm
import com.quavidex.desheng.account.vm.LoginSecretVm
import com.quavidex.desheng.databinding.ActivityChangePasswordBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.dialog.ToastDialog

class ChangePasswordActivity : BaseActivity<ActivityChangePasswordBinding>() {

    /**
     * Handles the code request, countdown and password change; its results arrive only through the
     * LiveData observed in initVm.
     */
    private val forgotPwdVm: ForgotPwdVm by viewModels()
    /**
     * Used only after a successful change, to log in with the phone and new password still in the
     * fields.
     */
    private val loginVm: LoginSecretVm by viewModels()

    override fun getTAG(): String {
        return "ChangePasswordActivity"
    }

    override fun getBindingView(): ActivityChangePasswordBinding {
        return ActivityChangePasswordBinding.inflate(layoutInflater)
    }

    /**
     * initView runs before initVm, so all listeners are attached before any LiveData value can
     * arrive.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
    }

    private fun initView() {
        binding.title.imgBack.setOnClickListener { finish() }
        binding.tvVerification.setOnClickListener { getVerification() }
        binding.tvModify.setOnClickListener { modify() }
        binding.tvModify.isClickable = false
        binding.imgSecret.setOnClickListener { onSecretClick() }
        binding.imgSecret2.setOnClickListener { onSecretClick2() }
        secretEditInit()
    }

    /**
     * Each of the four watchers applies the same rule: show its field's clear icon only when that
     * field has text, and enable the submit button only when none of the four fields is empty. For
     * example, with phone, code and password filled and the confirmation empty, the button stays
     * at 0.2 alpha and ignores taps.
     */
    private fun secretEditInit() {
        binding.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The changed field is read from the Editable; the other three are read directly
                // from their EditTexts, so every watcher judges all four fields together.
                val phone = s.toString().isEmpty()
                val code = binding.edtCode.text.toString().isEmpty()
                val psw = binding.edtSecret.text.toString().isEmpty()
                val psw2 = binding.edtSecret2.text.toString().isEmpty()

                if (phone) {
                    binding.imgClearPhone.visibility = View.GONE
                } else {
                    binding.imgClearPhone.visibility = View.VISIBLE
                }

                if (phone || code || psw || psw2) {
                    binding.tvModify.alpha = 0.2f
                    binding.tvModify.isClickable = false
                } else {
                    binding.tvModify.alpha = 1.0f
                    binding.tvModify.isClickable = true
                }
            }
        })
        binding.imgClearPhone.setOnClickListener {
            // Setting empty text fires the watcher above, which hides this icon and disables the
            // submit button.
            binding.edtPhone.setText("")
        }

        binding.edtSecret.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val psw = s.toString().isEmpty()
                val code = binding.edtCode.text.toString().isEmpty()
                val phone = binding.edtPhone.text.toString().isEmpty()
                val psw2 = binding.edtSecret2.text.toString().isEmpty()

                if (psw) {
                    binding.imgClearSecret.visibility = View.GONE
                } else {
                    binding.imgClearSecret.visibility = View.VISIBLE
                }

                if (phone || code || psw || psw2) {
                    binding.tvModify.alpha = 0.2f
                    binding.tvModify.isClickable = false
                } else {
                    binding.tvModify.alpha = 1.0f
                    binding.tvModify.isClickable = true
                }
            }
        })
        binding.imgClearSecret.setOnClickListener {
            binding.edtSecret.setText("")
        }

        binding.edtSecret2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Here psw is the confirmation field and psw2 the first password field; the
                // swapped names do not change the OR test below.
                val psw = s.toString().isEmpty()
                val code = binding.edtCode.text.toString().isEmpty()
                val phone = binding.edtPhone.text.toString().isEmpty()
                val psw2 = binding.edtSecret.text.toString().isEmpty()

                if (psw) {
                    binding.imgClearSecret2.visibility = View.GONE
                } else {
                    binding.imgClearSecret2.visibility = View.VISIBLE
                }

                if (phone || code || psw || psw2) {
                    binding.tvModify.alpha = 0.2f
                    binding.tvModify.isClickable = false
                } else {
                    binding.tvModify.alpha = 1.0f
                    binding.tvModify.isClickable = true
                }
            }
        })
        binding.imgClearSecret2.setOnClickListener {
            binding.edtSecret2.setText("")
        }

        binding.edtCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val code = s.toString().isEmpty()
                val phone = binding.edtPhone.text.toString().isEmpty()
                val psw = binding.edtSecret.text.toString().isEmpty()
                val psw2 = binding.edtSecret2.text.toString().isEmpty()

                if (code) {
                    binding.imgClearCode.visibility = View.GONE
                    // The code field's divider is hidden and shown together with its clear icon.
                    binding.imgClearCodeDivider.visibility = View.GONE
                } else {
                    binding.imgClearCode.visibility = View.VISIBLE
                    binding.imgClearCodeDivider.visibility = View.VISIBLE
                }

                if (phone || code || psw || psw2) {
                    binding.tvModify.alpha = 0.2f
                    binding.tvModify.isClickable = false
                } else {
                    binding.tvModify.alpha = 1.0f
                    binding.tvModify.isClickable = true
                }
            }
        })
        binding.imgClearCode.setOnClickListener {
            binding.edtCode.setText("")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initVm() {
        // Only a true value restores the original label and blue colour; false leaves the
        // countdown text in place.
        forgotPwdVm.resetCountDownLd.observe(this) {
            if (it) {
                binding.tvVerification.text = getString(R.string.login_text_phone_secret_get)
                binding.tvVerification.setTextColor(getColor(R.color.main_color_blue))
            }
        }
        forgotPwdVm.countDownSecondLd.observe(this) {
            // Each tick replaces the label with the seconds left, for example 42 becomes "42s", in
            // the countdown colour.
            binding.tvVerification.text = "${it}s"
            binding.tvVerification.setTextColor(getColor(R.color.code_count_down))
        }
        forgotPwdVm.modifyResultLd.observe(this) {
            // A false result does nothing here; failures are reported through the error LiveData
            // below.
            if (it) {
                Toast.makeText(this, R.string.modify_name_suc, Toast.LENGTH_SHORT).show()
                // 登录
                loginVm.login(binding.edtPhone.text.toString(), binding.edtSecret.text.toString())
            }
        }
        // Network failures and codeId errors show fixed messages; request errors show the text the
        // view model supplies.
        forgotPwdVm.networkErrorDataLd.observe(this) {
            ToastDialog().apply {
                message = this@ChangePasswordActivity.getString(R.string.network_error)
                showDialog(supportFragmentManager)
            }
        }
        forgotPwdVm.requestErrorLd.observe(this) {
            ToastDialog().apply {
                message = it
                showDialog(supportFragmentManager)
            }
        }
        forgotPwdVm.codeIdErrorLd.observe(this) {
            ToastDialog().apply {
                message = this@ChangePasswordActivity.getString(R.string.code_id_error)
                showDialog(supportFragmentManager)
            }
        }

        // True closes only this screen. False starts WelcomeActivity with NEW_TASK and CLEAR_TASK,
        // which removes every activity in the task, this one included.
        loginVm.loginResultLd.observe(this) {
            if (it) {
                finish()
            } else {
                startActivity(Intent(this, WelcomeActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
            }
        }
        // Any network or request error from the follow-up login also sends the user to a fresh
        // WelcomeActivity task instead of showing a dialog.
        loginVm.networkErrorDataLd.observe(this) {
            startActivity(Intent(this, WelcomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }
        loginVm.requestErrorLd.observe(this) {
            startActivity(Intent(this, WelcomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }
    }

    private fun goMain() {
        startActivity(Intent(this, MainActivity::class.java))
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * 获取验证码
     */
    private fun getVerification() {
        // Only emptiness is checked; the phone text is passed to the view model unchanged.
        if (binding.edtPhone.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT).show()
            return
        }
        forgotPwdVm.getVerification(binding.edtPhone.text.toString())
    }

    /** 密码可见 */
    private fun onSecretClick() {
        // The selected state of the icon records whether the password is visible; each tap flips
        // it.
        binding.imgSecret.isSelected = !binding.imgSecret.isSelected
        if (binding.imgSecret.isSelected) {
            // HideReturnsTransformationMethod shows the characters as typed;
            // PasswordTransformationMethod masks them again.
            binding.edtSecret.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Replacing the transformation method moves the cursor, so it is put back after the
            // last character.
            binding.edtSecret.setSelection(binding.edtSecret.text.length)
        } else {
            binding.edtSecret.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.edtSecret.setSelection(binding.edtSecret.text.length)
        }
    }

    /**
     * Same toggle as onSecretClick, applied to the confirmation field and its own icon.
     */
    private fun onSecretClick2() {
        binding.imgSecret2.isSelected = !binding.imgSecret2.isSelected
        if (binding.imgSecret2.isSelected) {
            binding.edtSecret2.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.edtSecret2.setSelection(binding.edtSecret2.text.length)
        } else {
            binding.edtSecret2.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.edtSecret2.setSelection(binding.edtSecret2.text.length)
        }
    }

    /**
     * 修改
     */
    private fun modify() {
        // The checks run in a fixed order (phone, password, confirmation, code, then match), and
        // the first failure stops the call. Empty fields get a toast, but a mismatch gets a
        // dialog.
        if (binding.edtPhone.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT).show()
            return
        }

        val psw = binding.edtSecret.text.toString()
        if (psw.isEmpty()) {
            Toast.makeText(this, R.string.login_register_secret_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val psw2 = binding.edtSecret2.text.toString()
        if (psw2.isEmpty()) {
            Toast.makeText(this, R.string.login_register_secret_empty, Toast.LENGTH_SHORT).show()
            return
        }

        if (binding.edtCode.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.login_phone_verification_empty, Toast.LENGTH_SHORT)
                .show()
            return
        }
        // The comparison is exact and case-sensitive: "abc1" and "Abc1" fail with the not-equal
        // dialog.
        if (psw != psw2) {
            ToastDialog().apply {
                message = this@ChangePasswordActivity.getString(R.string.login_register_secret_not_equal)
                showDialog(supportFragmentManager)
            }
            return
        }
        // psw2 equals psw at this point, so either could be sent; the result arrives later through
        // modifyResultLd.
        forgotPwdVm.modify(binding.edtPhone.text.toString(), psw2, binding.edtCode.text.toString())
    }
}
