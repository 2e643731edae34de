/*
 * Shows a connected device's firmware screen: it fills in the device name and product icon, asks
 * the view model for the version on the device and the offer from the server, and switches the
 * upgrade button according to the newest-version result. Tapping upgrade opens a confirmation
 * dialog, then a location permission request through PermissionX, with a tip dialog while any
 * permission is missing. When all are granted, the download URL is stored on the application
 * object and the upgrade activity starts for a result. RESULT_OK with a true "result" extra closes
 * this screen.
 */
package com.quavidex.desheng.dev.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevOtaActivityBinding
import com.quavidex.desheng.dev.vm.OtaVmDm02
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.dialog.MsgDialogFragment
import com.permissionx.guolindev.PermissionX

class OtaActivityMc01 : BaseDeviceActivity<DevOtaActivityBinding>() {
    override fun getTAG(): String = "OtaActivityMc01"
    private val otaVm by viewModels<OtaVmDm02>()
    private val msgDialogFragment = MsgDialogFragment()
    /**
     * Kept as one field so the Runnable passed to postDelayed and to removeCallbacks is the same
     * object.
     */
    private val msgDismissTask = {
        hidePermissionTipDialog()
    }

    override fun getBindingView(): DevOtaActivityBinding {
        return DevOtaActivityBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
    }

    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_firmware)
        binding.title.imgBack.setOnClickListener { finish() }
        binding.tvUpgrade.setOnClickListener { onOtaClick() }
        // The button stays unclickable until isNewestLd reports that a newer version exists.
        binding.tvUpgrade.isClickable = false

        // From API 31, reading a Bluetooth device name needs BLUETOOTH_CONNECT, so without that
        // grant the name is simply left unset.
        if (Build.VERSION.SDK_INT < 31) {
            binding.tvName.text = connectDev?.name
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) ==
                    PackageManager.PERMISSION_GRANTED) {
                binding.tvName.text = connectDev?.name
            }
        }
        // An unknown model gives a null product, so resource id 0 is passed to the icon.
        val p = Product.findProductById(deviceEntity?.modelInt)
        val imgId = p?.imgId ?: 0
        binding.icon.setImageResource(imgId)
    }

    private fun initVm() {
        // Set before the version requests at the end of this method, so the view model has the
        // device to query.
        otaVm.curDevice = connectDev
        super.initVm(otaVm)
        otaVm.vsContent.observe(this) {
            if (!it.isNullOrEmpty()) binding.tvContent.text = it
        }
        otaVm.isNewestLd.observe(this) {
            if (it) {
                binding.imgNew.visibility = View.GONE
                binding.tvUpgrade.text = getString(R.string.dev_ota_newest)
                binding.tvUpgrade.isClickable = false
                binding.tvUpgrade.setTextColor(getColor(R.color.main_text_disable))
                binding.tvUpgrade.setBackgroundResource(R.drawable.btn_bg_f5f8fa_25)
            } else {
                binding.imgNew.visibility = View.VISIBLE
                binding.tvUpgrade.text = getString(R.string.dev_ota_upgrade)
                binding.tvUpgrade.isClickable = true
                binding.tvUpgrade.setTextColor(getColor(R.color.white))
                binding.tvUpgrade.setBackgroundResource(R.drawable.btn_bg)

            }
        }
        // Each version from the device is shown with a "V" prefix ("1.2" becomes "V1.2") and
        // compared with the server's version, which is null if the server answer has not arrived.
        otaVm.firmwareVersionLd.observe(this) {
            binding.tvVersion.text = getString(R.string.dev_ota_version, "V$it")
            otaVm.hasNewVersion(it, otaVm.otaBean?.version)
        }
        // Runs after all observers are registered, so the results of these calls reach the views.
        otaVm.initState()
        otaVm.versionFromDev()
        otaVm.versionFromServer()
    }

    private fun onOtaClick() {
        ConfirmDialog().apply {
            titleVisibility = true
            title = this@OtaActivityMc01.getString(R.string.dev_ota_explain_title)
            tvMsg = this@OtaActivityMc01.getString(R.string.dev_ota_explain_msg)
            leftStr = this@OtaActivityMc01.getString(R.string.cancel)
            rightStr = this@OtaActivityMc01.getString(R.string.confirm)
            msgGravity = (Gravity.START)
            rightListener = { checkPermission() }
        }.showDialog(supportFragmentManager)

    }

    private fun checkPermission() {
        val permissionList: MutableList<String> = ArrayList()
        // Below API 28 coarse location is requested; from 28 on, including 31 and up, fine
        // location is requested.
        if (Build.VERSION.SDK_INT < 28) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        } else if (Build.VERSION.SDK_INT < 31) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // Show the explanation while any permission is still missing
        if (permissionList.map { PermissionX.isGranted(this, it) }.any { !it }) {
            Handler(Looper.getMainLooper()).removeCallbacks(msgDismissTask)
            showPermissionTipDialog(getString(R.string.permission_bluetooth_msg))
        }

        PermissionX.init(this)
            .permissions(permissionList)
            .onExplainRequestReason { scope, deniedList ->
            }
            .onForwardToSettings { scope, deniedList ->
            }
            .request { allGranted, grantedList, deniedList ->
                hidePermissionTipDialog()
                // The tip has already been hidden at the start of this callback, before the two
                // branches.
                if (allGranted) {
                    goOta()
                    hidePermissionTipDialog()
                } else {
                    Handler(Looper.getMainLooper()).removeCallbacks(msgDismissTask)
                    Handler(Looper.getMainLooper()).postDelayed(msgDismissTask, 5000L)
                }
            }
    }

    private fun goOta() {
        // Null if the server offer is missing; the same value goes to the application object and
        // to the "url" extra.
        val filePath = otaVm.otaBean?.fileUrl
        DeshengApp.instance().otaUrl = filePath
        val intent = Intent(this, OtaUpgradeActivityMc01::class.java)
        intent.putExtra("btDevice", connectDev)
        intent.putExtra("device", deviceEntity)
        intent.putExtra("url", filePath)
        upgradeLaunch.launch(intent)
    }

    /**
     * Registered as a property initializer, because the Activity Result API needs registration
     * before the activity reaches STARTED.
     */
    private val upgradeLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data?.getBooleanExtra("result", false) == true) {
                finish()
            }
        }

    private fun showPermissionTipDialog(reason: String) {
        // Showing an already-added fragment again would throw, so a second call while it is
        // visible does nothing.
        if (msgDialogFragment.isAdded) {
            return
        }
        msgDialogFragment.title = getString(R.string.permission_request_tip)
        msgDialogFragment.msg = reason
        msgDialogFragment.showNow(supportFragmentManager, getTAG())
    }

    /**
     * Returns early once the activity is destroyed or the dialog is not showing, so a late delayed
     * call from msgDismissTask does nothing.
     */
    fun hidePermissionTipDialog() {
        if (isDestroyed) return
        if (!msgDialogFragment.isAdded) {
            return
        }
        msgDialogFragment.dismiss()
    }
}
