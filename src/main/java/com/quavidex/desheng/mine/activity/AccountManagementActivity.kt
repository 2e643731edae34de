/*
 * Runs the account management screen: a back button, a link to ChangePasswordActivity, and a
 * cancel-account action guarded by a ConfirmDialog that ends in AccoutManageVm.signOut(). Results
 * come back through three LiveData observed in initVm. Network failures and request errors each
 * show a ToastDialog, and a true logout result restarts the app at WelcomeActivity.
 */
package com.quavidex.desheng.mine.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.account.activity.ChangePasswordActivity
import com.quavidex.desheng.account.activity.WelcomeActivity
import com.quavidex.desheng.databinding.ActivityAccountManagementBinding
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.mine.vm.AccoutManageVm

class AccountManagementActivity : BaseActivity<ActivityAccountManagementBinding>() {
    override fun getTAG(): String {
        return AccountManagementActivity::class.java.simpleName
    }

    override fun getBindingView(): ActivityAccountManagementBinding {
        return ActivityAccountManagementBinding.inflate(layoutInflater)
    }

    val accoutManageVm: AccoutManageVm by viewModels()
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        binding.title.tvTile.text = getString(R.string.account_management)
        initListener()
        initVm()
    }

    private fun initListener() {
        binding.title.imgBack.setOnClickListener { finish() }
        binding.changePassword.setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }
        binding.cancelAccount.setOnClickListener {
            val dialog = ConfirmDialog()
            dialog.setTitle(getString(R.string.cancel_account))
            dialog.setTvMsg(getString(R.string.cancel_account_description))
            // Cancellation runs only from the right button's listener.
            dialog.setRightListener {
                cancelAccount()
            }
            dialog.showDialog(supportFragmentManager)
        }
    }

    private fun initVm() {
        accoutManageVm.networkErrorDataLd.observe(this) {
            val dialog = ToastDialog()
            // The emitted value is ignored, so every network error shows the same fixed message.
            dialog.setMessage(getString(R.string.network_error))
            dialog.showDialog(supportFragmentManager)
        }

        accoutManageVm.requestErrorLd.observe(this) {
            val dialog = ToastDialog()
            // Here the emitted string itself is shown, so the message text comes from the view
            // model.
            dialog.setMessage(it)
            dialog.showDialog(supportFragmentManager)
        }

        accoutManageVm.logoutResultLd.observe(this) {
            // A false result leaves the user on this screen.
            if(it){
                val intent = Intent(this, WelcomeActivity::class.java)
                // NEW_TASK with CLEAR_TASK empties the existing task, so Back cannot return to
                // this screen or any activity below it.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        }
    }

    fun cancelAccount(){
        accoutManageVm.signOut()
    }
}
