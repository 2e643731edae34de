/*
 * Runs the sign-up screen, which collects a phone number, an SMS verification code, a password
 * entered twice and an agreement tick. It then hands the sign-up to RegisterVm. initAllMembersData
 * wires the views first and then subscribes to the view model's LiveData. Four text watchers keep
 * the register button disabled, at alpha 0.2, until none of the four fields is empty. A click on
 * it passes through the local checks in register() before the view model is called. Results come
 * back through the observers, which drive the code countdown label, the success dialog that closes
 * the screen, and the error dialogs.
 */
package com.quavidex.desheng.account.activity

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
import com.quavidex.desheng.account.vm.RegisterVm
import com.quavidex.desheng.databinding.LoginRegisterActivityBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.activity.WebViewActivity
import com.quavidex.desheng.main.dialog.RegisterSucDialog
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.main.utils.SetPromptInstance

class RegisterActivity : BaseActivity<LoginRegisterActivityBinding>() {
    /**
     * Created lazily by viewModels() on first use, scoped to this activity, and kept across
     * configuration changes, so a running countdown is not lost on rotation.
     */
    private val registerVm: RegisterVm by viewModels()

    override fun getTAG(): String {
        return "RegisterActivity"
    }

    override fun getBindingView(): LoginRegisterActivityBinding {
        return LoginRegisterActivityBinding.inflate(layoutInflater)
    }

