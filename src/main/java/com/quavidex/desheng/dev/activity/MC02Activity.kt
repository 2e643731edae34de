/*
 * Drives the control screen for one Bluetooth headset: it shows connection state, battery, noise
 * mode, low-delay state and EQ mode from Dm02Vm LiveData, and sends noise and delay commands
 * through the same view model. Setup wires the view, then the view model, then runs initData,
 * which starts readState to fetch four readings in turn when the device is already connected. When
 * stateLd reports this device's address as connected, updateState cancels any pending read
 * sequence and runs initData again. The More screen's result and EventBus messages can both close
 * the screen. The disposable field is shared between readState, updateState and onDestroy.
 */
package com.quavidex.desheng.dev.activity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.databinding.DevDm02ActivityBinding
import com.quavidex.desheng.dev.vm.Dm02Vm
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.Protocol
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("CheckResult")
class MC02Activity : BaseDeviceActivity<DevDm02ActivityBinding>() {

    private val TAG: String = "DM02Activity"
    override fun getTAG(): String = TAG

    /**
     * Subscription of the latest readState sequence. It is disposed when a new connect event
     * arrives and in onDestroy, and the sequence clears it itself after its last step.
     */
    var disposable: Disposable? = null

    override fun getBindingView(): DevDm02ActivityBinding = DevDm02ActivityBinding.inflate(layoutInflater)

    private val deviceVm: Dm02Vm by viewModels()

