/*
 * Drives the device home page. It decides from the product which rows are visible, reads the
 * device's current states one at a time, and mirrors each view model LiveData into the matching
 * switch or label. Taps either ask the view model to change a setting or open a sub-screen with
 * the Bluetooth device and stored entity attached. Switches are toggled from the view's own
 * isSelected flag, which only the observers set, so the icon changes once the view model reports
 * the new state. Results from the more-settings and in-ear screens and EventBus messages update
 * the page afterwards.
 */
package com.quavidex.desheng.rm

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.DefaultSwitchCommand
import com.quavidex.desheng.constant.NoiseMode
import com.quavidex.desheng.constant.NoiseStyle
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.constant.SwitchType
import com.quavidex.desheng.databinding.ActivityDeviceBinding
import com.quavidex.desheng.dev.activity.DrainActivity
import com.quavidex.desheng.dev.activity.InEarDetectionActivity
import com.quavidex.desheng.dev.activity.KeyActivityMC01
import com.quavidex.desheng.dev.activity.MoreSettingActivity
import com.quavidex.desheng.dev.activity.SoundEffectActivity
import com.quavidex.desheng.dev.dialog.SwitchLDACHintDialog
import com.quavidex.desheng.main.activity.MaintenanceGuideActivity
import com.quavidex.desheng.main.data.HealthTime
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.dialog.PickerDialogFragment
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.rm.model.BatteryData
import com.selviro.ai.FeatureAi
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home screen of the newer products (every model the older dev screens do not handle): battery,
 * noise mode, switches, and the rows to the rm feature screens. Rows show only for the features
 * the product supports.
 */
class DeviceActivity : BaseDeviceActivity<ActivityDeviceBinding>() {

    /**
     * Looked up once from the stored model number. It is null when the entity or its model is
     * unknown, which hides every optional row and skips every optional read.
     */
    private val product by lazy { Product.findProductById(deviceEntity?.modelInt) }
    /**
     * Created up front so show10SecondDialog and onConnectStateChange can check isAdded before
     * showing or dismissing this one instance.
     */
    private var switchLDACDialog: SwitchLDACHintDialog? = SwitchLDACHintDialog()
    /**
     * Main-thread handler used only for the 10-second LDAC timeout; it is cleared before each new
     * timeout and in onDestroy.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set when the user taps the AI row, so a licence that arrives later opens the assistant only
     * if it was asked for; startAi clears it.
     */
    private var aiRequested = false

