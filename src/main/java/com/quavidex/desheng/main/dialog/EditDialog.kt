/*
 * Presents a text-entry dialog: the caller sets the title, initial text, hint, button labels and
 * two callbacks as plain properties before it is shown, and initAllMembersData copies the non-null
 * strings onto the bound views. The field gets a length filter of 30 and an emoji-excluding
 * filter. A clear icon is shown only while the field holds text. The left button runs leftListener
 * and dismisses. The right button passes the current text to rightListener and dismisses.
 */
package com.quavidex.desheng.main.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavidex.desheng.databinding.PrimaryEditDialogLayoutBinding
import com.quavidex.desheng.main.utils.EmojiExcludeFilter
import com.quavidex.desheng.main.utils.InputFilter

class EditDialog : BaseDialog<PrimaryEditDialogLayoutBinding>() {

    /**
     * These strings are read only in initAllMembersData; a null one leaves the layout's own text
     * or hint in place.
     */
    var title: String? = null
    var editMsg: String? = null
    var leftStr: String? = null
    var rightStr: String? = null
    var hint: String? = null
    /**
     * Called with the field's text at click time, which is never empty because of the check in
     * initListener.
     */
    var rightListener: ((String) -> Unit)? = null
    var leftListener: (() -> Unit)? = null

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PrimaryEditDialogLayoutBinding {
        return PrimaryEditDialogLayoutBinding.inflate(inflater, container, false)
    }

    override fun initAllMembersData(view: View?, savedInstanceState: Bundle?) {
        editMsg?.apply {
            binding.edtMsg.setText(this)
        }
        hint?.apply {
            binding.edtMsg.hint = this
        }
        title?.apply {
            binding.titleText.text = this
        }
        leftStr?.apply {
            binding.tvLeft.text = this
        }
        rightStr?.apply {
            binding.tvRight.text = this
        }

        InputFilter.lengthFilter(binding.edtMsg, 30)
        InputFilter.addFilter(binding.edtMsg, EmojiExcludeFilter())


        initListener()


        // The watcher is added after the initial setText, so it does not see that text; the check
        // at the end of this method sets the icon's starting state instead.
        binding.edtMsg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.imgClear.visibility = View.GONE
                } else {
                    binding.imgClear.visibility = View.VISIBLE
                }
            }
        })

        binding.imgClear.setOnClickListener {
            // Clearing the field triggers the watcher with empty text, which hides the icon again.
            binding.edtMsg.setText("")
        }

        // For example, a null or "" editMsg starts the icon hidden, and "abc" starts it visible.
        if (editMsg.isNullOrEmpty()) {
            binding.imgClear.visibility = View.GONE
        } else {
            binding.imgClear.visibility = View.VISIBLE
        }


    }

    private fun initListener() {
        binding.tvLeft.setOnClickListener {
            leftListener?.invoke()
            // Unlike dismiss, this does not throw if the host's state has already been saved.
            dismissAllowingStateLoss()
        }

        binding.tvRight.setOnClickListener {
            // Empty input keeps the dialog open
            if (binding.edtMsg.text.toString().isEmpty()) {
                return@setOnClickListener
            }
            rightListener?.invoke(binding.edtMsg.text.toString())
            dismissAllowingStateLoss()
        }
    }


}
