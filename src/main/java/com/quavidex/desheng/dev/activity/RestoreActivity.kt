/*
 * Shows three device maintenance actions: clear pairing, clear buttons and reset. Each action
 * waits for the user to confirm in a ConfirmDialog, then calls the matching RestoreVm method.
 * Results come back through LiveData observed in initVm, and each failure shows its own toast. The
 * screen closes with RESULT_OK when delDevLd reports true, or when a pairing clear succeeds while
 * no user is logged in.
 */
package com.quavidex.desheng.dev.activity

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.databinding.DevRestoreActivityBinding
import com.quavidex.desheng.dev.vm.RestoreVm
import com.quavidex.desheng.main.dialog.ConfirmDialog

class RestoreActivity : BaseDeviceActivity<DevRestoreActivityBinding>() {

    private val restoreVm by viewModels<RestoreVm>()
    override fun getTAG(): String = RestoreActivity::class.java.simpleName

    override fun getBindingView(): DevRestoreActivityBinding = DevRestoreActivityBinding.inflate(layoutInflater)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        // The base setup runs first, so views and observers are wired after it.
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
    }

    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_reset)
        binding.title.imgBack.setOnClickListener { finish() }

        binding.rlClear.setOnClickListener { onParingClearClick() }
        binding.rlButton.setOnClickListener { onBtnClearClick() }
        binding.rlReset.setOnClickListener { onResetClick() }
    }

    private fun initVm() {
        super.initVm(restoreVm)
        // Only curDevice comes from connectDev, while paringClear and reset are passed
        // deviceEntity and btnClear takes no argument.
        restoreVm.curDevice = connectDev
        restoreVm.resetResultLd.observe(this) {
            if (!it) {
                Toast.makeText(this, R.string.dev_restore_reset_fail, Toast.LENGTH_SHORT).show()
            }
        }
        restoreVm.paringCleanResultLd.observe(this) {
            if (!it) {
                Toast.makeText(this, R.string.dev_restore_clear_fail, Toast.LENGTH_SHORT).show()
            } else if (!UserManager.isLogin()) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        restoreVm.btnCleanResultLd.observe(this) {
            if (!it) {
                Toast.makeText(this, R.string.dev_restore_button_fail, Toast.LENGTH_SHORT).show()
            }
        }
        // A false value is ignored, because the failure toasts come from the other three results.
        restoreVm.delDevLd.observe(this) {
            if (it) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun onParingClearClick() {
        val dialog = ConfirmDialog()
        dialog.tvMsg = getString(R.string.dev_restore_clear_msg)
        // The view-model call is made only from the dialog's right button, so dismissing the
        // dialog leaves the device untouched.
        dialog.rightListener = {
            restoreVm.paringClear(deviceEntity)
        }
        dialog.showDialog(supportFragmentManager)
    }

    private fun onBtnClearClick() {
        val dialog = ConfirmDialog()
        dialog.tvMsg = getString(R.string.dev_restore_button_msg)
        dialog.rightListener = {
            restoreVm.btnClear()
        }
        dialog.showDialog(supportFragmentManager)
    }

    private fun onResetClick() {
        val dialog = ConfirmDialog()
        dialog.tvMsg = getString(R.string.dev_restore_reset_msg)
        dialog.rightListener = {
            restoreVm.reset(deviceEntity)
        }
        dialog.showDialog(supportFragmentManager)
    }

}
