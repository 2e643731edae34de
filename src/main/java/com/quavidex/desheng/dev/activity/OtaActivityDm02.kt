/*
 * Shows a connected device's firmware screen: its name, a model icon, the current version and an
 * upgrade button whose state follows the view model's version check. initVm attaches the observers
 * before asking the view model for the device and server versions, so the UI receives those
 * updates. Tapping upgrade opens a confirmation, then a location permission request. Only when
 * every permission is granted does it start the upgrade activity with the release's file URL and
 * MD5. If that activity returns RESULT_OK with a true "result" extra, this screen closes too.
 */
package com.quavidex.desheng.dev.activity

import android.Manifest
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
import com.quavidex.desheng.main.utils.Protocol
import com.jieli.otasdk.ui.OtaUpgradeActivityDm02
import com.permissionx.guolindev.PermissionX

class OtaActivityDm02 : BaseDeviceActivity<DevOtaActivityBinding>() {

    private val otaVm by viewModels<OtaVmDm02>()

    override fun getTAG(): String {
        return this.javaClass.simpleName
    }

    override fun getBindingView(): DevOtaActivityBinding {
        return DevOtaActivityBinding.inflate(layoutInflater)
    }

    /**
     * Runs the base setup first so that deviceEntity and connectDev are ready before initView and
     * initVm read them.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
    }

    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_firmware)
        binding.title.imgBack.setOnClickListener {
            finish()
        }
        binding.tvUpgrade.setOnClickListener { onOtaClick() }
        // The button stays disabled until isNewestLd reports false, meaning a newer version
        // exists.
        binding.tvUpgrade.isClickable = false
        val deviceMode: Int? = deviceEntity?.modelInt
        // From Android 12 (S), reading a Bluetooth device name needs BLUETOOTH_CONNECT. Without
        // that grant the name field is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            binding.tvName.text = connectDev?.name
        } else {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                binding.tvName.text = connectDev?.name
            }
        }
        // This default icon is kept when the model is null, or when it matches neither a listed
        // mode nor a Product entry. For example, MODE_DM01_3 switches it to ic_dm01_max, while an
        // id unknown to Product keeps dev_dm02_icon.
        var imgId = R.mipmap.dev_dm02_icon
        when (deviceMode) {
            Protocol.MODE_DM02_2 -> imgId = R.mipmap.dev_dm0202_icon
            Protocol.MODE_DM25 -> imgId = R.mipmap.dev_dm25_icon
            Protocol.MODE_AIR_FIT -> imgId = R.mipmap.dev_air_fit_icon
            Protocol.MODE_DM01_2 -> imgId = R.mipmap.dev_dm0202_icon
            Protocol.MODE_DM01_3 -> imgId = R.mipmap.ic_dm01_max
            Protocol.MODE_MC01_1 -> imgId = R.mipmap.dev_mc01_icon
            else -> {
                val product = Product.findProductById(deviceMode)
                if (product != null) {
                    imgId = product.imgId
                }
            }
        }

        binding.icon.setImageResource(imgId)
    }

    private fun initVm() {
        // curDevice is set before the base initVm and the version requests below use the view
        // model.
        otaVm.curDevice = connectDev
        super.initVm(otaVm)
        // A true value hides the "new" badge and greys out and disables the button. A false value
        // shows the badge and enables the button in its normal style.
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
        // Each device version update is passed to hasNewVersion along with the server version in
        // otaBean. If the server reply has not arrived yet, that server version is null.
        otaVm.firmwareVersionLd.observe(this) { v ->
            binding.tvVersion.text = getString(R.string.dev_ota_version, "V$v")
            val otaBean = otaVm.otaBean
            otaVm.hasNewVersion(v, otaBean?.version)
        }
        // The state is reset first, then the device version and the server release are requested.
        otaVm.initState()
        otaVm.versionFromDev()
        otaVm.versionFromServer()
    }

    private fun onOtaClick() {
        val dialog = ConfirmDialog()
        dialog.titleVisibility = true
        dialog.title = getString(R.string.dev_ota_explain_title)
        dialog.tvMsg = getString(R.string.dev_ota_explain_msg)
        dialog.leftStr = getString(R.string.cancel)
        dialog.rightStr = getString(R.string.confirm)
        dialog.msgGravity = Gravity.START
        // Only the confirm button continues to the permission flow.
        dialog.rightListener = {
            checkPermission()
        }
        dialog.showDialog(supportFragmentManager)
    }

    private fun checkPermission() {
        val list: MutableList<String> = ArrayList()
        // Below Android 9 (P) coarse location is requested. From Android 9 on, fine location is
        // requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // If any listed permission is missing, isGranted becomes false and the explanatory tip
        // dialog is shown while the system prompt is open.
        var isGranted = true
        for (permission in list) {
            if (!PermissionX.isGranted(this, permission)) {
                isGranted = false
            }
        }
        if (!isGranted) {
            Handler(Looper.getMainLooper()).removeCallbacks { hidePermissionTipDialog() }
            val tip: String = getString(R.string.permission_bluetooth_msg)
            showPermissionTipDialog(tip)
        }
        // When the request finishes, the tip is hidden. If all permissions are granted, goOta
        // runs. If any are denied, another hide is posted 5000 ms later.
        PermissionX.init(this)
            .permissions(list)
            .onExplainRequestReason { scope, deniedList -> }
            .onForwardToSettings { scope, deniedList -> }
            .request { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
                hidePermissionTipDialog()
                if (allGranted) {
                    goOta()
                    hidePermissionTipDialog()
                } else {
                    Handler(Looper.getMainLooper()).removeCallbacks { hidePermissionTipDialog() }
                    Handler(Looper.getMainLooper()).postDelayed({ hidePermissionTipDialog() }, 5000)
                }
            }
    }

    private fun goOta() {
        // otaBean is null until the server release has loaded; in that case the url and md5 extras
        // are null. The url is also stored on the application instance.
        val otaBean = otaVm.otaBean
        val url = otaBean?.fileUrl
        DeshengApp.instance().otaUrl = url
        val intent = Intent(this@OtaActivityDm02, OtaUpgradeActivityDm02::class.java)
        intent.putExtra("btDevice", connectDev)
        intent.putExtra("device", deviceEntity)
        intent.putExtra("url", url)
        intent.putExtra("md5", otaBean?.md5)
        // The launch goes through upgradeLaunch so that its result decides whether this screen
        // closes.
        upgradeLaunch.launch(intent)
    }

    private fun showPermissionTipDialog(reason: String) {
        // The isAdded check avoids showing the same fragment instance twice, which the fragment
        // manager rejects.
        if (msgDialogFragment.isAdded) return
        msgDialogFragment.title = getString(R.string.permission_request_tip)
        msgDialogFragment.msg = reason
        msgDialogFragment.showNow(
            supportFragmentManager,
            this@OtaActivityDm02.javaClass.simpleName
        )
    }

    private fun hidePermissionTipDialog() {
        // Dismissal is skipped once the activity is destroyed, because the delayed hide can run
        // after that point.
        if (isDestroyed) return
        if (msgDialogFragment.isAdded) {
            msgDialogFragment.dismiss()
        }
    }

    /**
     * One instance is shared by show and hide, so isAdded reflects whether the tip is currently on
     * screen.
     */
    private val msgDialogFragment: MsgDialogFragment = MsgDialogFragment()
    /**
     * The launcher is registered in a field initializer, which runs before the activity is
     * created, as the Activity Result API requires.
     */
    private val upgradeLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null && data.getBooleanExtra("result", false)) {
                finish()
            }
        }
    }

    private val msgDismissTask: () -> Unit = { hidePermissionTipDialog() }
}