    /**
     * initView must run before initVm so that every view listener is in place before any LiveData
     * value can change the same views.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
    }

    private fun initView() {
        binding!!.imgBack.setOnClickListener { finish() }
        binding!!.tvVerification.setOnClickListener { getVerification() }
        binding!!.imgAgree.setOnClickListener { onAgreeClick() }
        binding!!.tvRegister.setOnClickListener { register() }
        // This must come after setOnClickListener, because setting a click listener makes the view
        // clickable again; the watchers below are the only code that turns it back on.
        binding!!.tvRegister.isClickable = false
        binding!!.imgSecret.setOnClickListener { onSecretClick() }
        binding!!.imgSecret2.setOnClickListener { onSecretClick2() }

        // The two listeners passed here are property initializers declared at the bottom of the
        // class; they already hold values because property initializers run during construction,
        // before this method.
        SetPromptInstance.getInstance(this).setPrompt(binding!!.tvAgree,
                getString(R.string.welcom_agree),
                userClickListener,
                userClickPrivacy,
                R.color.confirm)

        secretEditInit()
    }

    private fun secretEditInit() {
        // Each watcher re-reads all four fields, not only its own, because a change in any one can
        // flip the button state; each also shows or hides the clear icon of its own field.
        binding!!.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val phoneEmpty = binding!!.edtPhone.text.toString().isEmpty()
                val verificationCodeEmpty =
                        binding!!.edtCode.text.toString().isEmpty()
                val secretEmpty = binding!!.edtSecret.text.toString().isEmpty()
                val secret2Empty = binding!!.edtSecret2.text.toString().isEmpty()
                if (phoneEmpty) {
                    binding!!.imgClearPhone.visibility = View.GONE
                } else {
                    binding!!.imgClearPhone.visibility = View.VISIBLE
                }

                // `or` evaluates every flag, and a single empty field is enough to disable the
                // button; for example, phone and both passwords filled but code empty gives alpha
                // 0.2 and not clickable.
                if (phoneEmpty or verificationCodeEmpty or secretEmpty or secret2Empty) {
                    binding!!.tvRegister.alpha = 0.2f
                    binding!!.tvRegister.isClickable = false
                } else {
                    binding!!.tvRegister.alpha = 1.0f
                    binding!!.tvRegister.isClickable = true
                }
            }
        })

        // Clearing through setText("") fires the phone watcher, which then hides this icon and
        // disables the button again.
        binding!!.imgClearPhone.setOnClickListener { binding!!.edtPhone.setText("") }

        // Same pattern as the phone watcher, but it owns the first password field's clear icon.
        binding!!.edtSecret.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val phoneEmpty = binding!!.edtPhone.text.toString().isEmpty()
                val verificationCodeEmpty =
                        binding!!.edtCode.text.toString().isEmpty()
                val secretEmpty = binding!!.edtSecret.text.toString().isEmpty()
                val secretEmpty2 = binding!!.edtSecret2.text.toString().isEmpty()
                if (secretEmpty) {
                    binding!!.imgClearSecret.visibility = View.GONE
                } else {
                    binding!!.imgClearSecret.visibility = View.VISIBLE
                }

                if (phoneEmpty or verificationCodeEmpty or secretEmpty or secretEmpty2) {
                    binding!!.tvRegister.alpha = 0.2f
                    binding!!.tvRegister.isClickable = false
                } else {
                    binding!!.tvRegister.alpha = 1.0f
                    binding!!.tvRegister.isClickable = true
                }
            }
        })
        binding!!.imgClearSecret.setOnClickListener { binding!!.edtSecret.setText("") }

        // Same pattern for the confirmation field and its clear icon.
        binding!!.edtSecret2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val phoneEmpty = binding!!.edtPhone.text.toString().isEmpty()
                val verificationCodeEmpty =
                        binding!!.edtCode.text.toString().isEmpty()
                val secretEmpty = binding!!.edtSecret.text.toString().isEmpty()
                val secretEmpty2 = binding!!.edtSecret2.text.toString().isEmpty()
                if (secretEmpty2) {
                    binding!!.imgClearSecret2.visibility = View.GONE
                } else {
                    binding!!.imgClearSecret2.visibility = View.VISIBLE
                }

                if (phoneEmpty or verificationCodeEmpty or secretEmpty or secretEmpty2) {
                    binding!!.tvRegister.alpha = 0.2f
                    binding!!.tvRegister.isClickable = false
                } else {
                    binding!!.tvRegister.alpha = 1.0f
                    binding!!.tvRegister.isClickable = true
                }
            }
        })
        binding!!.imgClearSecret2.setOnClickListener { binding!!.edtSecret2.setText("") }

        // Unlike the other watchers, this one also toggles a divider next to the clear icon.
        binding!!.edtCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // editable is the content of edtCode, so this matches reading edtCode directly as
                // the other watchers do.
                val verificationCodeEmpty = editable.toString().isEmpty()
                val phoneEmpty =
                        binding!!.edtPhone.text.toString().isEmpty()
                val secretEmpty = binding!!.edtSecret.text.toString().isEmpty()
                val secretEmpty2 = binding!!.edtSecret2.text.toString().isEmpty()
                if (verificationCodeEmpty) {
                    binding!!.imgClearCode.visibility = View.GONE
                    binding!!.imgClearCodeDivider.visibility = View.GONE
                } else {
                    binding!!.imgClearCode.visibility = View.VISIBLE
                    binding!!.imgClearCodeDivider.visibility = View.VISIBLE
                }

                if (verificationCodeEmpty or phoneEmpty or secretEmpty or secretEmpty2) {
                    binding!!.tvRegister.alpha = 0.2f
                    binding!!.tvRegister.isClickable = false
                } else {
                    binding!!.tvRegister.alpha = 1.0f
                    binding!!.tvRegister.isClickable = true
                }
            }
        })
        binding!!.imgClearCode.setOnClickListener { binding!!.edtCode.setText("") }
    }

    private fun initVm() {
        // Only a true value restores the "get code" label and its blue colour; false is ignored.
        registerVm.resetCountDownLd.observe(this) { booleanResult: Boolean ->
            if (booleanResult) {
                binding!!.tvVerification.text =
                        getString(R.string.login_text_phone_secret_get)
                binding!!.tvVerification.setTextColor(
                        getColor(
                                R.color.main_color_blue))
            }
        }

        // Each tick rewrites the label; a value of 59 shows "59s" in the countdown colour.
        registerVm.countDownSecondLd.observe(this) { integer ->
            binding!!.tvVerification.text = "${integer}s"
            binding!!.tvVerification.setTextColor(
                    getColor(R.color.code_count_down))
        }

        // On success, the dialog's timeOverListener finishes this activity, so the user returns to
        // the previous screen; a false value shows nothing here.
        registerVm.registerResultLd.observe(this) { booleanResult: Boolean ->
            if (booleanResult) {
                val registerSuc = RegisterSucDialog()
                registerSuc.msg = getString(R.string.login_register_suc)
                registerSuc.timeOverListener = { finish() }
                registerSuc.showDialog(supportFragmentManager)
            }
        }

        // Whatever message arrives, the user sees the fixed network-error string.
        registerVm.networkErrorDataLd.observe(this) { msg: String? ->
            val dialog = ToastDialog()
            dialog.setMessage(getString(R.string.network_error))
            dialog.showDialog(supportFragmentManager)
        }

        // The view model's error text is shown unchanged in a ToastDialog.
        registerVm.requestErrorLd.observe(this) { s: String? ->
            val dialog = ToastDialog()
            dialog.setMessage(s)
            dialog.showDialog(supportFragmentManager)
        }

        // The emitted value is not checked, so both true and false show the code-id error dialog.
        registerVm.codeIdErrorLd.observe(this) { booleanResult: Boolean ->
            val dialog = ToastDialog()
            dialog.setMessage(getString(R.string.code_id_error))
            dialog.showDialog(supportFragmentManager)
        }
    }

    /**
     * When the dialog times out, it opens MainActivity and sets RESULT_OK before calling finish,
     * so the caller receives that result.
     */
    private fun goMain() {
        val dialog = ToastDialog()
        dialog.setMessage(getString(R.string.login_register_suc))
        dialog.setTimeOverListener {
            startActivity(Intent(this, MainActivity::class.java))
            setResult(RESULT_OK)
            finish()
        }
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * Only an empty phone number is rejected here; any non-empty text goes to the view model as
     * typed.
     */
    private fun getVerification() {
        if (binding!!.edtPhone.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT)
                    .show()
            return
        }

        registerVm.getVerification(binding!!.edtPhone.text.toString())
    }

