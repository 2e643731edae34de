/*
 * Detail screen for one connected earbud device: it shows connection state, battery levels, sound
 * mode, EQ name and the low-latency and dual-device switches, and it offers firmware updates. On
 * setup, initView wires the click handlers, initVm attaches observers to deviceVm and otaVm
 * LiveData, and initData writes the connection text. If the device is connected, initData also
 * starts readState. readState sends six reads to the device 100 ms apart, and their replies come
 * back through the LiveData observers that update the views. The disposable field holds that read
 * sequence so updateState and onDestroy can cancel it. EventBus delivers removal, rename and
 * EQ-name events between onCreate and onDestroy, and the more-settings result drives unbinding.
 */
package com.quavidex.desheng.dev.activity

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.databinding.DevMc01ActivityBinding
import com.quavidex.desheng.dev.bean.BatteryInfo
import com.quavidex.desheng.dev.vm.Mc01Vm
import com.quavidex.desheng.dev.vm.OtaVmDm02
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.eventbus.DeviceName
import com.quavidex.desheng.main.eventbus.EqNameEvent
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.desheng.rm.OtaActivity
import com.selviro.ai.FeatureAi
import com.selviro.ai.data.response.UserInfo
import com.selviro.ai.manager.LoginManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MC01Activity : BaseDeviceActivity<DevMc01ActivityBinding>() {

    /**
     * Holds the read sequence started by readState. The sequence sets it back to null itself after
     * step 4, and updateState and onDestroy dispose it if it is still running.
     */
    var disposable: Disposable? = null
    private val TAG = "MC01Activity"
    override fun getTAG(): String = TAG
    private val deviceVm: Mc01Vm by viewModels()
    private val otaVm: OtaVmDm02 by viewModels()
    /**
     * Opens the more-settings screen. Only an OK result whose "unbind" extra is true removes the
     * device; any other result is ignored.
     */
    private val moreLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) {
                return@registerForActivityResult
            }
            // 设备解绑
            val data = result.data
            // data may be null, so unbind is a nullable Boolean. Comparing with true treats null
            // and false the same way.
            val unbind = data?.getBooleanExtra("unbind", false)
            if (unbind == true) {
                // The logged-in path posts DEV_REMOVE, removes the device through the view model
                // and records the unbind in the database. The visitor path posts
                // DEV_REMOVE_VISITOR and only calls DeviceManager.removeDev. This activity is
                // registered for DEV_REMOVE, so its own post also reaches onMessageEvent, which
                // finishes it.
                if (UserManager.isLogin()) {
                    EventBus.getDefault().post(MsgEvent().apply {
                        msgType = MsgEvent.DEV_REMOVE
                        deviceEntity = this@MC01Activity.deviceEntity
                    })
                    val bluetoothManager =
                        getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                    // getRemoteDevice builds a BluetoothDevice from the stored MAC. When
                    // deviceEntity is null the removal is skipped, but the screen still finishes.
                    if (deviceEntity != null) {
                        val device =
                            bluetoothManager.adapter.getRemoteDevice(deviceEntity!!.btMac)
                        deviceVm.removeDev(device, deviceEntity!!)
                        DeviceManager.devUnbindInsertDb(device)
                    }
                    finish()
                } else {
                    EventBus.getDefault().post(MsgEvent().apply {
                        msgType = MsgEvent.DEV_REMOVE_VISITOR
                        deviceEntity = this@MC01Activity.deviceEntity
                    })
                    val bluetoothManager =
                        getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                    if (deviceEntity != null) {
                        val device =
                            bluetoothManager.adapter.getRemoteDevice(deviceEntity!!.btMac)
                        DeviceManager.removeDev(device)
                    }
                    finish()
                }
            }
        }

    override fun getBindingView() = DevMc01ActivityBinding.inflate(layoutInflater)

    /**
     * The order matters: observers are attached in initVm before initData can start readState, so
     * replies to those reads always find an observer waiting.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
        initData()
    }

    /**
     * Also called from updateState whenever stateLd reports this device as connected. The text
     * reads the connected or disconnected label, two spaces, the MAC label, then the address in
     * parentheses. Only the connected branch starts the device reads.
     */
    fun initData() {
        Log.i(TAG, "initData:${connectDev?.address}")
        deviceVm.initState()
        if (deviceVm.isDeviceCon(connectDev?.address)) {
            binding.tvConnectState.text = getString(R.string.main_dev_connected) +
                    "  " + getString(R.string.dev_mac_address) + '(' + connectDev?.address + ')'
            binding.imgConnect.visibility = View.VISIBLE
            readState()
        } else {
            binding.tvConnectState.text = getString(R.string.main_dev_disconnected) +
                    "  " + getString(R.string.dev_mac_address) + '(' + connectDev?.address + ')'
            binding.imgConnect.visibility = View.GONE
        }
    }

    private fun initView() {
        binding.title.tvTile.setText(deviceEntity?.devName)
        // Every control here except back and more returns early when the device is not connected,
        // so taps do nothing offline.
        binding.imgDelaySwitch.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            deviceVm.switchDelay()
        }
        binding.title.imgBack.setOnClickListener { finish() }
        binding.clEq.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            // 跳转到 EQ 页面
            val intent = Intent(this, EqActivityMC01::class.java)
            intent.putExtra("btDevice", connectDev)
            startActivity(intent)
        }
        binding.clKey.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            val intent = Intent(this, KeyActivityMC01::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            startActivity(intent)
        }
        binding.clAi.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }

            // Only requests the license. The AI screen opens later, from aiLicenseGo, when the
            // mAiLicenseStr observer fires.
            deviceVm.getAiLicense()
        }
        // There is no connection check here, so the settings screen opens even when disconnected.
        // Its result is handled by moreLaunch.
        binding.clMore.setOnClickListener {
            val intent = Intent(this, MoreSettingActivity::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            intent.putExtra("EXTRA_DEV_MODEL", Protocol.MODE_MC01_1)
            moreLaunch.launch(intent)
        }
        binding.tvTime.visibility = View.GONE
        // Sends the opposite of the icon's current state. The icon itself changes only when
        // dualDeviceMode reports the new value back, not on the tap.
        binding.imgClDoubleDevice.setOnClickListener {
            deviceVm.switchDualDevice(!binding.imgClDoubleDevice.isSelected)
        }
    }

    /**
     * Turning dual-device off goes straight to the view model. Turning it on asks for confirmation
     * first and sends the switch only from the dialog's right button.
     */
    private fun showOpenDualHintDialog() {
        if (binding.imgClDoubleDevice.isSelected) {
            deviceVm.switchDualDevice(!binding.imgClDoubleDevice.isSelected)
        } else {
            val dialog = ConfirmDialog()
            dialog.setTitleVisibility(true)
            dialog.setTitle(getString(R.string.dev_detail_double_device))
            dialog.setTvMsg(getString(R.string.dual_open_hint))
            dialog.setRightListener {
                deviceVm.switchDualDevice(!binding.imgClDoubleDevice.isSelected)
            }
            dialog.showDialog(supportFragmentManager)
        }
    }

    private fun initVm() {
        super.initVm(deviceVm)
        deviceVm.setDevice(connectDev)
        deviceVm.devNameLd.observe(this) {
            deviceEntity?.devName = it
            binding.title.tvTile.text = it
        }
        deviceVm.batteryLd.observe(this) {
            updateBattery(it)
        }
        deviceVm.mAiLicenseStr.observe(this) {
            aiLicenseGo()
        }
        // Mode codes: 1 selects music, 2 game and 4 movie. All three are cleared first, so any
        // other value leaves none selected.
        deviceVm.modeLd.observe(this) {
            binding.imgMusicMode.isSelected = false
            binding.imgGameMode.isSelected = false
            binding.imgMovieMode.isSelected = false
            when (it) {
                1 -> binding.imgMusicMode.isSelected = true
                2 -> binding.imgGameMode.isSelected = true
                4 -> binding.imgMovieMode.isSelected = true
            }
        }
        deviceVm.lowDelayLd.observe(this) {
            binding.imgDelaySwitch.isSelected = it
        }
        deviceVm.eqModeGetLd.observe(this) {
            binding.tvEq.text = deviceVm.getEqMode(this)
        }
        // stateLd is nullable, so no observer is attached when it is null. Events for other
        // addresses are dropped.
        deviceVm.stateLd?.observe(this) {
            if (it.address != connectDev?.address) return@observe
            updateState(it)
        }

        // init ota
        otaVm.setDevice(connectDev)
        // Shows the update dialog only when the version check reports that the device is not on
        // the newest firmware.
        otaVm.isNewestLd.observe(this) {
            if (!it) {
                // 有新版本信息
                onOtaVersionUpdate()
            }
        }
        // When the device firmware version arrives, it is compared with whatever server version
        // otaBean holds at that moment. The result is published through isNewestLd.
        otaVm.firmwareVersionLd.observe(this) {
            otaVm.hasNewVersion(it, otaVm.otaBean?.version)
        }
        deviceVm.dualDeviceMode.observe(this) {
            binding.imgClDoubleDevice.isSelected = it
        }
    }

    /**
     * Disposes any read sequence still running so the readState started by initData does not
     * overlap it, then asks the device for its name.
     */
    private fun updateState(device: BluetoothDevice) {
        if (deviceVm.isDeviceCon(device)) {
            if (disposable?.isDisposed == false) {
                disposable?.dispose()
            }
            initData()
            deviceVm.getName()
        }
    }

    /**
     * Text is always set first, and only the case shows text without an icon. Icon rules: charging
     * overrides level; below 0 clears the icon but keeps text such as "-1%"; 18 gives power_20; 71
     * gives power_80; 96 gives power_100; above 100 clears the icon and sets the text to "-".
     */
    private fun updateBattery(batteryInfo: BatteryInfo) {
        // 左机
        binding.tvBatteryLeft.text = "${batteryInfo.batteryL}%"
        // 右机
        binding.tvBatteryRight.text = "${batteryInfo.batteryR}%"
        // 充电盒
        binding.tvBatteryCase.text = "${batteryInfo.batteryC}%"

        // Left earbud icon; the same threshold chain is repeated for the right earbud below.
        if (batteryInfo.chargeL) {
            binding.imgBatteryLeft.setImageResource(R.mipmap.power_charge)
        } else if (batteryInfo.batteryL < 0) {
            binding.imgBatteryLeft.setImageResource(0)
        } else if (batteryInfo.batteryL <= 5) {
            binding.imgBatteryLeft.setImageResource(R.mipmap.power_0)
        } else if (batteryInfo.batteryL <= 20) {
            binding.imgBatteryLeft.setImageResource(R.mipmap.power_20)
        } else if (batteryInfo.batteryL <= 40) {
            binding.imgBatteryLeft.setImageResource(R.mipmap.power_40)
        } else if (batteryInfo.batteryL <= 70) {
            binding.imgBatteryLeft.setImageResource(R.mipmap.power_60)
        } else if (batteryInfo.batteryL <= 95) {
            binding.imgBatteryLeft.setImageResource(R.mipmap.power_80)
        } else if (batteryInfo.batteryL <= 100) {
            binding.imgBatteryLeft.setImageResource(R.mipmap.power_100)
        } else {
            binding.imgBatteryLeft.setImageResource(0)
            binding.tvBatteryLeft.text = "-"
        }

        if (batteryInfo.chargeR) {
            binding.imgBatteryRight.setImageResource(R.mipmap.power_charge)
        } else if (batteryInfo.batteryR < 0) {
            binding.imgBatteryRight.setImageResource(0)
        } else if (batteryInfo.batteryR <= 5) {
            binding.imgBatteryRight.setImageResource(R.mipmap.power_0)
        } else if (batteryInfo.batteryR <= 20) {
            binding.imgBatteryRight.setImageResource(R.mipmap.power_20)
        } else if (batteryInfo.batteryR <= 40) {
            binding.imgBatteryRight.setImageResource(R.mipmap.power_40)
        } else if (batteryInfo.batteryR <= 70) {
            binding.imgBatteryRight.setImageResource(R.mipmap.power_60)
        } else if (batteryInfo.batteryR <= 95) {
            binding.imgBatteryRight.setImageResource(R.mipmap.power_80)
        } else if (batteryInfo.batteryR <= 100) {
            binding.imgBatteryRight.setImageResource(R.mipmap.power_100)
        } else {
            binding.imgBatteryRight.setImageResource(0)
            binding.tvBatteryRight.text = "-"
        }
    }

    /**
     * Does nothing when no license is held. Otherwise it configures FeatureAi with the device MAC;
     * the !! throws if deviceEntity is null. The user name is the logged-in user's phone when
     * present, otherwise the Android ID.
     */
    private fun aiLicenseGo() {
        if (deviceVm.mAiLicenseStr.value != null) {
            FeatureAi.getInstance()
                .setDeviceId(deviceEntity!!.btMac)
                .setDeviceModel("8984", "39", "12")
                .setDeviceAuthInfo("39", "12", deviceVm.mAiLicenseStr.value)
            val userInfo = UserInfo().apply {
                var userId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                UserManager.getUserInfo()?.let {
                    it.phone?.let { phone ->
                        userId = phone
                    }
                }
                setUserName(userId)
            }
            LoginManager.getInstance().setLogin(true)
            LoginManager.getInstance().setUserInfo(userInfo)
            FeatureAi.getInstance().startAIHome()
        }
    }

    private fun readState() {
        // seq captures this sequence's own Disposable. Step 4 then clears the field only if it
        // still points at this sequence, and leaves a newer sequence untouched.
        lateinit var seq: Disposable
        // intervalRange(0, 6, 0, 100 ms) emits 0 through 5: the first at once, then one every 100
        // ms, so the six reads are spaced out and the last fires at about 500 ms. All of them run
        // off the main thread.
        disposable = Observable.intervalRange(0, 6, 0, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe {
                when (it.toInt()) {
                    0 -> {
                        // 读取电量数据
                        deviceVm.readBattery()
                    }
                    1 -> {
                        // 读取音效
                        deviceVm.readEqEnable()
                    }
                    2 -> {
                        // 读取模式
                        deviceVm.readMode()
                    }
                    3 -> {
                        // 读取音画同步
                        deviceVm.readDelay()
                    }
                    4 -> {
                        deviceVm.readDualDevice()
                        // Runs on the UI thread because the field is also touched there. After
                        // this, disposable is null, so step 5 still runs but can no longer be
                        // cancelled by updateState or onDestroy.
                        runOnUiThread { if (disposable === seq) disposable = null }
                    }
                    5 -> {
                        // Resets OTA state, then asks the device and the server for versions. The
                        // firmwareVersionLd observer performs the comparison.
                        otaVm.initState()
                        otaVm.versionFromDev()
                        otaVm.versionFromServer()
                    }
                }
            }.also { seq = it }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        Log.e(TAG, "onCreate")
        // Registered here and unregistered in onDestroy, so events arrive for the activity's whole
        // life, including while it is in the background.
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        Log.e(TAG, "onStart")

        super.onStart()
    }

    override fun onStop() {
        Log.e(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroy() {
        Log.e(TAG, "onDestroy")
        EventBus.getDefault().unregister(this)
        // Stops any pending reads so they do not run against a destroyed screen.
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        super.onDestroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: MsgEvent) {
        Log.e(TAG, "onMessageEvent: ${msg.msgType}")
        // DEV_REMOVE from any sender closes this screen. DEV_MODIFY_NAME copies the name into
        // deviceEntity even when null, but updates the title only when the name is non-null.
        if (msg.msgType == MsgEvent.DEV_REMOVE) {

            this@MC01Activity.finish()
        } else if (msg.msgType == MsgEvent.DEV_MODIFY_NAME) {
            val deviceName = msg.deviceEntity?.devName
            deviceEntity?.devName = deviceName
            if (deviceName != null) {
                binding.title.tvTile.text = deviceName
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: EqNameEvent) {
        // Applies the EQ name only to events tagged for this device type.
        if (msg.deviceName == DeviceName.DEVICE_MC01) {
            binding.tvEq.text = msg.eqName
        }
    }

    private fun onOtaVersionUpdate() {
        val dialog = ConfirmDialog()
        dialog.setTitleVisibility(true)
        dialog.setTitle(getString(R.string.ota_version))
        dialog.setTvMsg(getString(R.string.ota_version_msg))
        dialog.setRightListener {
            toOtaActivity()
        }
        dialog.showDialog(supportFragmentManager)

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    private fun dp2Px(dp: Float): Int {
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun toOtaActivity() {
        val modelInt = deviceEntity?.modelInt
        // Only DM02_1 models go to OtaActivityDm02. Every other model, including a null one, goes
        // to OtaActivity.
        if (modelInt != null && modelInt == Protocol.MODE_DM02_1) {
            val intent = Intent(this, OtaActivityDm02::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            this.startActivity(intent)
        } else {
            val intent = Intent(this, OtaActivity::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            this.startActivity(intent)
        }
    }

}
