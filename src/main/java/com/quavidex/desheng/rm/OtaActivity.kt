/*
 * Runs the firmware-upgrade screen for the connected device, with OtaViewModel supplying versions,
 * check results and battery results as LiveData that switch the upgrade button and panels. Tapping
 * upgrade while connected asks the view model for a battery check, and any result other than
 * single-ear opens a confirm dialog. Confirming then requests location permission, and a full
 * grant starts the upgrade. Because the activity registers itself as the upgrade listener, ready,
 * progress, success and failure callbacks drive the progress, success and fail panels. Back
 * presses are ignored while isUpgrading reports true, and finish cancels the upgrade and clears
 * the keep-UI-on-disconnect state.
 */
package com.quavidex.desheng.rm

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.ActivityOtaBinding
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.dialog.MsgDialogFragment
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.ToastUtil
import com.quavidex.desheng.rm.model.IOtaModel
import com.quavidex.desheng.rm.ota.UpgradeError
import com.quavidex.desheng.rm.viewmodel.OtaViewModel
import com.quavidex.desheng.rm.viewmodel.OtaViewModelFactory
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements IUpgradeListener so the view model can report each upgrade stage back here once
 * setOtaCallback has been called.
 */
class OtaActivity : BaseDeviceActivity<ActivityOtaBinding>(), IOtaModel.IUpgradeListener {
    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Created lazily through a factory that receives mConnectDev, so the view model is bound to
     * whatever device the base activity holds on first access.
     */
    private val otaViewModel: OtaViewModel by viewModels { OtaViewModelFactory(mConnectDev) }
    /**
     * One instance is reused for every permission tip; showPermissionTipDialog checks isAdded so
     * it is never shown twice.
     */
    private val msgDialogFragment = MsgDialogFragment()

    // Shared handler and task so a pending dismiss of the permission tip can be cancelled
    private val handler = Handler(Looper.getMainLooper())
    private val msgDismissTask = Runnable { hidePermissionTipDialog() }

