/*
 * A bottom dialog that lets the user pick one string from a list shown in the product view and
 * hands the choice to confirmListener. The caller sets data, title and selPos before the view is
 * created, because initAllMembersData reads them only once.
 */
package com.quavidex.desheng.mine.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavidex.desheng.databinding.DialogFeedbackProductBinding
import com.quavidex.desheng.main.dialog.BaseBottomDialog

class FeedbackSelectDialog : BaseBottomDialog<DialogFeedbackProductBinding>() {

    var data: List<String>? = null
    var selPos = -1
    var title: String? = null

    var confirmListener: ((String) -> Unit)? = null
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFeedbackProductBinding =
        DialogFeedbackProductBinding.inflate(inflater, container, false)

    override fun initAllMembersData(view: View, savedInstanceState: Bundle?) {
        if (title != null) {
            binding.tvTitle.text = title
        }
        binding.product.setData(data)
        // With three or more entries, index 2 is preselected. A valid selPos then overrides it.
        // For example, with five entries, selPos 4 selects index 4, while selPos 7 leaves index 2.
        data?.takeIf { it.isNotEmpty() && it.size >= 3 }?.run {
            binding.product.setDefaultPosition(2)
        }
        if (selPos >= 0 && !data.isNullOrEmpty() && selPos < data!!.size) {
            binding.product.setDefaultPosition(selPos)
        }
        binding.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.tvConfirm.setOnClickListener {
            // Whatever item the picker shows at this moment is passed on, and then the dialog
            // closes.
            confirmListener?.invoke(binding.product.getCurrentItem())
            dismissAllowingStateLoss()
        }
    }
}