    /**
     * The order matters: initVm hands connectDev to the view model through setDevice before
     * initData asks isDeviceCon and starts reads.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
        initData()
    }

    /**
     * Acts only when the result is RESULT_OK and the "unbind" extra is true, otherwise the screen
     * stays open. Logged-in users post DEV_REMOVE, remove the device through the view model and
     * record the unbind in the database. Visitors post DEV_REMOVE_VISITOR and remove it through
     * DeviceManager only. Both paths finish the screen.
     */
    private val moreLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data?.getBooleanExtra("unbind", false) == true) {
                if (UserManager.isLogin()) {
                    //已登录
                    EventBus.getDefault().post(MsgEvent().apply {
                        msgType = MsgEvent.DEV_REMOVE
                        deviceEntity = this@MC02Activity.deviceEntity
                    })

                    val bluetoothAdapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
                    // If deviceEntity is null nothing is removed, but the screen still finishes.
                    // getRemoteDevice throws IllegalArgumentException for a malformed MAC string.
                    deviceEntity?.let { deviceEntity ->
                        val remoteDevice = bluetoothAdapter.adapter.getRemoteDevice(deviceEntity.btMac)
                        deviceVm.removeDev(remoteDevice, deviceEntity)
                        DeviceManager.devUnbindInsertDb(remoteDevice)
                    }
                    finish()
                } else {
                    EventBus.getDefault().post(MsgEvent().apply {
                        msgType = MsgEvent.DEV_REMOVE_VISITOR
                        deviceEntity = this@MC02Activity.deviceEntity
                    })

                    val bluetoothAdapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
                    deviceEntity?.let { deviceEntity ->
                        val remoteDevice = bluetoothAdapter.adapter.getRemoteDevice(deviceEntity.btMac)
                        DeviceManager.removeDev(remoteDevice)
                    }
                    finish()
                }
            }
        }
    }

    /**
     * initState runs before the connection check. Only the connected branch starts readState. The
     * disconnected branch just updates the label and hides the icon.
     */
    fun initData() {
        Log.i(TAG, "initData:${connectDev?.address}")
        deviceVm.initState()
        if (deviceVm.isDeviceCon(connectDev?.address)) {
            binding.tvConnectState.text = getString(R.string.main_dev_connected)
            binding.imgConnect.visibility = View.VISIBLE
            readState()
        } else {
            binding.tvConnectState.text = getString(R.string.main_dev_disconnected)
            binding.imgConnect.visibility = View.GONE
        }
    }

    private fun initView() {
        binding.title.tvTile.text = deviceEntity?.devName
        // Noise buttons send codes 1, 2 and 3, the same mapping the noiseLd observer uses. Clicks
        // are ignored while disconnected. Selection is not changed here; it follows once noiseLd
        // reports the new mode.
        binding.imgNoiseClose.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            deviceVm.setNoise(1)
        }
        binding.imgNoiseOpen.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            deviceVm.setNoise(2)
        }
        binding.imgNoiseTransparent.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            deviceVm.setNoise(3)
        }
        binding.imgDelaySwitch.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            deviceVm.switchDelay()
        }
        binding.title.imgBack.setOnClickListener {
            finish()
        }
        binding.clEq.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            val intent = Intent(this, EqActivityDm02::class.java)
            intent.putExtra("btDevice", connectDev)
            startActivity(intent)
        }
        binding.clKey.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            val intent = Intent(this, KeyActivityDm02::class.java)
            intent.putExtra("btDevice", connectDev)
            startActivity(intent)
        }
        // Unlike EQ and key settings, More opens even when disconnected, and its result comes back
        // through moreLaunch.
        binding.clMore.setOnClickListener {
            val intent = Intent(this, MoreSettingActivity::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            intent.putExtra("EXTRA_DEV_MODEL", Protocol.MODE_DM02_1)
            moreLaunch.launch(intent)
        }
        binding.tvTime.visibility = View.GONE
    }

    private fun initVm() {
        super.initVm(deviceVm)
        deviceVm.setDevice(connectDev)
        // The new name is also written into deviceEntity, so later More launches pass the current
        // name.
        deviceVm.devNameLd.observe(this) {
            deviceEntity?.devName = it
            binding.title.tvTile.text = it
        }
        // 0xff (255) marks an unknown level: the text shows "--" and the icon is left as it was.
        // Any other value, for example 37, shows "37%" and selects power_40 unless charging.
        deviceVm.batteryLd.observe(this) {
            if (it == 0xff) {
                binding.tvBattery.text = "--"
            } else {
                binding.tvBattery.text = "$it%"
                updateBattery(deviceVm.chargingLd.value, it)
            }
        }
        // Recomputes the icon with the last known battery value, so a change in charging state
        // alone updates the icon.
        deviceVm.chargingLd.observe(this) {
            updateBattery(it, deviceVm.batteryLd.value)
        }
        // 1 = noise cancelling off, 2 = on, 3 = transparent
        deviceVm.noiseLd.observe(this) {
            when (it) {
                1 -> {
                    binding.imgNoiseClose.isSelected = true
                    binding.imgNoiseOpen.isSelected = false
                    binding.imgNoiseTransparent.isSelected = false
                }
                2 -> {
                    binding.imgNoiseClose.isSelected = false
                    binding.imgNoiseOpen.isSelected = true
                    binding.imgNoiseTransparent.isSelected = false
                }
                3 -> {
                    binding.imgNoiseClose.isSelected = false
                    binding.imgNoiseOpen.isSelected = false
                    binding.imgNoiseTransparent.isSelected = true
                }
            }
        }
        deviceVm.lowDelayLd.observe(this) {
            binding.imgDelaySwitch.isSelected = it
        }
        deviceVm.eqModeGetLd.observe(this) {
            binding.tvEq.text = deviceVm.getEqMode(this)
        }
        // stateLd may be null, in which case nothing is observed. Events for other devices'
        // addresses are dropped.
        deviceVm.stateLd?.observe(this) {
            if (it.address != connectDev?.address) return@observe
            updateState(it)
        }
    }

    /**
     * Only connect events are handled; a disconnect does not change the UI here. Disposing the
     * pending sequence first keeps two read sequences from running interleaved when initData
     * starts a new one.
     */
    private fun updateState(device: BluetoothDevice) {
        if (deviceVm.isDeviceCon(device)) {
            if (disposable != null && !disposable!!.isDisposed) {
                disposable!!.dispose()
            }
            initData()
            deviceVm.getName()
        }
    }

    /**
     * Charging wins over any level, even a null one. Null, negative and values above 100 set
     * resource 0, which clears the image. Bucket edges work like this: 5 gives power_0, 6 gives
     * power_20, 70 gives power_60, 71 gives power_80, and 96 gives power_100.
     */
    private fun updateBattery(charging: Boolean?, battery: Int?) {
        when {
            charging == true -> {
                binding.imgBattery.setImageResource(R.mipmap.power_charge)
            }
            battery == null -> {
                binding.imgBattery.setImageResource(0)
            }
            battery < 0 -> {
                binding.imgBattery.setImageResource(0)
            }
            battery <= 5 -> {
                binding.imgBattery.setImageResource(R.mipmap.power_0)
            }
            battery <= 20 -> {
                binding.imgBattery.setImageResource(R.mipmap.power_20)
            }
            battery <= 40 -> {
                binding.imgBattery.setImageResource(R.mipmap.power_40)
            }
            battery <= 70 -> {
                binding.imgBattery.setImageResource(R.mipmap.power_60)
            }
            battery <= 95 -> {
                binding.imgBattery.setImageResource(R.mipmap.power_80)
            }
            battery <= 100 -> {
                binding.imgBattery.setImageResource(R.mipmap.power_100)
            }
            else -> binding.imgBattery.setImageResource(0)
        }
    }

    /**
     * intervalRange(0, 4, 0, 100 ms) emits 0, 1, 2 and 3 at 0, 100, 200 and 300 ms. Each value
     * triggers one read, spacing the four requests to the device. The reads run off the main
     * thread.
     */
    private fun readState() {
        // seq holds this sequence's own subscription. The last step then clears disposable only if
        // no newer sequence has replaced it. The check runs on the UI thread, where updateState
        // and onDestroy also write the field.
        lateinit var seq: Disposable
        disposable = Observable.intervalRange(0, 4, 0, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe {
                when (it) {
                    0L -> {
                        deviceVm.readBattery()
                    }
                    1L -> {
                        deviceVm.readEqEnable()
                    }
                    2L -> {
                        deviceVm.readNoise()
                    }
                    3L -> {
                        deviceVm.readDelay()
                        runOnUiThread { if (disposable === seq) disposable = null }
                    }
                }
            }.also { seq = it }
    }

    private fun dp2Px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG, "onCreate")
        // Registered from onCreate until onDestroy, so messages arrive even while the screen is
        // stopped.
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
        // Disposing stops any reads of the sequence that have not run yet.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgEvent) {
        Log.e(TAG, "onMessageEvent: ${event.msgType}")
        // Any DEV_REMOVE closes the screen, whichever device it carries, including the one
        // moreLaunch posts from this screen.
        if (event.msgType == MsgEvent.DEV_REMOVE) {
            finish()
        } else if (event.msgType == MsgEvent.DEV_MODIFY_NAME) {
            val name = event.deviceEntity?.devName
            // A null name also clears deviceEntity's name, but the title keeps its old text.
            deviceEntity?.devName = name
            if (name != null) {
                binding.title.tvTile.text = name
            }
        }
    }
}
