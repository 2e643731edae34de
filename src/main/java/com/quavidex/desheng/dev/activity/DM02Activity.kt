/*
 * Drives the home screen of one paired Bluetooth earphone: it shows the device's name, battery,
 * noise mode, low-delay switch and EQ mode, and sends control commands through Dm02Vm. Buttons act
 * only while the device is connected, and results come back through LiveData observers that update
 * the views. When connected, initData resets the view model and readState requests four values 100
 * ms apart. A reconnect cancels any running read sequence and starts a new one. The More-settings
 * result and EventBus messages can unbind the device or rename it, and an unbind closes the
 * screen.
 */
package com.quavidex.desheng.dev.activity

import android.app.Activity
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
import com.quavidex.desheng.databinding.DevMc02ActivityBinding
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
 * mc02主页
 */
class DM02Activity : BaseDeviceActivity<DevMc02ActivityBinding>() {
    private val TAG = "MC02Activity"
    override fun getTAG() = TAG
    override fun getBindingView() = DevMc02ActivityBinding.inflate(layoutInflater)

    /**
     * Holds the running readState read sequence. It is cleared on the last tick, disposed when a
     * reconnect restarts the reads, and disposed in onDestroy.
     */
    var disposable: Disposable? = null
    private val deviceVm: Dm02Vm by viewModels()

