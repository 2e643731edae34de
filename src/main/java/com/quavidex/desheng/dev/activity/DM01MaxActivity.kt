/*
 * Device screen for a Bluetooth device, driven by Dm02Vm. It shows connection state, battery, the
 * selected noise mode, the low-delay switch and the EQ label, and opens the EQ, key and
 * more-settings screens. initAllMembersData wires click listeners, then LiveData observers, then
 * checks the connection and starts a timed read of the device state. Each later connection event
 * for this device cancels any pending reads and runs that check again. The field disposable holds
 * the current read sequence and is shared by readState, updateState and onDestroy.
 */
package com.quavidex.desheng.dev.activity

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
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

/**
 * Uses the DevDm0202ActivityBinding layout and Dm02Vm, and shows the ic_dm01_max icon.
 */
class DM01MaxActivity : BaseDeviceActivity<DevDm0202ActivityBinding>() {
    override fun getTAG(): String {
        return TAG
    }

    private val TAG = "DM01MaxActivity"
    /**
     * Holds the read sequence started by readState. The sequence clears it after its last step,
     * while updateState and onDestroy dispose of it early.
     */
    var disposable: Disposable? = null
    private val deviceVm: Dm02Vm by viewModels()

    override fun getBindingView(): DevDm0202ActivityBinding {
        return DevDm0202ActivityBinding.inflate(layoutInflater)
    }

    /**
     * initVm hands connectDev to the view model through setDevice before initData calls initState
     * and may start reads.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
        initData()
    }

    /**
     * Resets the view model state, then picks the label. Only a connected device gets a read
     * sequence. This runs again from updateState on each connection event, so the reads are
     * repeated after every reconnect.
     */
    fun initData() {
        Log.i(TAG, "initData:" + connectDev?.address)
        deviceVm.initState()
        if (deviceVm.isDeviceCon(connectDev?.address)) { //已经连上
            binding?.tvConnectState?.text = getString(R.string.main_dev_connected)
            binding?.imgConnect?.visibility = View.VISIBLE
            readState()
        } else {
            binding?.tvConnectState?.text = getString(R.string.main_dev_disconnected)
            binding?.imgConnect?.visibility = View.GONE
        }
    }


