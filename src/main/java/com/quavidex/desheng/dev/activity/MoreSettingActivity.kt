/*
 * Shows a device's "more settings" screen and sends each tapped action to its own screen: rename,
 * firmware update, find, restore, product guide and maintenance guide. Device-unbinding runs
 * through MoreSettingVm. The device model and battery levels come from the launching intent. The
 * battery cache is later replaced by EventBus events, and the shown name is refreshed from the
 * view model's LiveData and from the rename screen's result. Rename, update and restore first
 * require moreSettingVm.isDeviceCon to pass, and for MC03 also require nonzero battery on both
 * ears. A successful unbind or restore finishes this screen with RESULT_OK and "unbind" set to
 * true.
 */
package com.quavidex.desheng.dev.activity

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevMoreSettingActivityBinding
import com.quavidex.desheng.dev.bean.BatteryInfo
import com.quavidex.desheng.dev.vm.MoreSettingVm
import com.quavidex.desheng.main.activity.MaintenanceGuideActivity
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.desheng.main.utils.ToastUtil
import com.quavidex.desheng.rm.OtaActivity
import com.quavidex.desheng.rm.event.MessageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MoreSettingActivity : BaseDeviceActivity<DevMoreSettingActivityBinding>() {
    override fun getTAG(): String {
        return "MoreSettingActivity"
    }

    /**
     * Seeded from the "battery_info" extra and replaced by event type 102; while null, the MC03
     * battery check is skipped and the action proceeds.
     */
    private var batteryInfo: BatteryInfo? = null
    internal val moreSettingVm: MoreSettingVm by viewModels()
    /**
     * Holds the Activity carried by event type 100, or null when that event's obj is not an
     * Activity.
     */
    private var currentSaveActivity: Activity? = null
    override fun getBindingView(): DevMoreSettingActivityBinding {
        return DevMoreSettingActivityBinding.inflate(layoutInflater)
    }

    /**
     * Device model id from "EXTRA_DEV_MODEL", or -1 when the extra is absent; compared at click
     * time, so later changes would affect every handler.
     */
    private var model: Int = -1

    /**
     * Reads the intent extras before wiring views and the view model, then starts the product-list
     * request; the guide button repeats this same request while moreSettingVm.pdfUrl is still
     * null.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        model = intent.getIntExtra("EXTRA_DEV_MODEL", -1)
        batteryInfo = intent.getParcelableExtra("battery_info")
        LogUtil.info(getTAG(), "传过来的：battery=$batteryInfo")
        initView()
        initVm()
        binding.tvName.text = deviceEntity?.devName
        moreSettingVm.getProductList(deviceEntity?.modelInt)
    }

    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_setting_more)
        binding.title.imgBack.setOnClickListener { finish() }
        binding.clName.setOnClickListener {
            // Taps while the device is not connected do nothing here.
            if (!moreSettingVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            // For MC03, both ears must report battery; for example batteryL = 0 and batteryR = 80
            // shows the single-ear toast and stops, while 60 and 80 pass through.
            if (model == Product.MC03.productId) {//MC03
                if (batteryInfo != null) {
                    if (batteryInfo!!.batteryL == 0) {
                        ToastUtil.showToast(
                            this@MoreSettingActivity,
                            getString(R.string.single_ear_disable)
                        )
                        return@setOnClickListener
                    }
                    if (batteryInfo?.batteryR == 0) {
                        ToastUtil.showToast(
                            this@MoreSettingActivity,
                            getString(R.string.single_ear_disable)
                        )
                        return@setOnClickListener
                    }
                }
            }
            val intent = Intent(this, EditNameActivity::class.java)
            //此处传递部分蓝牙连接状态
            intent.putExtra("btDevice", connectDev)
            //此处传递产品型号，设备名称
            intent.putExtra("device", deviceEntity)
            intent.putExtra(
                "EXTRA_NAME",
                binding.tvName!!.text.toString()
            )
            // Launched for a result so that the name returned in EXTRA_NAME can replace tvName.
            editNameLaunch.launch(intent)
        }

        binding.tvOta.setOnClickListener {
            if (!moreSettingVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            // Same connection and MC03 two-ear gate as rename, applied before any update screen
            // opens.
            if (model == Product.MC03.productId) {//MC03
                if (batteryInfo != null) {
                    if (batteryInfo!!.batteryL == 0) {
                        ToastUtil.showToast(
                            this@MoreSettingActivity,
                            getString(R.string.single_ear_disable)
                        )
                        return@setOnClickListener
                    }
                    if (batteryInfo?.batteryR == 0) {
                        ToastUtil.showToast(
                            this@MoreSettingActivity,
                            getString(R.string.single_ear_disable)
                        )
                        return@setOnClickListener
                    }
                }
            }
            // Only MODE_DM02_1 uses OtaActivityDm02; every other model, MC03 included, opens
            // OtaActivity, and neither is started for a result.
            if (model == Protocol.MODE_DM02_1) {
                val intent = Intent(this, OtaActivityDm02::class.java)
                intent.putExtra("btDevice", connectDev)
                intent.putExtra("device", deviceEntity)
                startActivity(intent)
            } else {
                val intent = Intent(this, OtaActivity::class.java)
                intent.putExtra("btDevice", connectDev)
                intent.putExtra("device", deviceEntity)
                startActivity(intent)
            }
        }
        binding.tvFind.setOnClickListener {
            if (!moreSettingVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            // Each branch opens FindActivityDm02 with only the Bluetooth device, so the model does
            // not change the target screen.
            if (model == Protocol.MODE_DM02_1) {
                val intent = Intent(this@MoreSettingActivity, FindActivityDm02::class.java)
                intent.putExtra("btDevice", connectDev)
                startActivity(intent)
            } else if (model == Protocol.MODE_MC01_1) {
                val intent = Intent(this@MoreSettingActivity, FindActivityDm02::class.java)
                intent.putExtra("btDevice", connectDev)
                startActivity(intent)
            } else if (model == Protocol.MODE_MC20) {
                val intent = Intent(this@MoreSettingActivity, FindActivityDm02::class.java)
                intent.putExtra("btDevice", connectDev)
                startActivity(intent)
            } else {
                val intent = Intent(this@MoreSettingActivity, FindActivityDm02::class.java)
                intent.putExtra("btDevice", connectDev)
                startActivity(intent)
            }
        }
        binding.tvLocation.setOnClickListener { }
        binding.tvRecover.setOnClickListener {
            // Restore uses the same connection and MC03 two-ear gate as rename and update.
            if (!moreSettingVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            if (model == Product.MC03.productId) {//MC03
                if (batteryInfo != null) {
                    if (batteryInfo!!.batteryL == 0) {
                        ToastUtil.showToast(
                            this@MoreSettingActivity,
                            getString(R.string.single_ear_disable)
                        )
                        return@setOnClickListener
                    }
                    if (batteryInfo?.batteryR == 0) {
                        ToastUtil.showToast(
                            this@MoreSettingActivity,
                            getString(R.string.single_ear_disable)
                        )
                        return@setOnClickListener
                    }
                }
            }
            val intent = Intent(this, RestoreActivity::class.java)
            //此处传递部分蓝牙连接状态
            intent.putExtra("btDevice", connectDev)
            //此处传递产品型号，设备名称
            intent.putExtra("device", deviceEntity)
            // Launched for a result because a successful restore is reported back as an unbind.
            recoverLaunch.launch(intent)
        }
        // Unbinding has no connection check, so it works while the device is offline.
        binding.tvUnbind.setOnClickListener {
            val dialog = ConfirmDialog()
            dialog.setTvMsg(getString(R.string.dev_setting_unbind_msg))
            dialog.setRightListener {
                // When logged in, the screen closes only after delDevLd reports success; when not
                // logged in, the unbind result is returned at once without calling the view model.
                if (UserManager.isLogin()) {
                    moreSettingVm.unbind()
                } else {
                    setResult(RESULT_OK, Intent().putExtra("unbind", true))
                    finish()
                }
            }
            dialog.showDialog(supportFragmentManager)
        }
        binding.tvGuide.setOnClickListener {
            // While pdfUrl is null, the tap only re-requests the product list, and the user must
            // tap again once it arrives.
            if (moreSettingVm.pdfUrl == null) {
                moreSettingVm.getProductList(deviceEntity?.modelInt)
                return@setOnClickListener
            }
            val intent = Intent(this, ProductActivity::class.java)
            intent.putExtra("url", moreSettingVm.pdfUrl)
            startActivity(intent)
        }
        binding.tvMaintenance.setOnClickListener {
            startActivity(Intent(this, MaintenanceGuideActivity::class.java))
        }
    }

    /**
     * curDevice is set before initState(), and stateLd is read afterwards; if stateLd is still
     * null at that point, no connection-state observer is attached.
     */
    private fun initVm() {
        super.initVm(moreSettingVm)
        moreSettingVm.curDevice = connectDev

        //监听设备名称变化
        moreSettingVm.devNameLd.observe(this) { devName ->
            binding.tvName.text = devName
        }
        moreSettingVm.initState()
        // A false result is ignored, so a failed unbind leaves the screen open.
        moreSettingVm.delDevLd.observe(this) { isSuccess ->
            if (isSuccess) {
                setResult(RESULT_OK, Intent().putExtra("unbind", true))
                finish()
            }
        }
        moreSettingVm.stateLd?.observe(this) {
            // State updates for any other device address are dropped.
            if (it.address != connectDev?.address) return@observe
            updateState(it)
        }
    }

    /**
     * Registered as a field initializer because the androidx result API requires registration
     * before the activity is started.
     */
    private val editNameLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                // A missing EXTRA_NAME leaves the current name unchanged.
                data?.getStringExtra("EXTRA_NAME")?.let {
                    binding.tvName.text = it
                }
            }
        }

    private fun goToFindActivity() {
    }

    /**
     * On a connected state it requests the device name; the reply reaches tvName through the
     * devNameLd observer.
     */
    private fun updateState(device: BluetoothDevice) {
        val isCon = moreSettingVm.isDeviceCon(device)
        if (isCon) {
            moreSettingVm.getName()
        }
    }

    /**
     * Shows a confirm dialog with a visible title and no cancel button, leaving a single
     * acknowledgement action.
     */
    private fun showRenameOkDialog(title: String, hint: String) {
        val dialog = ConfirmDialog()
        dialog.setTitleVisibility(true)
        dialog.setTitle(title)
        dialog.setTvMsg(hint)
        dialog.setShowCancelButton(false)
        dialog.showDialog(supportFragmentManager)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread so UI state can be changed directly. Type 100 stores the
     * carried Activity and turns on the keep-UI-while-disconnected state, type 101 turns that
     * state off, and type 102 replaces the battery cache; other types are ignored. A type 102
     * event whose obj is not a BatteryInfo clears the cache to null, which disables the MC03
     * battery check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        Log.e(getTAG(), "onMessageEvent: " + event.type)
        when (event.type) {
            100 -> {
                currentSaveActivity = event.obj as? Activity
                setDisconnectedKeepUiState(true)
            }

            101 -> {
                setDisconnectedKeepUiState(false)
            }

            102 -> {
                val battery = event.obj as? BatteryInfo
                LogUtil.info(getTAG(), "电量改变上报：battery=$battery")
                batteryInfo = battery
            }
        }
    }

    // 监听恢复界面的返回结果
    private val recoverLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                //传递解绑结果
                setResult(RESULT_OK, Intent().putExtra("unbind", true))
                // Any result other than RESULT_OK keeps this screen open with no result set.
                finish()
            }
        }


}