    /**
     * Acts only when MoreSettingActivity returns RESULT_OK with the "unbind" extra set to true;
     * any other result leaves this screen open.
     */
    private val moreLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.getBooleanExtra("unbind", false)?.also {
                    if (it) {
                        // The posted DEV_REMOVE also reaches this activity's own onMessageEvent,
                        // which calls finish(). Because finish() only schedules closing, the
                        // device removal below still runs.
                        if (UserManager.isLogin()) {
                            //已登录
                            EventBus.getDefault().post(MsgEvent().apply {
                                msgType = MsgEvent.DEV_REMOVE
                                deviceEntity = this@DM02Activity.deviceEntity
                            })

                            val bluetoothManager =
                                getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                            deviceEntity?.also {
                                val device =
                                    bluetoothManager.adapter.getRemoteDevice(it.btMac)
                                // Removes the device through the view model, then records the
                                // unbind in the database via DeviceManager.
                                deviceVm.removeDev(device, this@DM02Activity.deviceEntity!!)

                                DeviceManager.devUnbindInsertDb(device)
                            }

                            finish()
                        } else {
                            //无登录
                            EventBus.getDefault().post(MsgEvent().apply {
                                // This screen's onMessageEvent ignores DEV_REMOVE_VISITOR, so here
                                // only the explicit finish() closes it.
                                msgType = MsgEvent.DEV_REMOVE_VISITOR
                                deviceEntity = this@DM02Activity.deviceEntity
                            })

                            val bluetoothManager =
                                getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                            deviceEntity?.also {
                                val device = bluetoothManager.adapter.getRemoteDevice(it.btMac)
                                // For visitors, removal goes straight through DeviceManager; there
                                // is no view-model call and no database record.
                                DeviceManager.removeDev(device)
                            }

                            finish()
                        }
                    }
                }
            }
        }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        // initVm registers the observers before initData triggers the reads, so the first replies
        // are shown.
        initView()
        initVm()
        initData()
    }

    private fun initView() {
        binding.title.tvTile.text = deviceEntity?.devName
        binding.imgNoiseClose.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            // Noise codes 1, 2 and 3 match the close, open and transparent branches of the noiseLd
            // observer.
            deviceVm.setNoise(1)
        }
        binding.imgNoiseOpen.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            deviceVm.setNoise(2)
        }
        binding.imgNoiseTransparent.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            deviceVm.setNoise(3)
        }
        binding.imgDelaySwitch.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            deviceVm.switchDelay()
        }

        binding.title.imgBack.setOnClickListener { finish() }

        binding.clEq.setOnClickListener {
            val device = connectDev
            if (!deviceVm.isDeviceCon(device?.address)) return@setOnClickListener
            // The EQ and key screens get the connected BluetoothDevice under the "btDevice" extra.
            val intent = Intent(this, EqActivityDm02::class.java).apply {
                putExtra("btDevice", device)
            }
            startActivity(intent)
        }

        binding.clKey.setOnClickListener {
            val device = connectDev
            if (!deviceVm.isDeviceCon(device?.address)) return@setOnClickListener
            val intent = Intent(this, KeyActivityDm02::class.java).apply {
                putExtra("btDevice", device)
            }
            startActivity(intent)
        }

        binding.clMore.setOnClickListener {
            // Unlike the other controls, More opens even while disconnected, because it is where
            // the device can be unbound.
            val intent = Intent(this, MoreSettingActivity::class.java).apply {
                putExtra("btDevice", connectDev)
                putExtra("device", deviceEntity)
                putExtra("EXTRA_DEV_MODEL", Protocol.MODE_DM02_1)
            }
            moreLaunch.launch(intent)
        }

        binding.tvTime.visibility = View.GONE
    }

    private fun initVm() {
        super.initVm(deviceVm)

        // The device is set before the observers so that calls such as getName target this
        // address.
        deviceVm.setDevice(connectDev)
        deviceVm.devNameLd.observe(this) {
            deviceEntity?.devName = it
            binding.title.tvTile.text = it
        }
        deviceVm.batteryLd.observe(this, {
            // For 0xFF the icon is not updated, so it keeps its previous state.
            if (it == 0XFF) {
                //耳机发回0xff说明无法获取电量
                binding.tvBattery.text = "--"
            } else {
                binding.tvBattery.text = "$it%"
                // Battery and charging each call updateBattery with the other's last value, so the
                // icon reflects both whichever one arrives first.
                updateBattery(deviceVm.chargingLd.value, it)
            }
        })
        deviceVm.chargingLd.observe(this) {
            updateBattery(it, deviceVm.batteryLd.value)
        }
        // Any value other than 1 to 3 leaves the current selection unchanged.
        deviceVm.noiseLd.observe(this) {
            if (it == 1) {
                binding.imgNoiseClose.isSelected = true
                binding.imgNoiseOpen.isSelected = false
                binding.imgNoiseTransparent.isSelected = false
            } else if (it == 2) {
                binding.imgNoiseClose.isSelected = false
                binding.imgNoiseOpen.isSelected = true
                binding.imgNoiseTransparent.isSelected = false
            } else if (it == 3) {
                binding.imgNoiseClose.isSelected = false
                binding.imgNoiseOpen.isSelected = false
                binding.imgNoiseTransparent.isSelected = true
            }
        }
        deviceVm.lowDelayLd.observe(this) {
            binding.imgDelaySwitch.isSelected = it
        }
        deviceVm.eqModeGetLd.observe(this) {
            binding.tvEq.text = deviceVm.getEqMode(this)
        }

        deviceVm.stateLd?.observe(this) {
            // stateLd may be null, and its events can be for other devices; only this screen's
            // address is handled.
            if (it.address != connectDev?.address) return@observe
            updateState(it)
        }
    }

    private fun updateState(it: BluetoothDevice) {
        // Only a connect event does anything; a disconnect event leaves the labels and reads as
        // they are.
        if (deviceVm.isDeviceCon(it)) {
            // Stops an unfinished read sequence so that initData does not run two sequences side
            // by side.
            if (disposable!=null&&!disposable!!.isDisposed){
                disposable?.dispose()
            }
            initData()
            deviceVm.getName()
        }
    }

    fun initData() {
        Log.i(getTAG(),"initData:"+connectDev?.address)
        // initData resets the view-model state first, then sets the connection label; reads start
        // only when the device is connected.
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

    private fun updateBattery(charging: Boolean?, battery: Int?) {
        // Charging overrides the level. Otherwise levels map to icons: 5 gives power_0, 21 gives
        // power_40, 71 gives power_80 and 96 gives power_100. Negative values, values above 100
        // and null clear the image, so 255 from chargingLd also clears it.
        if (charging == true) {
            binding.imgBattery.setImageResource(R.mipmap.power_charge)
            return
        }
        if (battery == null) {
            binding.imgBattery.setImageResource(0)
            return
        }
        if (battery < 0) {
            binding.imgBattery.setImageResource(0)
            return
        }
        if (battery <= 5) {
            binding.imgBattery.setImageResource(R.mipmap.power_0)
        } else if (battery <= 20) {
            binding.imgBattery.setImageResource(R.mipmap.power_20)
        } else if (battery <= 40) {
            binding.imgBattery.setImageResource(R.mipmap.power_40)
        } else if (battery <= 70) {
            binding.imgBattery.setImageResource(R.mipmap.power_60)
        } else if (battery <= 95) {
            binding.imgBattery.setImageResource(R.mipmap.power_80)
        } else if (battery <= 100) {
            binding.imgBattery.setImageResource(R.mipmap.power_100)
        } else {
            binding.imgBattery.setImageResource(0)
        }
    }

    private fun readState() {
        // seq keeps this subscription so that the last tick clears the field only if it still
        // points to this sequence and not to a newer one started after a reconnect.
        lateinit var seq: Disposable
        // intervalRange(0, 4, 0, 100 ms) emits 0, 1, 2 and 3 at 0, 100, 200 and 300 ms. Each tick
        // issues one read off the main thread, spacing the requests to the device.
        disposable=Observable.intervalRange(
            0,
            4,
            0,
            100,
            TimeUnit.MILLISECONDS
        ).subscribeOn(Schedulers.io())
            .subscribe {
                when (it.toInt()) {
                    0 -> deviceVm.readBattery()
                    1 -> deviceVm.readEqEnable()
                    2 -> deviceVm.readNoise()
                    3 -> {
                        deviceVm.readDelay()
                        // The field is also touched on the main thread, so the clear is posted
                        // there.
                        runOnUiThread { if (disposable === seq) disposable = null }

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
        // Registered in onCreate and unregistered in onDestroy, so events are still handled while
        // the screen is stopped.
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
        // Disposing stops any reads that have not yet fired, so none run after destruction.
        disposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. Events with a null type, or a type other than DEV_REMOVE and
     * DEV_MODIFY_NAME, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgEvent) {
        Log.e(TAG, "onMessageEvent: " + event.msgType)
        if (event.msgType == null) {
            return
        }
        when (event.msgType) {
            MsgEvent.DEV_REMOVE -> {
                finish()
            }
            MsgEvent.DEV_MODIFY_NAME -> {
                val newName = event.deviceEntity?.devName
                // A null name is copied into the entity, but the title keeps its old text.
                deviceEntity?.devName = newName
                if (newName != null) {
                    binding.title.tvTile.text = newName
                }
            }
        }

    }

    private fun dp2Px(dp: Float): Int {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }
}
