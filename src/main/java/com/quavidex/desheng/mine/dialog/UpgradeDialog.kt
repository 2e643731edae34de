/*
 * A dialog with cancel and upgrade actions for an UpgradeResponse. Upgrade calls
 * UpgradeUtil.upgradeApk, and the listener callbacks then swap the action row for a progress view,
 * update the percentage, close the dialog on success, or bring the actions back on failure.
 */
package com.quavidex.desheng.mine.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavidex.desheng.databinding.UprgadeDialogBinding
import com.quavidex.desheng.main.dialog.BaseDialog
import com.quavidex.desheng.mine.utils.UpgradeResponse
import com.quavidex.desheng.mine.utils.UpgradeUtil

class UpgradeDialog : BaseDialog<UprgadeDialogBinding>{

    var upgradeInfo: UpgradeResponse? = null
    var leftListener: (() -> Unit)? = null
    var rightListener: (() -> Unit)? = null

    /**
     * With this constructor, upgradeInfo must be set through the property before upgrade is
     * tapped, or the tap does nothing beyond rightListener.
     */
    constructor()

    constructor(upgradeInfo: UpgradeResponse) {
        this.upgradeInfo = upgradeInfo
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): UprgadeDialogBinding {
        return UprgadeDialogBinding.inflate(inflater, container, false)
    }

    override fun initAllMembersData(view: View?, savedInstanceState: Bundle?) {
        initListener()
    }

    private fun initListener() {
        binding.tvCancel.setOnClickListener {
            leftListener?.invoke()
            dismissAllowingStateLoss()
        }

        binding.tvUpgrade.setOnClickListener {
            rightListener?.invoke()
            // rightListener has already run, so with no upgradeInfo the dialog simply stays open.
            if (upgradeInfo == null) return@setOnClickListener
            UpgradeUtil.upgradeApk(requireContext(), upgradeInfo!!, object : UpgradeUtil.UpgradeListener {
                override fun upgradeStart() {
                    // Posting to the root view runs these UI changes on its thread, whatever
                    // thread the callback uses.
                    binding.root.post {
                        binding.llActions.visibility = View.GONE
                        binding.flProgress.visibility = View.VISIBLE
                        binding.tvProgress.text = "0%"
                        binding.progressBar.progress = 0
                    }
                }

                override fun upgradeProgress(progress: Int) {
                    binding.root.post {
                        // For example, progress 42 shows "42%" and sets the bar to 42.
                        binding.tvProgress.text = "$progress%"
                        binding.progressBar.progress = progress
                    }
                }

                override fun upgradeDownloadSuc() {
                    dismissAllowingStateLoss()
                }

                // Failure restores the buttons and hides the progress view, so the user can tap
                // upgrade again or cancel.
                override fun upgradeDownloadFail() {
                    binding.root.post {
                        binding.llActions.visibility = View.VISIBLE
                        binding.flProgress.visibility = View.GONE
                    }
                }
            })
        }
    }
}