    private fun initView() {
        binding?.title?.tvTile?.text = deviceEntity?.devName
        binding?.clGame?.visibility = View.GONE
        binding?.imgIcon?.setImageResource(R.mipmap.ic_dm01_max)
        // Every control except "more" and back returns early when the device is not connected. The
        // noise codes 1 to 5 sent here are the same values the noiseLd observer uses to pick the
        // highlighted button.
        binding?.imgNoiseClose?.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            deviceVm.setNoise(1)
        }
        binding?.imgNoiseOpen?.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            deviceVm.setNoise(2)
        }

        binding?.imgNoiseTransparent?.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            deviceVm.setNoise(3)
        }
        binding?.imgNoiseOpenWind?.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            deviceVm.setNoise(4)
        }
        binding?.imgNoiseOpenComfort?.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            deviceVm.setNoise(5)
        }
        binding?.imgDelaySwitch?.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            deviceVm.switchDelay()
        }
        binding?.title?.imgBack?.setOnClickListener { finish() }

        binding?.clEq?.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            val intent = Intent(this, EqActivityDm02::class.java)
            intent.putExtra("btDevice", connectDev)
            startActivity(intent)
        }
        binding?.clKey?.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            val intent = Intent(this, KeyActivityDm02::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            startActivity(intent)
        }
        // No connection check here, so settings, including unbinding, stay reachable offline. The
        // activity result is handled by moreLaunch.
        binding?.clMore?.setOnClickListener {
            val intent = Intent(this, MoreSettingActivity::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            intent.putExtra("EXTRA_DEV_MODEL",Protocol.MODE_DM02_1)
            moreLaunch.launch(intent)
        }

        binding?.tvTime?.visibility = View.GONE
    }

    /**
     * Only a RESULT_OK result whose "unbind" extra is true is acted on. Every other result leaves
     * the screen open.
     */
    private val moreLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val intent = it.data
                if (intent?.getBooleanExtra("unbind", false) == true) { //解绑返回
                    // A logged-in user posts DEV_REMOVE, removes the device through the view model
                    // and records the unbinding through DeviceManager. A visitor posts
                    // DEV_REMOVE_VISITOR and removes it through DeviceManager alone. Both paths
                    // close the screen.
                    if (UserManager.isLogin()) {
                        val msgEvent = MsgEvent()
                        msgEvent.msgType = MsgEvent.DEV_REMOVE
                        msgEvent.deviceEntity = deviceEntity
                        EventBus.getDefault().post(msgEvent)
                        val bluetoothManager =
                            getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                        if (deviceEntity != null) {
                            // Builds a BluetoothDevice from the stored MAC. The Android adapter
                            // throws IllegalArgumentException when the MAC string is not a valid
                            // address.
                            val btDevice =
                                bluetoothManager.adapter.getRemoteDevice(deviceEntity!!.btMac)
                            deviceVm.removeDev(btDevice, deviceEntity!!)
                            DeviceManager.devUnbindInsertDb(btDevice)
                        }
                        finish()
                    } else {
                        val msgEvent = MsgEvent()
                        msgEvent.msgType = MsgEvent.DEV_REMOVE_VISITOR //访客模式解绑
                        msgEvent.deviceEntity = deviceEntity
                        EventBus.getDefault().post(msgEvent)
                        val bluetoothManager =
                            getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                        if (deviceEntity != null) {
                            val btDevice =
                                bluetoothManager.adapter.getRemoteDevice(deviceEntity!!.btMac)
                            DeviceManager.removeDev(btDevice)
                        }
                        finish()
                    }
                }
            }
        }

    private fun initVm() {
        super.initVm(deviceVm)
        deviceVm.setDevice(connectDev)
        // A name reported by the device overwrites the entity's name as well as the title.
        deviceVm.devNameLd.observe(this) { name: String? ->
            if (deviceEntity != null) deviceEntity!!.devName = name
            binding?.title?.tvTile?.text = name
        }
        deviceVm.batteryLd.observe(this) { integer ->
            if (integer != 0xFF) {
                binding?.tvBattery?.text = "$integer%"
                updateBattery(deviceVm.chargingLd.value, integer)
            } else {
                binding?.tvBattery?.text = "--"
            }
        }
        // Redraws the icon with the last known battery value, which may still be null if no
        // battery reading has arrived yet.
        deviceVm.chargingLd.observe(this) {
            updateBattery(it, deviceVm.batteryLd.value)
        }

        deviceVm.noiseLd.observe(this) {
            // All buttons are cleared first so that only one stays highlighted. A value outside
            // 1..5 leaves none selected.
            binding?.imgNoiseClose?.setSelected(false)
            binding?.imgNoiseOpen?.setSelected(false)
            binding?.imgNoiseTransparent?.setSelected(false)
            binding?.imgNoiseOpenWind?.setSelected(false)
            binding?.imgNoiseOpenComfort?.setSelected(false)
            when (it) {
                1 -> binding?.imgNoiseClose?.setSelected(true) //关闭
                2 -> binding?.imgNoiseOpen?.setSelected(true) //主动降噪
                3 -> binding?.imgNoiseTransparent?.setSelected(true) //通透
                4 -> binding?.imgNoiseOpenWind?.setSelected(true)
                5 -> binding?.imgNoiseOpenComfort?.setSelected(true)

            }

        }
        deviceVm.lowDelayLd.observe(this) {
            binding?.imgDelaySwitch?.setSelected(it)
        }
        deviceVm.eqModeGetLd.observe(this) {
            // The emitted value is ignored. The label text comes from getEqMode each time.
            binding?.tvEq?.text = deviceVm.getEqMode(this)
        }
        deviceVm.stateLd?.observe(this){
            // Connection events for other devices are dropped.
            if (it.address != connectDev?.address){
                return@observe
            }
            updateState(it)
        }

    }

    /**
     * Disconnect events change nothing here. On a connect, the read sequence in flight is disposed
     * before initData starts a new one, so two sequences never run together.
     */
    private fun updateState(dev: BluetoothDevice) {
        if (deviceVm.isDeviceCon(dev)) {
            if (disposable != null && !disposable!!.isDisposed) {
                disposable!!.dispose()
            }
            initData()
            deviceVm.getName()
        }
    }

    /**
     * Charging always shows the charge icon, whatever the level. Otherwise the level picks a
     * bucket: for example 3 gives power_0, 50 gives power_60, 96 gives power_100. Null, negative
     * or above 100 clears the image.
     */
    private fun updateBattery(isCharging: Boolean?, battery: Int?) {

        if (isCharging == true) {
            binding?.imgBattery?.setImageResource(R.mipmap.power_charge)
        } else {

            if (battery == null) {
                binding?.imgBattery?.setImageResource(0)
            } else {
                if (battery < 0) {
                    binding?.imgBattery?.setImageResource(0)
                } else if (battery <= 5) {
                    binding?.imgBattery?.setImageResource(R.mipmap.power_0)
                } else if (battery <= 20) {
                    binding?.imgBattery?.setImageResource(R.mipmap.power_20)
                } else if (battery <= 40) {
                    binding?.imgBattery?.setImageResource(R.mipmap.power_40)
                } else if (battery <= 70) {
                    binding?.imgBattery?.setImageResource(R.mipmap.power_60)
                } else if (battery <= 95) {
                    binding?.imgBattery?.setImageResource(R.mipmap.power_80)
                } else if (battery <= 100) {
                    binding?.imgBattery?.setImageResource(R.mipmap.power_100)
                } else {
                    binding?.imgBattery?.setImageResource(0)
                }
            }


        }


    }

    private fun readState() {
        // Records this subscription so that the final step clears disposable only if it still
        // points at this sequence and not at a newer one. seq is assigned right after subscribe
        // returns, long before step 3 reads it 300 ms later.
        lateinit var seq: Disposable
        // Emits 0, 1, 2, 3 at 0, 100, 200 and 300 ms, so the four reads reach the device spaced
        // apart instead of all at once.
        disposable = Observable.intervalRange(0, 4, 0, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()) // 在IO线程上执行
            .subscribe {
                if (it.toInt() == 0) { //获取电量
                    deviceVm.readBattery()
                } else if (it.toInt() == 1) { //获取eq
                    deviceVm.readEqEnable()
                } else if (it.toInt() == 2) { //获取噪声
                    deviceVm.readNoise()
                } else if (it.toInt() == 3) { //获取低延
                    deviceVm.readDelay()
                    // disposable is also written on the main thread by updateState, so it is
                    // cleared there as well.
                    runOnUiThread { if (disposable === seq) disposable = null }
                }
            }.also { seq = it }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG, "onCreate")
        // Registered for the whole lifetime of the activity, not only while it is visible, so
        // remove and rename events also arrive while it is in the background.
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
        // Stops any reads still pending so they are not issued after the screen is gone.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onDestroy()
    }


    /**
     * Runs on the main thread because it changes views. Any DEV_REMOVE event closes this screen,
     * without comparing its device to this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgEvent) {
        Log.e(TAG, "onMessageEvent: " + event.msgType)
        if (event.msgType == MsgEvent.DEV_REMOVE) {
            finish()
        } else if (event.msgType == MsgEvent.DEV_MODIFY_NAME) {
            val name = event.deviceEntity?.devName
            if (deviceEntity != null) deviceEntity!!.devName = name
            // A null name still clears the entity's name but leaves the title as it was.
            if (name != null) binding?.title?.tvTile?.text = name
        }
    }

    private fun dp2Px(dp: Float): Int {
        val scale = resources.displayMetrics.density
        // Rounds to the nearest pixel: 10 dp at density 1.5 is 15.0, plus 0.5 gives 15.5, which
        // truncates to 15.
        return (dp * scale + 0.5f).toInt()
    }

}
