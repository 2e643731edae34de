/*
 * Lets the user edit their nickname and save it through EditInfoVm. The field is prefilled from
 * UserManager's cached user info, a clear icon follows whether the field has text, and an input
 * filter limits what can be typed. Saving sends the text to the view model, whose LiveData then
 * drives the outcome: failures show a toast dialog, and success hands the name back to the caller
 * and closes the screen.
 */
package com.quavidex.desheng.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.databinding.DevEditNameActivityBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.mine.vm.EditInfoVm

/**
 * 修改昵称
 */
class NicknameActivity : BaseActivity<DevEditNameActivityBinding>() {
    override fun getTAG(): String = "NicknameActivity"
    override fun getBindingView(): DevEditNameActivityBinding {
        return DevEditNameActivityBinding.inflate(layoutInflater)
    }

    private val editInfoVm by viewModels<EditInfoVm>()

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.title.tvTile.text = getString(R.string.nickname_edit) //修改昵称
        binding.title.tvRight.text = getString(R.string.save) //保存
        binding.tvTip.visibility = View.GONE
        binding.title.imgBack.setOnClickListener { finish() }
        binding.title.tvRight.setOnClickListener { saveName() }
        // The text is set before the TextWatcher is attached, so the clear icon's first state must
        // be set by hand below.
        val nickName = UserManager.userInfo?.nickName
        if (nickName != null)
            binding.edtName.setText(nickName)
        // A blank name such as "  " hides the icon here, while after edits only an empty field
        // hides it.
        if (nickName.isNullOrBlank()) {
            binding.imgClear.visibility = View.GONE
        } else {
            binding.imgClear.visibility = View.VISIBLE
        }
        binding.edtName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.imgClear.visibility = View.GONE
                } else {
                    binding.imgClear.visibility = View.VISIBLE
                }
            }

        })
        binding.imgClear.setOnClickListener {
            binding.edtName.setText("")
        }
        // Assigning filters replaces any filters the layout declared rather than adding to them.
        binding.edtName.filters = arrayOf(filter)
        initVm()
    }

    /**
     * Observers are tied to this activity's lifecycle and registered once, from initVm's single
     * call in setup.
     */
    private fun initVm() {
        editInfoVm.networkErrorDataLd.observe(this) {
            //网络错误
            ToastDialog().also { toastDialog ->
                toastDialog.setMessage(getString(R.string.network_error))
                toastDialog.showDialog(supportFragmentManager)
            }
        }
        editInfoVm.requestErrorLd.observe(this) {
            //请求失败
            ToastDialog().also { toastDialog ->
                toastDialog.setMessage(it)
                toastDialog.showDialog(supportFragmentManager)
            }
        }
        editInfoVm.nickNameResult.observe(this) {
            if (it) {
                val intent = Intent()
                // The extra key says avatar but carries the nickname, read from the field when the
                // result arrives.
                intent.putExtra("INTENT_AVATAR", binding.edtName.text.toString())
                setResult(RESULT_OK, intent)
                finish()
            } else {
                ToastDialog().also { toastDialog ->
                    toastDialog.setMessage(getString(R.string.nickname_edit_error))
                    toastDialog.showDialog(supportFragmentManager)
                }
            }
        }
    }

    private fun saveName() {
        // The result comes back asynchronously through nickNameResult, observed in initVm.
        editInfoVm.modifyNickName(binding.edtName.text.toString())
    }

    /**
     * The getter builds a new filter object on each read; it is read once, when the filters are
     * assigned.
     */
    private val filter: InputFilter
        get() = object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence {
                // dest is the text before the edit, so only a field already over 16 characters
                // refuses input; pasting 10 characters into a 15-character field still gives 25.
                if (dest.length > 16) {
                    return ""
                }
                // One disallowed character rejects the whole insertion, so pasting "ab c" adds
                // nothing because of the space.
                for (i in start until end) {
                    if (!limit(source[i])) {
                        return ""
                    }
                }
                return source
            }

            // Allows CJK ideographs, digits and ASCII letters only
            private fun limit(c: Char): Boolean {
                // Each upper bound is exclusive: 0x3a follows '9', 0x5b follows 'Z' and 0x7b
                // follows 'z', and the ideograph range ends at 0x9fa5.
                return c.code >= 0x4e00 && c.code < 0x9fa6
                        || c.code >= '0'.code && c.code < 0x3a
                        || c.code >= 'A'.code && c.code < 0x5b
                        || c.code >= 'a'.code && c.code < 0x7b
            }
        }
}
