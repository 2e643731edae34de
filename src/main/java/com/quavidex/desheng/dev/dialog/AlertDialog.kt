/*
 * Shows a message dialog built on BaseDialog, where the caller sets msg and rightListener before
 * the view is created. When the view is ready, the message is copied into the layout and the right
 * button is wired to close the dialog and then run the listener.
 */
package com.quavidex.desheng.dev.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quavidex.desheng.databinding.AlertDialogBinding
import com.quavidex.desheng.main.dialog.BaseDialog

class AlertDialog : BaseDialog<AlertDialogBinding>() {
    var rightListener: (() -> Unit)? = null
    var msg: String? = null

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): AlertDialogBinding {
        return AlertDialogBinding.inflate(inflater, container, false)
    }

    override fun initAllMembersData(view: View?, savedInstanceState: Bundle?) {
        // A null msg keeps whatever text the layout already holds.
        if (msg != null) {
            binding.tvMsg.text = msg
        }
        initListener()
    }

    private fun initListener() {
        binding.tvRight.setOnClickListener {
            dismissAllowingStateLoss()
            rightListener?.invoke()
        }
    }

    private fun dp2Px(dp: Float): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }
}