    override fun getBindingView(): ActivityOtaBinding {
        return ActivityOtaBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_firmware)
        // From Android 12 the name is only read when BLUETOOTH_CONNECT is already granted;
        // otherwise the name labels keep their layout text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            updateDeviceName(mConnectDev?.name)
        } else {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                updateDeviceName(mConnectDev?.name)
            }
        }
        // The product lookup drives icons and name labels; when no product is returned, the whole
        // block is skipped and the layout defaults remain.
        Product.findProductById(deviceEntity?.modelInt)?.apply {
            binding.icon.setImageResource(imgId)
            binding.layProgress.icon.setImageResource(imgId)
            binding.laySuccess.icon.setImageResource(imgId)
            binding.layFail.icon.setImageResource(imgId)
            // This runs after updateDeviceName, so the progress and fail panels show the product
            // name resource, while the header and success panel keep the device name.
            binding.layProgress.tvName.setText(nameId)
            binding.layFail.tvName.setText(nameId)

            if (this == Product.AS10_ANC) {
                binding.tvTip.setText(R.string.as10_update_tip)
            }
        }
        otaViewModel.localVersion.observe(this) {
            // The version is shown with a "V" prefix, so 1.2.3 is formatted as V1.2.3.
            binding.tvVersion.text = getString(R.string.dev_ota_version, "V$it")
        }
        otaViewModel.serverVersion.observe(this) {
            LogUtil.info(getTAG(), "服务器最新版本：$it")
        }
        // False means no newer firmware, so the button is greyed out and made unclickable; true
        // shows the new badge and enables the button.
        otaViewModel.checkResult.observe(this) {
            if (!it) {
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
        // Only SINGLE_EAR blocks here with a toast; every other value, including null, goes on to
        // the confirm dialog.
        otaViewModel.checkBatteryResult.observe(this) {
            when (it) {
                UpgradeError.SINGLE_EAR -> {
                    ToastUtil.showToast(this, getString(R.string.single_ear_update))
                }

                else -> {
                    onOtaClick()
                }
            }
        }
        otaViewModel.setOtaCallback(this)
    }

    /**
     * Copies one name into all four name labels, so a null name clears them all.
     */
    private fun updateDeviceName(name: String?) {
        binding.tvName.text = name
        binding.layProgress.tvName.text = name
        binding.layFail.tvName.text = name
        binding.laySuccess.tvName.text = name
    }

    override fun initListener() {
        binding.title.imgBack.setOnClickListener {
            onBackPressed()
        }
        binding.tvUpgrade.setOnClickListener {
            // Taps are ignored without feedback unless a device is held and mViewModel reports it
            // connected.
            mConnectDev?.takeIf { mViewModel.isConnected(it) }?.run {
                checkBatteryToShowOtaDialog()
            }
        }
        // setOnClickListener makes a view clickable, so the button is disabled again right after;
        // only a true checkResult enables it.
        binding.tvUpgrade.isClickable = false
        // Retry skips both the battery check and the confirm dialog and goes straight to the
        // permission request, which restarts the upgrade.
        binding.layFail.tvRetry.setOnClickListener {
            checkPermission()
        }
    }

    private fun checkBatteryToShowOtaDialog() {
        otaViewModel.checkBattery()
    }

    override fun initData() {
        // Runs in lifecycleScope, so the sequence stops if the activity is destroyed; checkVersion
        // is issued, then 100 ms later getPowerInfo.
        lifecycleScope.launch {
            otaViewModel.checkVersion()
            delay(100)
            otaViewModel.getPowerInfo()
        }
    }

    private fun onOtaClick() {
        ConfirmDialog().apply {
            setTitleVisibility(true)
            setTitle(this@OtaActivity.getString(R.string.dev_ota_explain_title))
            setTvMsg(this@OtaActivity.getString(R.string.dev_ota_explain_msg))
            setLeftStr(this@OtaActivity.getString(R.string.cancel))
            setRightStr(this@OtaActivity.getString(R.string.confirm))
            setMsgGravity(Gravity.START)

            // Only confirm continues to the permission request; cancel adds no action here.
            setRightListener {
                checkPermission()
            }
        }.showDialog(supportFragmentManager)
    }

    /**
     * Picks the location permission by SDK level, coarse below Android 9 and fine from then on.
     */
    private fun checkPermission() {
        val list = mutableListOf<String>()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        // If any listed permission is missing, the tip dialog is shown alongside the system
        // prompt; a pending dismiss is cancelled first so an older timer cannot close the new tip.
        var success = true
        list.forEach {
            if (!PermissionX.isGranted(this, it)) {
                success = false
            }
        }

        if (!success) {
            handler.removeCallbacks(msgDismissTask)
            val tips = with(StringBuffer()) {
                append(getString(R.string.permission_bluetooth_msg))
                toString()
            }
            showPermissionTipDialog(tips)
        }

        // The request is made whether or not the permissions are already held, and the callback
        // alone decides whether the upgrade starts.
        PermissionX.init(this)
            .permissions(list)
            .onExplainRequestReason { scope, deniedList ->
            }
            .onForwardToSettings { scope, deniedList ->
            }
            .request { allGranted: Boolean, grantedList: MutableList<String?>, deniedList: MutableList<String?> ->
                hidePermissionTipDialog()
                // A full grant switches to the progress panel and starts the upgrade; a denial
                // schedules a dismiss 5 s out, replacing any earlier one.
                if (allGranted) {
                    showOtaUi(true)
                    hidePermissionTipDialog()
                    otaViewModel.startOta()
                } else {
                    handler.removeCallbacks(msgDismissTask)
                    handler.postDelayed(msgDismissTask, 5000)
                }
            }
    }

    /**
     * True hides the ready panel and shows the update root; either way, only the progress panel is
     * left visible inside it.
     */
    private fun showOtaUi(isOtaStart: Boolean) {
        binding.clUpdateReady.visibility = if (isOtaStart) View.GONE else View.VISIBLE
        binding.clUpdateRoot.visibility = if (isOtaStart) View.VISIBLE else View.GONE
        binding.layFail.root.visibility = View.GONE
        binding.laySuccess.root.visibility = View.GONE
        binding.layProgress.root.visibility = View.VISIBLE
    }

    /**
     * showNow commits synchronously, so isAdded is already true for the next call and the guard
     * stops a second show.
     */
    private fun showPermissionTipDialog(reason: String) {
        if (msgDialogFragment.isAdded) {
            return
        }
        msgDialogFragment.setTitle(getString(R.string.permission_request_tip))
        msgDialogFragment.setMsg(reason)
        msgDialogFragment.showNow(supportFragmentManager, getTAG())
    }

    private fun hidePermissionTipDialog() {
        // The delayed dismiss task can fire after the activity is gone, hence the isDestroyed
        // check.
        if (!isDestroyed && msgDialogFragment.isAdded) {
            msgDialogFragment.dismiss()
        }
    }

    override fun onOtaReady() {
        binding.layProgress.tvProgress.text = getString(R.string.download_firmware_ok)
        // Turns on the keep-UI-on-disconnect state, which finish turns off again.
        setDisconnectedKeepUiState(true)
    }

    override fun onOtaStart() {
        binding.layProgress.tvProgress.text = getString(R.string.start_update)
    }

    override fun onProgress(progress: Int) {
        binding.layProgress.progress.progress = progress
        // The same integer feeds the bar and the label, so 42 shows as "42%".
        binding.layProgress.tvProgress.text = "$progress%"
    }

    override fun onSuccess() {
        showSuc()
    }

    /**
     * Null or any unlisted error shows no toast, only the fail panel.
     */
    override fun onFail(upgradeError: UpgradeError?) {
        when(upgradeError){
            UpgradeError.DOWNLOAD_FILE_ERROR -> {
                ToastUtil.showToast(this, getString(R.string.download_failed))
            }
            UpgradeError.LOW_BATTERY -> {
                ToastUtil.showToast(this, getString(R.string.low_power))
            }
            UpgradeError.SINGLE_EAR -> {
                ToastUtil.showToast(this, getString(R.string.single_ear_update))
            }
            else -> {}
        }
        showFailed()
    }

    private fun showFailed() {
        binding.layProgress.tvProgress.text = getString(R.string.update_failed)
        // INVISIBLE keeps the hidden panels' layout space, so the fail panel appears in place.
        binding.layProgress.root.visibility = View.INVISIBLE
        binding.laySuccess.root.visibility = View.INVISIBLE
        binding.layFail.root.visibility = View.VISIBLE
        otaViewModel.isUpgrading()
    }

    private fun showSuc() {
        binding.layProgress.root.visibility = View.INVISIBLE
        binding.laySuccess.root.visibility = View.VISIBLE
        binding.layFail.root.visibility = View.INVISIBLE
    }

    override fun finish() {
        // Cancels any running upgrade before the keep-UI state is cleared and the screen closes.
        otaViewModel.cancelOta()
        setDisconnectedKeepUiState(false)
        super.finish()
    }

    override fun onBackPressed() {
        // The title back arrow also calls this method, so it is blocked too while an upgrade runs.
        if (otaViewModel.isUpgrading())
            return
        super.onBackPressed()
    }
}