    // 设备解绑: MoreSetting answers unbind=true, the device is removed and the page closes
    private val moreLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != RESULT_OK || result.data?.getBooleanExtra("unbind", false) != true) return@registerForActivityResult
        // Without a stored entity there is nothing to remove, so the page just closes.
        val entity = deviceEntity ?: return@registerForActivityResult finish()
        // Other screens learn of the removal; the message type depends on whether a user is logged
        // in.
        EventBus.getDefault().post(MsgEvent(entity, if (UserManager.isLogin()) MsgEvent.DEV_REMOVE else MsgEvent.DEV_REMOVE_VISITOR))
        // Removing through the view model needs the Bluetooth device, so that step is skipped when
        // none is held; the page closes either way.
        mConnectDev?.let { mViewModel.removeDev(it, entity) }
        finish()
    }

    /**
     * Re-reads the in-ear setting after the detection screen returns OK, so the label shows what
     * the device now holds.
     */
    private val inEarLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) mViewModel.getInEarSwitch()
    }

    override fun getBindingView(): ActivityDeviceBinding = ActivityDeviceBinding.inflate(layoutInflater)

    override fun useEventBus(): Boolean = true

    override fun initView() {
        val p = product
        // The stored device name wins over the product's default name; devNameLd replaces it once
        // the device reports its own.
        binding.title.tvTile.text = deviceEntity?.devName ?: p?.nameStr
        binding.title.imgBack.setOnClickListener { finish() }
        binding.imgIcon.setImageResource(p?.imgId ?: R.mipmap.avatar_ic)
        // The image banner is filled only when the product supplies an image list.
        p?.getProductImgList()?.let { images ->
            binding.vpDeviceImg.setAdapter(object : BannerImageAdapter<Int>(images) {
                override fun onBindView(holder: BannerImageHolder, data: Int, position: Int, size: Int) {
                    holder.imageView.setImageResource(data)
                }
            })
        }
        show(binding.clNoise, p?.getNoiseModeList() != null)
        show(binding.llTransparentNoise, p?.getNoiseModeList()?.contains(NoiseMode.TRANSPARENCY) == true)
        show(binding.clNoiseStyle, p?.isSupportNoiseStyle() == true)
        show(binding.clAntiWindNoise, p?.isSupportAntiWindNoise() == true)
        show(binding.clDelay2, p?.isSupportLowLatency() == true)
        // The game row is hidden for every product.
        show(binding.clGame, false)
        show(binding.clBassBoost, p?.isSupportBassBoost() == true)
        show(binding.clSpatialSound, p?.isSupportSpatialSound() == true)
        show(binding.clDoubleDevice, p?.isSupportDualDevice() == true)
        // LDAC and LHDC come in two forms: BUTTON shows an in-place switch and PAGE shows a row
        // that opens its own screen; any other value shows neither.
        show(binding.clLdac, p?.isSupportLDAC() == SwitchType.BUTTON)
        show(binding.clLdacPage, p?.isSupportLDAC() == SwitchType.PAGE)
        show(binding.clLhdc, p?.isSupportLHDC() == SwitchType.BUTTON)
        show(binding.clLhdcPage, p?.isSupportLHDC() == SwitchType.PAGE)
        show(binding.ivHiRes, p?.isSupportHiRes() == true)
        show(binding.clTouchMode, p?.isSupportTouchMode() == true)
        show(binding.clChildMode, p?.isSupportChildMode() == true)
        show(binding.clOfflineVoice, p?.isSupportOfflineVoice() == true)
        show(binding.clHealth, p?.isSupportHealthReminder() == true)
        show(binding.clInEarDetection, p?.isSupportInEar() == true)
        show(binding.clDrain, p?.isSupportDrainWater() == true)
        show(binding.clSoundEffect, p?.getSoundEffectItems() != null)
        show(binding.clAi, p?.isSupportAI() == true)
        show(binding.llBatteryCase, p?.isSupportBatteryCase() == true)
        initObservers()
    }

    private fun show(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun initObservers() {
        mViewModel.batteryDataLiveData.observe(this) { updateBattery(it) }
        // Each noise button and icon is selected only when the reported mode matches it, so at
        // most one of the three lights up.
        mViewModel.noiseModeLiveData.observe(this) { mode ->
            binding.llCloseNoise.isSelected = mode == NoiseMode.CLOSE
            binding.llOpenNoise.isSelected = mode == NoiseMode.OPEN
            binding.llTransparentNoise.isSelected = mode == NoiseMode.TRANSPARENCY
            binding.ivNoiseClose.isSelected = mode == NoiseMode.CLOSE
            binding.ivNoiseOpen.isSelected = mode == NoiseMode.OPEN
            binding.ivTransparentClose.isSelected = mode == NoiseMode.TRANSPARENCY
        }
        mViewModel.noiseStyleLiveData.observe(this) { binding.tvNoiseStyle.text = getString(it.nameId) }
        mViewModel.antiWindNoiseLiveData.observe(this) {
            // A null reading shows the OFF text, the same as false.
            binding.tvAntiWindNoise.text = getString(if (it == true) DefaultSwitchCommand.ON.nameId else DefaultSwitchCommand.OFF.nameId)
        }
        // For each switch here and below, a null value counts as off.
        mViewModel.lowDelayMode.observe(this) { binding.imgDelay2Switch.isSelected = it == true }
        mViewModel.bassBoostMode.observe(this) { binding.imgBassBoost.isSelected = it == true }
        mViewModel.spatialSound.observe(this) { binding.imgSpatialSound.isSelected = it == true }
        mViewModel.ldacMode.observe(this) {
            binding.imgClLdac.isSelected = it == true
            binding.tvLdacPage.text = getString(if (it == true) DefaultSwitchCommand.ON.nameId else DefaultSwitchCommand.OFF.nameId)
        }
        mViewModel.lhdcMode.observe(this) {
            binding.imgClLhdc.isSelected = it == true
            binding.tvLhdcPage.text = getString(if (it == true) DefaultSwitchCommand.ON.nameId else DefaultSwitchCommand.OFF.nameId)
        }
        mViewModel.dualDeviceMode.observe(this) { binding.imgClDoubleDevice.isSelected = it == true }
        mViewModel.touchLiveData.observe(this) { binding.imgClTouchMode.isSelected = it == true }
        mViewModel.childModeLiveData.observe(this) { binding.imgClChildMode.isSelected = it == true }
        mViewModel.offlineVoiceLiveData.observe(this) { binding.imgOfflineVoice.isSelected = it == true }
        mViewModel.eqMode.observe(this) { binding.tvEq.text = getString(it.nameId) }
        // A null sound effect leaves the previous text in place.
        mViewModel.soundEffectMode.observe(this) { mode -> mode?.let { binding.tvSoundEffect.text = getString(it.nameStrId) } }
        // A reminder value with no matching HealthTime clears the label.
        mViewModel.healthWarn.observe(this) { binding.tvTime.text = HealthTime.findTimeToHealthTime(it)?.toString() ?: "" }
        // After a successful set, the reminder is read back so the label shows the device's value.
        mViewModel.healthWarnSetResult.observe(this) { if (it) mViewModel.getHealthWarn_2() }
        mViewModel.inEarState.observe(this) { binding.tvInEar.text = mViewModel.getInEarName(this, it) }
        mViewModel.devNameLd.observe(this) { binding.title.tvTile.text = it }
        // The licence arrives some time after getAiLicense is called and opens the assistant only
        // while aiRequested is set.
        mViewModel.mAiLicenseStr.observe(this) { if (aiRequested) startAi() }
    }

    private fun updateBattery(data: BatteryData) {
        // Levels arrive as signed bytes, so a byte above 127 turns negative after toInt and shows
        // "-".
        setBattery(binding.imgBatteryLeft, binding.tvBatteryLeft, data.leftValue.toInt(), data.leftCharge.state)
        setBattery(binding.imgBatteryRight, binding.tvBatteryRight, data.rightValue.toInt(), data.rightCharge.state)
        setBattery(binding.imgBatteryCase, binding.tvBatteryCase, data.boxValue.toInt(), data.boxCharge.state)
        // 单耳使用时只显示有电量的一侧
        val single = (data.leftValue <= 0) != (data.rightValue <= 0)
        // single is true when exactly one earbud reports a level above zero. Left 80 with right 0
        // shows only the left side. Both at 0, or both above 0, shows the pair.
        show(binding.clBatterySingle, single)
        show(binding.clBattery, !single)
        if (single) {
            // A level of 0 or below counts as absent, so the side shown is the one above zero.
            val left = data.leftValue > 0
            setBattery(binding.imgBatterySingle, binding.tvBatterySingle,
                if (left) data.leftValue.toInt() else data.rightValue.toInt(),
                if (left) data.leftCharge.state else data.rightCharge.state)
        }
    }

    /** Same level buckets as the older product screens; a value out of 0..100 shows "-". */
    private fun setBattery(img: ImageView, tv: android.widget.TextView, value: Int, charging: Boolean) {
        tv.text = if (value in 0..100) "$value%" else "-"
        img.setImageResource(
            when {
                // Charging overrides the level icon, even for an out-of-range value.
                charging -> R.mipmap.power_charge
                // Resource 0 clears the image.
                value !in 0..100 -> 0
                // Buckets by upper bound: 18 shows power_20, 55 shows power_60, and 96 shows
                // power_100.
                value <= 5 -> R.mipmap.power_0
                value <= 20 -> R.mipmap.power_20
                value <= 40 -> R.mipmap.power_40
                value <= 70 -> R.mipmap.power_60
                value <= 95 -> R.mipmap.power_80
                else -> R.mipmap.power_100
            }
        )
    }

    override fun initListener() {
        binding.llCloseNoise.setOnClickListener { mViewModel.switchNoise(NoiseMode.CLOSE) }
        binding.llOpenNoise.setOnClickListener { mViewModel.switchNoise(NoiseMode.OPEN) }
        binding.llTransparentNoise.setOnClickListener { mViewModel.switchNoise(NoiseMode.TRANSPARENCY) }
        binding.clNoiseStyle.setOnClickListener {
            // The current style goes over as an ordinal, or null if nothing has been read; a
            // TYPE_NOISE_STYLE message in onMessageEvent sends the chosen style to the device.
            ItemSelectActivity.start(this, ItemSelectActivity.ITEM_TYPE_NOISE_STYLE, mViewModel.noiseStyleLiveData.value?.ordinal)
        }
        binding.clAntiWindNoise.setOnClickListener {
            ItemSelectActivity.start(this, ItemSelectActivity.ITEM_TYPE_ANTI_WIND_NOISE,
                if (mViewModel.antiWindNoiseLiveData.value == true) DefaultSwitchCommand.ON.ordinal else DefaultSwitchCommand.OFF.ordinal)
        }
        // Each switch sends the opposite of its current selection; the icon only flips when the
        // view model publishes the new state.
        binding.imgDelay2Switch.setOnClickListener { mViewModel.switchDelay(!binding.imgDelay2Switch.isSelected) }
        // 重低音、空间音效与低延迟互斥: 开启时随后关闭低延迟
        binding.imgBassBoost.setOnClickListener {
            val open = !binding.imgBassBoost.isSelected
            mViewModel.switchBassBoost(open)
            // The follow-up runs only when bass boost is being turned on while low latency is on.
            // It runs in lifecycleScope, so it is cancelled with the activity.
            if (open && binding.imgDelay2Switch.isSelected) lifecycleScope.launch { initListener5Delay() }
        }
        binding.imgSpatialSound.setOnClickListener {
            val open = !binding.imgSpatialSound.isSelected
            mViewModel.switchSpatialSoundOrDefault(open)
            if (open && binding.imgDelay2Switch.isSelected) lifecycleScope.launch { initListener8Delay() }
        }
        // LDAC 与双设备连接互斥, 切换前提示
        binding.imgClLdac.setOnClickListener {
            // Turning LDAC on while dual device is on asks for confirmation first. In every other
            // case the 10-second hint is shown and the toggle is sent at once.
            if (!binding.imgClLdac.isSelected && binding.imgClDoubleDevice.isSelected) {
                confirm(R.string.dev_detail_LDAC, R.string.ldac_open_hint) { lifecycleScope.launch { showOpenLdacHintDelay() } }
            } else {
                // The hint is set up before the switch is sent, so the page already keeps its
                // state when the link drops.
                show10SecondDialog()
                mViewModel.switchLDAC(!binding.imgClLdac.isSelected)
            }
        }
        binding.imgClDoubleDevice.setOnClickListener {
            // Turning dual device on while LDAC is on needs confirmation. Turning it off, or
            // turning it on with LDAC off, is sent directly.
            if (!binding.imgClDoubleDevice.isSelected && binding.imgClLdac.isSelected) {
                confirm(R.string.dev_detail_double_device, R.string.ldac_close_hint) { lifecycleScope.launch { showCloseLdacHintDelay() } }
            } else {
                mViewModel.switchDualDevice(!binding.imgClDoubleDevice.isSelected)
            }
        }
        binding.imgClLhdc.setOnClickListener { mViewModel.switchLHDC(!binding.imgClLhdc.isSelected) }
        binding.imgClTouchMode.setOnClickListener { mViewModel.switchTouchMode(!binding.imgClTouchMode.isSelected) }
        binding.imgClChildMode.setOnClickListener { mViewModel.switchChildMode(!binding.imgClChildMode.isSelected) }
        binding.imgOfflineVoice.setOnClickListener { mViewModel.switchOfflineVoice(!binding.imgOfflineVoice.isSelected) }
        // The EQ screen receives the last mode read, which is null before readEq has answered.
        binding.clEq.setOnClickListener { EqActivity.startActivity(this, mConnectDev, deviceEntity, mViewModel.eqMode.value) }
        binding.clLdacPage.setOnClickListener { LDACActivity.startActivity(this, mConnectDev, deviceEntity) }
        binding.clLhdcPage.setOnClickListener { LHDCActivity.startActivity(this, mConnectDev, deviceEntity) }
        binding.clKey.setOnClickListener { startActivity(devIntent(KeyActivityMC01::class.java)) }
        binding.clSoundEffect.setOnClickListener { startActivity(devIntent(SoundEffectActivity::class.java)) }
        binding.clDrain.setOnClickListener {
            // The drain screen also receives the model number, which may be null.
            startActivity(devIntent(DrainActivity::class.java).putExtra("EXTRA_DEV_MODEL", deviceEntity?.modelInt))
        }
        binding.clInEarDetection.setOnClickListener {
            // -1 is sent when the in-ear state has not been read yet.
            inEarLaunch.launch(devIntent(InEarDetectionActivity::class.java)
                .putExtra("title", getString(R.string.dev_detail_detection))
                .putExtra("sel", mViewModel.inEarState.value ?: -1))
        }
        binding.clHealth.setOnClickListener { showHealthPicker() }
        binding.clPdf.setOnClickListener { startActivity(Intent(this, MaintenanceGuideActivity::class.java)) }
        binding.clMore.setOnClickListener {
            // Started for a result so an unbind answer reaches moreLaunch and closes this page.
            moreLaunch.launch(devIntent(MoreSettingActivity::class.java).putExtra("EXTRA_DEV_MODEL", deviceEntity?.modelInt))
        }
        binding.clAi.setOnClickListener {
            // The tap is remembered before anything else so the licence observer can open the
            // assistant when a requested licence arrives.
            aiRequested = true
            // A licence already held opens the assistant at once; otherwise it is fetched and the
            // observer finishes the job.
            if (mViewModel.mAiLicenseStr.value != null) startAi() else mViewModel.getAiLicense()
        }
    }

    /**
     * Every sub-screen gets the connected Bluetooth device and the stored entity under these extra
     * keys; either may be null.
     */
    private fun devIntent(cls: Class<*>): Intent =
        Intent(this, cls).putExtra("btDevice", mConnectDev).putExtra("device", deviceEntity)

    private fun confirm(titleId: Int, msgId: Int, onConfirm: () -> Unit) {
        val dialog = ConfirmDialog()
        dialog.setTitleVisibility(true)
        dialog.setTitle(getString(titleId))
        dialog.setTvMsg(getString(msgId))
        dialog.setRightListener { onConfirm() }
        dialog.showDialog(supportFragmentManager)
    }

    private fun showHealthPicker() {
        val picker = PickerDialogFragment()
        picker.setTitle(getString(R.string.dev_detail_health))
        picker.setData(PickerDialogFragment.getHealthData())
        // Preselects the current reminder when it matches a HealthTime; otherwise the picker keeps
        // its own default position.
        HealthTime.findTimeToHealthTime(mViewModel.healthWarn.value)?.let { picker.setDefaultPosition(it) }
        // The picked entry's command goes to the device, and healthWarnSetResult then triggers a
        // read-back.
        picker.setSelectedListener { _, data -> mViewModel.setHealthWarn(data.getCommandId()) }
        picker.show(supportFragmentManager, getTAG())
    }

    /** The licence read from the earbuds opens the AI assistant for this device. */
    private fun startAi() {
        // Returns without clearing aiRequested when no licence is held, so a licence that arrives
        // later still opens the assistant.
        val licence = mViewModel.mAiLicenseStr.value ?: return
        aiRequested = false
        // The live connection's address is preferred, with the stored MAC as the fallback.
        FeatureAi.getInstance()
            .setDeviceId(mConnectDev?.address ?: deviceEntity?.btMac)
            .setDeviceModel("8984", "39", "12")
            .setDeviceAuthInfo("39", "12", licence)
        FeatureAi.getInstance().startAIHome()
    }

    /** While LDAC switches the earbuds reconnect: keep the page and show the hint for 10 s. */
    fun show10SecondDialog() {
        setDisconnectedKeepUiState(true)
        // Cancelling the earlier timeout first means each LDAC toggle restarts the full 10 s.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({
            setDisconnectedKeepUiState(false)
            // Dismisses only if the dialog is still showing and the activity is alive, because a
            // reconnect may already have dismissed it.
            if (switchLDACDialog?.isAdded == true && !isDestroyed) switchLDACDialog?.dismiss()
        }, 10000)
        // isAdded keeps the same fragment instance from being shown twice.
        if (switchLDACDialog?.isAdded != true && !isDestroyed) switchLDACDialog?.show(supportFragmentManager, getTAG())
    }

    override fun initData() {
        // 逐条读取设备状态, 间隔 100 ms
        lifecycleScope.launch {
            val p = product
            // Battery, EQ and name are read for every product; the other reads are added only for
            // supported features.
            val reads = mutableListOf<() -> Unit>({ mViewModel.readBattery() }, { mViewModel.readEq() }, { mViewModel.getName() })
            if (p?.getNoiseModeList() != null) reads += { mViewModel.readNoise() }
            if (p?.isSupportNoiseStyle() == true) reads += { mViewModel.readNoiseStyle() }
            if (p?.isSupportAntiWindNoise() == true) reads += { mViewModel.readAntiWindNoise() }
            if (p?.isSupportLowLatency() == true) reads += { mViewModel.readLowDelay() }
            if (p?.isSupportBassBoost() == true) reads += { mViewModel.readBassBoost() }
            // LDAC and LHDC are read for both the BUTTON and PAGE forms, skipping a null product
            // and NOT_SUPPORT.
            if (p?.isSupportLDAC() != null && p.isSupportLDAC() != SwitchType.NOT_SUPPORT) reads += { mViewModel.readLDAC() }
            if (p?.isSupportLHDC() != null && p.isSupportLHDC() != SwitchType.NOT_SUPPORT) reads += { mViewModel.readLHDC() }
            if (p?.isSupportDualDevice() == true) reads += { mViewModel.readDualDevice() }
            if (p?.isSupportTouchMode() == true) reads += { mViewModel.readTouchMode() }
            if (p?.isSupportChildMode() == true) reads += { mViewModel.readChildMode() }
            if (p?.isSupportOfflineVoice() == true) reads += { mViewModel.readOfflineVoice() }
            if (p?.isSupportHealthReminder() == true) reads += { mViewModel.getHealthWarn_2() }
            if (p?.isSupportInEar() == true) reads += { mViewModel.getInEarSwitch() }
            if (p?.getSoundEffectItems() != null) reads += { mViewModel.readSoundEffect() }
            // Sends each read, then waits 100 ms before the next. The most reads there can be, 17,
            // take about 1.7 s. Cancelling lifecycleScope on destroy stops the loop at the next
            // delay.
            for (read in reads) {
                read()
                delay(100)
            }
        }
    }

    override fun onConnectStateChange(isConnect: Boolean) {
        binding.tvConnectState.text = getString(if (isConnect) R.string.main_dev_connected else R.string.main_dev_disconnected)
        binding.imgConnect.visibility = if (isConnect) View.VISIBLE else View.GONE
        if (isConnect) {
            // A reconnect ends the LDAC hint before its timeout. The pending timeout still fires
            // later and clears the keep-state flag.
            if (switchLDACDialog?.isAdded == true) switchLDACDialog?.dismiss()
            // Each reconnect starts a fresh round of reads, so settings changed while disconnected
            // are picked up.
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending LDAC timeout so it cannot run against a destroyed page.
        mHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: MsgEvent) {
        when (msg.msgType) {
            // Any removal message closes this page, whichever device it names.
            MsgEvent.DEV_REMOVE -> finish()
            // The new name is also stored on the shared entity, so sub-screens opened later
            // receive it through devIntent.
            MsgEvent.DEV_MODIFY_NAME -> msg.deviceEntity?.devName?.let {
                deviceEntity?.devName = it
                binding.title.tvTile.text = it
            }
            MsgEvent.EQ_MODE -> (msg.data as? DefaultEqGain)?.let { binding.tvEq.text = getString(it.nameId) }
            // Choices made on the selection screens are sent to the device through the view model;
            // the labels change only when the observers receive the device's state.
            MsgEvent.TYPE_NOISE_STYLE -> (msg.data as? NoiseStyle)?.let { mViewModel.setNoiseStyle(it) }
            MsgEvent.TYPE_ANTI_WIND_NOISE -> (msg.data as? DefaultSwitchCommand)?.let { mViewModel.switchAntiWindNoise(it.state) }
        }
    }
}
