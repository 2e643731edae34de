/*
 * Shows one Bluetooth device's connection, battery, charging, noise-mode, low-delay and EQ state,
 * and sends that device's control commands through the Dm02Vm view model. Setup runs in a fixed
 * order: click listeners first, then LiveData observers, then a connection check that starts a
 * timed sequence of state reads. Read results come back through the view model's LiveData and are
 * drawn by the observers. A connection-state event for the same address repeats the check and the
 * reads. The disposable field is shared by readState, updateState and onDestroy, and EventBus
 * messages can close the screen or rename the device.
 */
package com.quavidex.desheng.dev.activity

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
import com.quavidex.desheng.databinding.DevDm0202ActivityBinding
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

class DM0202Activity : BaseDeviceActivity<DevDm0202ActivityBinding>() {

    private val TAG = "DM0202Activity"
    override fun getTAG(): String = TAG
    private val deviceVm: Dm02Vm by viewModels()

    /**
     * Holds the read sequence started by readState. It is cleared when the sequence's last step
     * runs, and disposed on reconnect and on destroy.
     */
    var disposable: Disposable? = null

    override fun getBindingView(): DevDm0202ActivityBinding {
        return DevDm0202ActivityBinding.inflate(layoutInflater)
    }


    /**
     * initVm hands connectDev to the view model through setDevice before initData may start
     * readState's read commands.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
        initData()
    }


    /**
     * Runs at startup and again from updateState on every reconnect. It resets the view model's
     * state each time, and only starts the reads when the device is connected.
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
        // Only MODE_DM01_2 swaps the icon; every other model keeps the layout's default image.
        if (deviceEntity?.modelInt == Protocol.MODE_DM01_2) {
            binding.imgIcon.setImageResource(R.mipmap.ic_dm01_pro)
        }

        // The five noise buttons send codes 1 to 5, which match the cases in the noiseLd observer.
        // Taps while disconnected are dropped, and no button is selected here; selection follows
        // noiseLd.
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
        binding.imgNoiseOpenWind.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            deviceVm.setNoise(4)
        }
        binding.imgNoiseOpenComfort.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            deviceVm.setNoise(5)
        }
        // The switch's selected look is not set here; it follows lowDelayLd.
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
            intent.putExtra("device", deviceEntity)
            startActivity(intent)
        }
        // Unlike the EQ and key screens, this one opens even when the device is disconnected.
        binding.clMore.setOnClickListener {
            val intent = Intent(this, MoreSettingActivity::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            // The model extra is always MODE_DM02_1, whatever deviceEntity.modelInt holds.
            intent.putExtra("EXTRA_DEV_MODEL", Protocol.MODE_DM02_1)
            moreLaunch.launch(intent)
        }
        binding.tvTime.visibility = View.GONE
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts. It
     * acts only on RESULT_OK with an unbind extra of true; every other result is ignored.
     */
    private val moreLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                if (it.data?.getBooleanExtra("unbind", false) == true) {
                    // Logged-in users post DEV_REMOVE, remove the device through the view model
                    // and record the unbind in the database. Visitors post DEV_REMOVE_VISITOR and
                    // remove the device through DeviceManager only.
                    if (UserManager.isLogin()) {
                        val msgEvent = MsgEvent()
                        msgEvent.msgType = MsgEvent.DEV_REMOVE
                        msgEvent.deviceEntity = deviceEntity
                        EventBus.getDefault().post(msgEvent)
                        val bluetoothManager =
                            getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                        deviceEntity?.apply {
                            // Builds the BluetoothDevice from the stored MAC. If deviceEntity is
                            // null the apply block is skipped, but finish still runs.
                            val device = bluetoothManager.adapter.getRemoteDevice(btMac)
                            deviceVm.removeDev(device, this)
                            DeviceManager.devUnbindInsertDb(device)
                        }
                        finish()
                    } else {
                        val msgEvent = MsgEvent()
                        msgEvent.msgType = MsgEvent.DEV_REMOVE_VISITOR
                        msgEvent.deviceEntity = deviceEntity
                        EventBus.getDefault().post(msgEvent)
                        val bluetoothManager =
                            getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                        deviceEntity?.apply {
                            val device = bluetoothManager.adapter.getRemoteDevice(btMac)
                            DeviceManager.removeDev(device)
                        }
                        finish()
                    }
                }
            }
        }

    private fun initVm() {
        super.initVm(deviceVm)
        deviceVm.setDevice(connectDev)
        // The new name is written back into deviceEntity so later intents carry it.
        deviceVm.devNameLd.observe(this) {
            deviceEntity?.devName = it
            binding.title.tvTile.text = it
        }

        // Example: 37 shows "37%" and the power_40 icon. 255 shows "--" and leaves the icon as it
        // was.
        deviceVm.batteryLd.observe(this) {
            // 255 means the battery level is unknown
            if (it == 255) {
                binding.tvBattery.text = "--"
            } else {
                binding.tvBattery.text = "$it%"
                updateBattery(deviceVm.chargingLd.value, it)
            }
        }
        // Each battery observer passes the other LiveData's current value, so the icon reflects
        // both. Charging wins over any level, and a stored 255 reaching updateBattery from here
        // clears the icon.
        deviceVm.chargingLd.observe(this) {
            updateBattery(it, deviceVm.batteryLd.value)
        }
        // All five buttons are cleared first so exactly one is selected. A value outside 1 to 5
        // leaves none selected.
        deviceVm.noiseLd.observe(this) {
            binding.imgNoiseClose.isSelected = false
            binding.imgNoiseOpen.isSelected = false
            binding.imgNoiseTransparent.isSelected = false
            binding.imgNoiseOpenWind.isSelected = false
            binding.imgNoiseOpenComfort.isSelected = false
            when (it) {
                1 -> binding.imgNoiseClose.isSelected = true
                2 -> binding.imgNoiseOpen.isSelected = true
                3 -> binding.imgNoiseTransparent.isSelected = true
                4 -> binding.imgNoiseOpenWind.isSelected = true
                5 -> binding.imgNoiseOpenComfort.isSelected = true
            }
        }
        deviceVm.lowDelayLd.observe(this) {
            binding.imgDelaySwitch.isSelected = it
        }
        deviceVm.eqModeGetLd.observe(this) {
            binding.tvEq.text = deviceVm.getEqMode(this)
        }
        // stateLd may be null, in which case nothing is observed. Events for other addresses are
        // ignored.
        deviceVm.stateLd?.observe(this) {
            if (it.address == connectDev?.address) {
                updateState(it)
            }
        }
    }

    /**
     * Acts only on connection. It disposes any unfinished read sequence before initData starts a
     * new one, so two sequences never overlap. getName's result arrives through devNameLd. A
     * disconnect event changes nothing here.
     */
    private fun updateState(it: BluetoothDevice) {
        if (deviceVm.isDeviceCon(it)) {
            disposable?.let { dis ->
                if (!dis.isDisposed) {
                    dis.dispose()
                }
            }
            initData()
            deviceVm.getName()
        }
    }


    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    private fun dp2Px(dp: Float): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Maps the level to six icons, for example 71 to 95 gives power_80. Null, negative and values
     * above 100 clear the image with resource 0.
     */
    private fun updateBattery(isCharging: Boolean?, value: Int?) {
        if (isCharging == true) {
                binding.imgBattery.setImageResource(R.mipmap.power_charge)
            return
        }
        if (value == null) {
            binding.imgBattery.setImageResource(0)
        } else if (value < 0) {
            binding.imgBattery.setImageResource(0)
        } else if (value in 0..5) {
                binding.imgBattery.setImageResource(R.mipmap.power_0)
        } else if (value in 6..20) {
                binding.imgBattery.setImageResource(R.mipmap.power_20)
        } else if (value in 21..40) {
                binding.imgBattery.setImageResource(R.mipmap.power_40)
        } else if (value in 41..70) {
            binding.imgBattery.setImageResource(R.mipmap.power_60)
        } else if (value in 71..95) {
                binding.imgBattery.setImageResource(R.mipmap.power_80)
        } else if (value in 96..100) {
                binding.imgBattery.setImageResource(R.mipmap.power_100)
        } else {
            binding.imgBattery.setImageResource(0)
        }

    }

    override fun onResume() {
        super.onResume()
    }

    // Reads battery, EQ, noise and delay one after another, 100 ms apart
    private fun readState() {
        // seq is the subscription itself, so the last step clears disposable only if it still
        // points to this sequence rather than a newer one.
        lateinit var seq: Disposable
        // Emits 0, 1, 2 and 3 at 0, 100, 200 and 300 ms on a background timer thread, one read per
        // tick.
        disposable =
            Observable.intervalRange(0, 4, 0, 100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).subscribe {
                    if (it.toInt() == 0) {
                        deviceVm.readBattery()
                    } else if (it.toInt() == 1) {
                        deviceVm.readEqEnable()
                    } else if (it.toInt() == 2) {
                        deviceVm.readNoise()
                    } else if (it.toInt() == 3) {
                        deviceVm.readDelay()
                        // disposable is written on the main thread, where updateState and
                        // onDestroy read it.
                        runOnUiThread { if (disposable === seq) disposable = null }
                    }
                }.also { seq = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG, "onCreate")
        // Registered here and unregistered in onDestroy, so events arrive even while the screen is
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
        // Stops reads that are still pending once the screen is gone.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so binding is touched directly. DEV_REMOVE closes the screen,
     * including the event this screen posts itself. A null new name still overwrites devName but
     * leaves the title as it was. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msgEvent: MsgEvent) {
        Log.e(TAG, "onMessageEvent: ${msgEvent.msgType}")
        if (msgEvent.msgType == MsgEvent.DEV_REMOVE) {
            finish()
        } else if (msgEvent.msgType == MsgEvent.DEV_MODIFY_NAME) {
            val name = msgEvent.deviceEntity?.devName
            deviceEntity?.devName = name
            name?.apply {
                binding.title.tvTile.text = this
            }
        }
    }

}
