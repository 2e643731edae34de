/*
 * Shows a consent prompt whose text contains user-agreement and privacy links, each opening
 * WebViewActivity with a title and URL from string resources. The agree and disagree buttons run
 * their optional callbacks and then dismiss the dialog.
 */
package com.quavidex.desheng.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.PermissionDialogBinding
import com.quavidex.desheng.main.activity.WebViewActivity
import com.quavidex.desheng.main.utils.SetPromptInstance

class PermissionDialog : BaseDialog<PermissionDialogBinding>() {

    var agreeListener: (() -> Unit)? = null
    var disagreeListener: (() -> Unit)? = null


    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PermissionDialogBinding {
        return PermissionDialogBinding.inflate(inflater, container, false)
    }

    override fun initAllMembersData(view: View?, savedInstanceState: Bundle?) {

        // Passes the prompt text, both link listeners and a colour resource to SetPromptInstance,
        // which fills tvText.
        SetPromptInstance.getInstance(context).setPrompt(

            binding.tvText, getString(R.string.permission_text),
            userClickListener, userClickPrivacy, R.color.confirm
        )
        initListener()
    }





    private fun initListener() {

        binding.tvAgree.setOnClickListener {
            agreeListener?.invoke()
            dismissAllowingStateLoss()
        }

        binding.tvDisagree.setOnClickListener {
            disagreeListener?.invoke()
            dismissAllowingStateLoss()
        }
    }


    /**
     * The lambda reads context and the string resources only when the link is clicked, not when
     * the listener is built at construction.
     */
    val userClickListener = View.OnClickListener {
        WebViewActivity.startActivity(context, getString(R.string.user_protocol_title), getString(R.string.user_protocol_url))
    }
    val userClickPrivacy = View.OnClickListener {
        WebViewActivity.startActivity(context, getString(R.string.privacy_title), getString(R.string.privacy_url))
    }

    private fun dp2Px(dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }


}