    private fun onAgreeClick() {
        // The selected state of imgAgree is the only record of agreement, and register() checks it
        // first.
        binding!!.imgAgree.isSelected = !binding!!.imgAgree.isSelected
    }

    /**
     * Selected means the password is shown as plain text; the setSelection call in each branch
     * puts the cursor back at the end after the transformation changes.
     */
    private fun onSecretClick() {
        binding!!.imgSecret.isSelected = !binding!!.imgSecret.isSelected
        if (binding!!.imgSecret.isSelected) {
            binding!!.edtSecret.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            binding!!.edtSecret.setSelection(binding!!.edtSecret.text.length)
        } else {
            binding!!.edtSecret.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            binding!!.edtSecret.setSelection(binding!!.edtSecret.text.length)
        }
    }

    /**
     * Same toggle for the confirmation field, with its own eye icon and state.
     */
    private fun onSecretClick2() {
        binding!!.imgSecret2.isSelected = !binding!!.imgSecret2.isSelected
        if (binding!!.imgSecret2.isSelected) {
            binding!!.edtSecret2.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            binding!!.edtSecret2.setSelection(binding!!.edtSecret2.text.length)
        } else {
            binding!!.edtSecret2.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            binding!!.edtSecret2.setSelection(binding!!.edtSecret2.text.length)
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure. The agreement dialog comes
     * first, then toasts for an empty phone, password, confirmation and code, then the mismatch
     * dialog. For example, with every field filled but the box unticked, only the agreement dialog
     * appears. The empty checks repeat the watchers' rule because clicks are only blocked through
     * isClickable.
     */
    private fun register() {
        if (!binding!!.imgAgree.isSelected) {
            val toastDialog = ToastDialog()
            toastDialog.setMessage(getString(R.string.login_privacy_agree_hint))
            toastDialog.showDialog(supportFragmentManager)
            return
        }

        if (binding!!.edtPhone.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT)
                    .show()
            return
        }

        val password = binding!!.edtSecret.text.toString()
        if (password.isEmpty()) {
            Toast.makeText(this, R.string.login_register_secret_empty,
                    Toast.LENGTH_SHORT).show()
            return
        }

        val confirmPassword = binding!!.edtSecret2.text.toString()
        if (confirmPassword.isEmpty()) {
            Toast.makeText(this, R.string.login_register_secret_empty,
                    Toast.LENGTH_SHORT).show()
            return
        }

        if (binding!!.edtCode.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.login_phone_verification_empty,
                    Toast.LENGTH_SHORT).show()
            return
        }

        // The comparison is exact, so "abc" and "abc " are treated as different.
        if (password != confirmPassword) { //判断两次输入的密码是否相同
            val dialog = ToastDialog()
            dialog.setMessage(
                    getString(R.string.login_register_secret_not_equal))
            dialog.showDialog(supportFragmentManager)
            return
        }

        // confirmPassword equals password at this point, so sending either one gives the same
        // request.
        registerVm.register(
                binding!!.edtPhone.text.toString(), confirmPassword,
                binding!!.edtCode.text.toString())
    }

    /**
     * Opens the user agreement page in WebViewActivity; it is bound to the agreement text through
     * SetPromptInstance in initView.
     */
    val userClickListener =
            View.OnClickListener {
                WebViewActivity.startActivity(this@RegisterActivity, getString(R.string.user_protocol_title), getString(R.string.user_protocol_url))
            }
    /**
     * Opens the privacy policy page, using the same mechanism as the user agreement link.
     */
    val userClickPrivacy =
            View.OnClickListener {
                WebViewActivity.startActivity(this@RegisterActivity, getString(R.string.privacy_title), getString(R.string.privacy_url))
            }
}
