/*
 * Runs a password-reset screen that takes a phone number, a verification code and the new password
 * twice, and hands the request to ForgotPwdVm. initAllMembersData runs initView, which wires click
 * handlers and text watchers, and then initVm, which subscribes to the view model's LiveData. The
 * text watchers keep the submit button dimmed and unclickable until all four fields hold text.
 * Results come back only through LiveData: countdown ticks relabel the code button, a true modify
 * result closes the screen, and each kind of error opens a new ToastDialog.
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
import com.quavidex.desheng.account.vm.ForgotPwdVm
import com.quavidex.desheng.databinding.LoginForgetPwdActivityBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.dialog.ToastDialog

class ForgotPwdActivity : BaseActivity<LoginForgetPwdActivityBinding>() {

    /**
     * Created by the viewModels delegate on first access, which happens in initVm, and scoped to
     * this activity so it outlives configuration changes.
     */
    private val forgotPwdVm by viewModels<ForgotPwdVm>()

    override fun getTAG(): String {
        return "ForgotPwdActivity"
    }

    override fun getBindingView(): LoginForgetPwdActivityBinding {
        return LoginForgetPwdActivityBinding.inflate(layoutInflater)
    }

    /**
     * initView must run before initVm so the views are wired before any LiveData value is
     * delivered to them.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
    }

    private fun initView() {
        binding.imgBack.setOnClickListener {
            finish()
        }
        binding.tvVerification.setOnClickListener {
            getVerification()
        }
        binding.tvModify.setOnClickListener {
            modify()
        }
        // Must come after setOnClickListener on tvModify, because Android's setOnClickListener
        // makes a view clickable again. Without this line the submit button would accept taps
        // before any field is filled.
        binding.tvModify.isClickable = false
        binding.imgSecret.setOnClickListener {
            onSecretClick()
        }
        binding.imgSecret2.setOnClickListener {
            onSecretClick2()
        }
        secretEditInit()
    }

    private fun secretEditInit() {
        // All four watchers follow one pattern. Each one toggles its own clear icon, then
        // recomputes the submit button state from all four fields. So the button always reflects
        // the whole form, whichever field changed last.
        binding.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.imgClearPhone.visibility = View.GONE
                } else {
                    binding.imgClearPhone.visibility = View.VISIBLE
                }

                // Reads every field rather than just s, because the button state depends on the
                // whole form and not only on the field being edited.
                val phone = binding.edtPhone.text.toString()
                val code = binding.edtCode.text.toString()
                val secret1 = binding.edtSecret.text.toString()
                val secret2 = binding.edtSecret2.text.toString()
                // Checks isEmpty without trimming, so a field holding only a space counts as
                // filled. For example, phone " " plus a code and two passwords gives alpha 1 and a
                // clickable button.
                if (phone.isEmpty() || code.isEmpty() || secret1.isEmpty() || secret2.isEmpty()) {
                    binding.tvModify.alpha = .2f
                    binding.tvModify.isClickable = false
                } else {
                    binding.tvModify.alpha = 1f
                    binding.tvModify.isClickable = true
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        // Clearing through setText fires the watcher above, which hides the icon and dims the
        // submit button again.
        binding.imgClearPhone.setOnClickListener {
            binding.edtPhone.setText("")
        }
        // Same pattern as the phone watcher, for the first password field and its clear icon.
        binding.edtSecret.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.imgClearSecret.visibility = View.GONE
                } else {
                    binding.imgClearSecret.visibility = View.VISIBLE
                }
                val phone = binding.edtPhone.text.toString()
                val code = binding.edtCode.text.toString()
                val secret1 = binding.edtSecret.text.toString()
                val secret2 = binding.edtSecret2.text.toString()
                if (phone.isEmpty() || code.isEmpty() || secret1.isEmpty() || secret2.isEmpty()) {
                    binding.tvModify.alpha = .2f
                    binding.tvModify.isClickable = false
                } else {
                    binding.tvModify.alpha = 1f
                    binding.tvModify.isClickable = true
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        binding.imgClearSecret.setOnClickListener {
            binding.edtSecret.setText("")
        }
        // Same pattern again, for the confirmation password field and its own clear icon.
        binding.edtSecret2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.imgClearSecret2.visibility = View.GONE
                } else {
                    binding.imgClearSecret2.visibility = View.VISIBLE
                }
                val phone = binding.edtPhone.text.toString()
                val code = binding.edtCode.text.toString()
                val secret1 = binding.edtSecret.text.toString()
                val secret2 = binding.edtSecret2.text.toString()
                if (phone.isEmpty() || code.isEmpty() || secret1.isEmpty() || secret2.isEmpty()) {
                    binding.tvModify.alpha = .2f
                    binding.tvModify.isClickable = false
                } else {
                    binding.tvModify.alpha = 1f
                    binding.tvModify.isClickable = true
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        binding.imgClearSecret2.setOnClickListener {
            binding.edtSecret2.setText("")
        }

        // The code field also shows and hides a divider next to its clear icon, so the two always
        // share the same visibility.
        binding.edtCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.imgClearCode.visibility = View.GONE
                    binding.imgClearCodeDivider.visibility = View.GONE
                } else {
                    binding.imgClearCode.visibility = View.VISIBLE
                    binding.imgClearCodeDivider.visibility = View.VISIBLE
                }
                val phone = binding.edtPhone.text.toString()
                val code = binding.edtCode.text.toString()
                val secret1 = binding.edtSecret.text.toString()
                val secret2 = binding.edtSecret2.text.toString()
                if (phone.isEmpty() || code.isEmpty() || secret1.isEmpty() || secret2.isEmpty()) {
                    binding.tvModify.alpha = .2f
                    binding.tvModify.isClickable = false
                } else {
                    binding.tvModify.alpha = 1f
                    binding.tvModify.isClickable = true
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        binding.imgClearCode.setOnClickListener {
            binding.edtCode.setText("")
        }
    }

    private fun initVm() {
        // Only a true value restores the "get code" label and the blue color, and a false value
        // leaves the button as it is.
        forgotPwdVm.resetCountDownLd.observe(this, {
            if (it) {
                binding.tvVerification.text = getString(R.string.login_text_phone_secret_get)
                binding.tvVerification.setTextColor(getColor(R.color.main_color_blue))
            }
        })

        // Each emitted second count is shown with an "s" suffix, so 59 becomes "59s", in the
        // countdown color.
        forgotPwdVm.countDownSecondLd.observe(this, {
            binding.tvVerification.text = "$it" + "s"
            binding.tvVerification.setTextColor(getColor(R.color.code_count_down))
        })

        // Closes the screen only on true. The shown code does nothing on false.
        forgotPwdVm.modifyResultLd.observe(this, {
            if (it) {
                finish()
            }
        })

        // Every emission builds and shows a fresh ToastDialog, so repeated errors produce repeated
        // dialogs.
        forgotPwdVm.networkErrorDataLd.observe(this, {
            val commonDialog = ToastDialog()
            commonDialog.setMessage(getString(R.string.network_error))
            commonDialog.showDialog(supportFragmentManager)
        })
        // Shows the view model's error text exactly as it arrives, not a string resource.
        forgotPwdVm.requestErrorLd.observe(this, {
            val commonDialog = ToastDialog()
            commonDialog.setMessage(it)
            commonDialog.showDialog(supportFragmentManager)
        })
        forgotPwdVm.codeIdErrorLd.observe(this, {
            val commonDialog = ToastDialog()
            commonDialog.setMessage(getString(R.string.code_id_error))
            commonDialog.showDialog(supportFragmentManager)
        })
    }

    private fun goMain() {
        startActivity(Intent(this@ForgotPwdActivity, MainActivity::class.java))
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Only checks that the phone field is non-empty before asking the view model to send a code.
     * The phone's format is not checked here.
     */
    private fun getVerification() {
        val phone = binding.edtPhone.text.toString()
        if (phone.isEmpty()) {
            Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT).show()
            return
        }

        forgotPwdVm.getVerification(phone)
    }

    private fun onSecretClick() {
        // The selected state is flipped first, so the branch below reads the new state: selected
        // shows the password in plain text, unselected masks it.
        binding.imgSecret.isSelected = !binding.imgSecret.isSelected
        if (binding.imgSecret.isSelected) {
            binding.edtSecret.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Puts the caret back at the end of the text after the transformation method is
            // swapped.
            binding.edtSecret.setSelection(binding.edtSecret.text.length)
        } else {
            binding.edtSecret.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.edtSecret.setSelection(binding.edtSecret.text.length)
        }
    }

    /**
     * Same toggle as onSecretClick, but for the confirmation field and its own eye icon.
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
     * Validates again even though the button is gated, because the button state relies on the
     * watchers. The checks run in a fixed order (phone, password, confirmation, code, then match),
     * and only the first failure is reported. Empty fields get a Toast, while a mismatch gets a
     * dialog.
     */
    private fun modify() {
        val phone = binding.edtPhone.text.toString()
        if (phone.isEmpty()) {
            Toast.makeText(this, R.string.login_phone_empty, Toast.LENGTH_SHORT).show()
            return
        }

        val secret1 = binding.edtSecret.text.toString()
        if (secret1.isEmpty()) {
            Toast.makeText(this, R.string.login_register_secret_empty, Toast.LENGTH_SHORT).show()
            return
        }

        val secret2 = binding.edtSecret2.text.toString()
        if (secret2.isEmpty()) {
            Toast.makeText(this, R.string.login_register_secret_empty, Toast.LENGTH_SHORT).show()
            return
        }

        val verification = binding.edtCode.text.toString()
        if (verification.isEmpty()) {
            Toast.makeText(this, R.string.login_phone_verification_empty, Toast.LENGTH_SHORT)
                .show()
            return
        }

        // Compares the passwords exactly, with case and spaces counted. For example, "abc1" and
        // "abc1 " differ, so a dialog appears and no request is sent.
        if (secret1 != secret2) {
            val commonDialog = ToastDialog()
            commonDialog.setMessage(getString(R.string.login_register_secret_not_equal))
            commonDialog.showDialog(supportFragmentManager)
            return
        }

        // Passes secret2, which equals secret1 at this point. The phone and code are read again
        // from their fields, so they match the values just checked.
        forgotPwdVm.modify(
            binding.edtPhone.text.toString(),
            secret2,
            binding.edtCode.text.toString()
        )
    }
}
