/*
 * Shows the status and controls of one Bluetooth earphone and sends its commands through a Dm02Vm
 * view model. Setup runs initView, initVm and initData in that order. When the device is
 * connected, readState sends four staggered reads, and the replies reach the UI through the
 * LiveData observers set up in initVm. Taps on device controls do nothing while the device is
 * disconnected. An EventBus subscription, registered in onCreate and removed in onDestroy, lets
 * other screens close or rename this one, and the More screen's result can unbind the device.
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
import com.quavidex.desheng.databinding.DevDm25ActivityBinding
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

class DM25Activity : BaseDeviceActivity<DevDm25ActivityBinding>() {
    private val TAG = "DM25Activity"
    override fun getTAG(): String = TAG
    private val deviceVm by viewModels<Dm02Vm>()
    /**
     * Acts only on RESULT_OK with the "unbind" extra set to true. A logged-in user gets
     * DEV_REMOVE, removal through the view model and a database record of the unbinding; a visitor
     * gets DEV_REMOVE_VISITOR and DeviceManager.removeDev only. Both paths finish even when
     * deviceEntity is null, and the DEV_REMOVE post also reaches this activity's own subscriber,
     * which finishes it as well.
     */
    private val moreLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                if (it.data?.getBooleanExtra("unbind", false) == true) {
                    if (UserManager.isLogin()) {
                        val msgEvent = MsgEvent()
                        msgEvent.msgType = MsgEvent.DEV_REMOVE
                        msgEvent.deviceEntity = deviceEntity
                        EventBus.getDefault().post(msgEvent)
                        val bluetoothManager =
                            getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                        if (deviceEntity != null) {
                            val btDevice: BluetoothDevice =
                                bluetoothManager.adapter.getRemoteDevice(deviceEntity!!.btMac)
                            deviceVm.removeDev(btDevice, deviceEntity!!)
                            DeviceManager.devUnbindInsertDb(btDevice)
                        }
                        finish()
                    } else {
                        val msgEvent = MsgEvent()
                        msgEvent.msgType = MsgEvent.DEV_REMOVE_VISITOR
                        msgEvent.deviceEntity = deviceEntity
                        EventBus.getDefault().post(msgEvent)
                        val bluetoothManager =
                            getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                        if (deviceEntity != null) {
                            val btDevice: BluetoothDevice =
                                bluetoothManager.adapter.getRemoteDevice(deviceEntity!!.btMac)
                            DeviceManager.removeDev(btDevice)
                        }
                        finish()
                    }
                }
            }
        }

    /**
     * Handle of the read sequence started by readState; it is disposed on reconnect or destroy and
     * reset to null after the sequence's last read.
     */
    var disposable: Disposable? = null

    override fun getBindingView() = DevDm25ActivityBinding.inflate(layoutInflater)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
        initData()
    }

    /**
     * Runs at setup and again from updateState on each reconnect, so the status reads repeat after
     * every connection.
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

        //降噪
        binding.imgNoiseClose.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            // Noise codes match the noiseLd observer: 1 selects the close icon, 3 selects the
            // transparent icon and 2 clears both.
            deviceVm.setNoise(1)
        }

        binding.imgNoiseTransparent.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            deviceVm.setNoise(3)
        }

        binding.imgDelaySwitch.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            deviceVm.switchDelay()
        }

        //返回
        binding.title.imgBack.setOnClickListener {
            finish()
        }

        //EQ
        binding.clEq.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            val it = Intent(this, EqActivityDm02::class.java)
            it.putExtra("btDevice", connectDev)
            startActivity(it)
        }

        //Key
        binding.clKey.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
            val it = Intent(this, KeyActivityDm25::class.java)
            it.putExtra("btDevice", connectDev)
            startActivity(it)
        }

        //more
        binding.clMore.setOnClickListener {
            // Launched through moreLaunch rather than startActivity so the unbind result comes
            // back here; the model is always passed as Protocol.MODE_DM02_1.
            val it = Intent(this, MoreSettingActivity::class.java)
            it.putExtra("btDevice", connectDev)
            it.putExtra("device", deviceEntity)
            it.putExtra("EXTRA_DEV_MODEL", Protocol.MODE_DM02_1)
            moreLaunch.launch(it)
        }

        binding.tvTime.visibility = View.GONE

    }

    private fun initVm() {
        super.initVm(deviceVm)
        deviceVm.setDevice(connectDev)
        deviceVm.devNameLd.observe(this) {
            deviceEntity?.devName = it
            binding.title.tvTile.text = it
        }
        deviceVm.batteryLd.observe(this) {
            // 255 stands for an unknown level: the text shows "--" and the icon keeps its previous
            // image.
            if (it == 255) {
                binding.tvBattery.text = "--"
            } else {
                binding.tvBattery.text = "$it%"
                // Battery and charging arrive separately, so each observer pairs its new value
                // with the other's latest value, which is null until it first arrives.
                updateBattery(deviceVm.chargingLd.value, it)
            }
        }
        deviceVm.chargingLd.observe(this) {
            updateBattery(it, deviceVm.batteryLd.value)
        }
        deviceVm.noiseLd.observe(this) {
            when (it) {
                1 -> {
                    binding.imgNoiseClose.isSelected = true
                    binding.imgNoiseTransparent.isSelected = false
                }
                2 -> {
                    binding.imgNoiseClose.isSelected = false
                    binding.imgNoiseTransparent.isSelected = false
                }
                3 -> {
                    binding.imgNoiseClose.isSelected = false
                    binding.imgNoiseTransparent.isSelected = true
                }
                else -> {
                }
            }
        }
        deviceVm.lowDelayLd.observe(this) {
            binding.imgDelaySwitch.isSelected = it
        }

        deviceVm.eqModeGetLd.observe(this) {
            binding.tvEq.text = deviceVm.getEqMode(this)
        }

        // stateLd may be null, in which case no connection changes are observed; events for other
        // devices are dropped by address.
        deviceVm.stateLd?.observe(this) {
            if (it.address != connectDev?.address) return@observe
            updateState(it)
        }
    }

    private fun updateState(btDevice: BluetoothDevice) {
        if (deviceVm.isDeviceCon(btDevice)) { //已连接
            // Stops a read sequence that is still running before initData may start a new one, so
            // two sequences never interleave their requests.
            disposable?.takeIf { !it.isDisposed }?.dispose()
            initData()
            deviceVm.getName()
        }
    }

    /**
     * Charging overrides the level icon. Otherwise the level picks the first bound it fits: 50
     * gives power_60, 96 gives power_100 and 5 gives power_0, while null, negative or over 100
     * clears the image with resource 0.
     */
    private fun updateBattery(charging: Boolean?, battery: Int?) {
        if (charging == true) binding.imgBattery.setImageResource(R.mipmap.power_charge) else {
            if (battery == null) binding.imgBattery.setImageResource(0)
            else when {
                battery < 0 -> binding.imgBattery.setImageResource(0)
                battery <= 5 -> binding.imgBattery.setImageResource(R.mipmap.power_0)
                battery <= 20 -> binding.imgBattery.setImageResource(R.mipmap.power_20)
                battery <= 40 -> binding.imgBattery.setImageResource(R.mipmap.power_40)
                battery <= 70 -> binding.imgBattery.setImageResource(R.mipmap.power_60)
                battery <= 95 -> binding.imgBattery.setImageResource(R.mipmap.power_80)
                battery <= 100 -> binding.imgBattery.setImageResource(R.mipmap.power_100)
                else -> binding.imgBattery.setImageResource(0)
            }
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    private fun dp2Px(dp: Float): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * 读取设备状态
     */
    private fun readState() {
        // seq holds this run's own subscription, so the last tick can check whether disposable
        // still refers to this run or to a newer one; it is assigned in also, right after
        // subscribe returns.
        lateinit var seq: Disposable
        // Emits ticks 0 to 3 at 0, 100, 200 and 300 ms on the io scheduler, one read per tick, so
        // the four requests go out 100 ms apart rather than together.
        disposable = Observable.intervalRange(0L, /* 初始值 */
            4L, /* 多少项 */
            0, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe {
                when (it.toInt()) {
                    0 -> {
                        deviceVm.readBattery()
                    }
                    1 -> {
                        deviceVm.readEqEnable()
                    }
                    2 -> {
                        deviceVm.readNoise()
                    }
                    3 -> {
                        deviceVm.readDelay()
                        // Clears the handle on the main thread, where updateState and onDestroy
                        // also change it, and only if it still points to this run, so a newer
                        // sequence's handle is kept.
                        runOnUiThread { if (disposable === seq) disposable = null }
                    }
                    else -> {}
                }
            }.also { seq = it }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG, "onCreate")
        EventBus.getDefault().register(this);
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
        EventBus.getDefault().unregister(this);
        // Stops reads still pending so they don't reach the view model after the screen is gone.
        disposable?.takeIf { !it.isDisposed }?.dispose()
        super.onDestroy()
    }


    /**
     * Delivered on the main thread, so the title can be updated directly. DEV_REMOVE closes the
     * screen. DEV_MODIFY_NAME copies the name into the local entity even when it is null, but
     * updates the title only for a non-null name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgEvent) {
        Log.e(TAG, "onMessageEvent: ${event.msgType}")

        //删除设备
        if (event.msgType == MsgEvent.DEV_REMOVE) {
            finish()
        }
        //修改名称
        else if (event.msgType == MsgEvent.DEV_MODIFY_NAME) {
            val newName = event.deviceEntity?.devName
            deviceEntity?.devName = newName
            newName?.let { binding.title.tvTile.text = it }
        }
    }
}
