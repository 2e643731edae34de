/*
 * Shows one Bluetooth earbud device's connection state, battery levels, sound mode, low-delay
 * switch and EQ name, and forwards user taps to AirFitVm. Setup builds the views, then registers
 * LiveData observers, then checks the connection. When the device is connected, readState sends
 * four reads spaced 100 ms apart, and their replies come back through the observers. A reconnect
 * reported for the same address cancels any pending read sequence and runs the check again. The
 * "More" screen can return an unbind request, which posts a MsgEvent and removes the device.
 * EventBus registration lasts from onCreate to onDestroy, and onDestroy also disposes the read
 * sequence.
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
import androidx.lifecycle.Observer
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.databinding.DevAirFitActivityBinding
import com.quavidex.desheng.dev.bean.BatteryInfo
import com.quavidex.desheng.dev.vm.AirFitVm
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

class AirFitActivity : BaseDeviceActivity<DevAirFitActivityBinding>() {
    private val TAG: String = "AirFitActivity"

    override fun getTAG(): String = TAG

    private val deviceVm: AirFitVm by viewModels<AirFitVm>()

    override fun getBindingView(): DevAirFitActivityBinding {
        return DevAirFitActivityBinding.inflate(layoutInflater)
    }

    /**
     * initVm passes connectDev to the view model and attaches every observer before initData can
     * start readState, so replies from the first reads already have observers.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
        initData()
    }

    /**
     * Holds the running readState sequence. readState clears it after its last step. updateState
     * and onDestroy dispose it.
     */
    var disposable: Disposable? = null

    /**
     * Runs again from updateState on each reconnect. Only the connected branch starts readState.
     * The disconnected branch only updates the label and icon.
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

        // Mode codes are 2 for game, 1 for music and 4 for movie, matching the when in the modeLd
        // observer. Taps do nothing while the device is disconnected.
        binding.imgGameMode.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            deviceVm.setMode(2)
        }

        binding.imgMusicMode.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            deviceVm.setMode(1)
        }

        binding.imgMovieMode.setOnClickListener {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            deviceVm.setMode(4)
        }

        binding.imgDelaySwitch.setOnClickListener() {
            if (!deviceVm.isDeviceCon(connectDev?.address)) {
                return@setOnClickListener
            }
            // The new state is not set here; the switch icon changes only when lowDelayLd reports
            // back.
            deviceVm.switchDelay()
        }

        binding.title.imgBack.setOnClickListener {
            finish()
        }
        // The EQ and key screens open only while the device is connected and receive the
        // BluetoothDevice as the "btDevice" extra. The More screen opens regardless and reports
        // back through moreLaunch.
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
            val intent = Intent(this, KeyActivityAirFit::class.java)
            intent.putExtra("btDevice", connectDev)
            startActivity(intent)
        }

        binding.clMore.setOnClickListener {
            val intent = Intent(this, MoreSettingActivity::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            intent.putExtra("EXTRA_DEV_MODEL", Protocol.MODE_DM02_1)
            moreLaunch.launch(intent)
        }

        binding.tvTime.visibility = View.GONE
    }

    /**
     * Declared as a property initializer so it is registered before the activity starts, as the
     * Activity Result API requires. It acts only on RESULT_OK with "unbind" true; missing result
     * data counts as false.
     */
    private val moreLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            val unbind = it.data?.getBooleanExtra("unbind", false) ?: false
            if (unbind) {
                // A logged-in user gets DEV_REMOVE plus view-model removal and a database record
                // of the unbind. A visitor gets DEV_REMOVE_VISITOR and DeviceManager.removeDev
                // only. This activity subscribes to DEV_REMOVE itself, so onMessageEvent also
                // calls finish.
                if (UserManager.isLogin()) {
                    val event = MsgEvent().apply {
                        msgType = MsgEvent.DEV_REMOVE
                        deviceEntity = this@AirFitActivity.deviceEntity
                    }
                    EventBus.getDefault().post(event)
                    val bluetoothManager =
                        getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    // The BluetoothDevice is rebuilt from the stored btMac. With no deviceEntity
                    // the removal is skipped, but the activity still finishes.
                    if (deviceEntity != null) {
                        val btDevice =
                            bluetoothManager.adapter.getRemoteDevice(deviceEntity!!.btMac)
                        deviceVm.removeDev(btDevice,deviceEntity!!)
                        DeviceManager.devUnbindInsertDb(btDevice)
                    }
                    finish()
                } else {
                    val event = MsgEvent().apply {
                        msgType = MsgEvent.DEV_REMOVE_VISITOR
                        deviceEntity = this@AirFitActivity.deviceEntity
                    }
                    EventBus.getDefault().post(event)
                    val bluetoothManager =
                        getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    if (deviceEntity != null) {
                        bluetoothManager.adapter.getRemoteDevice(
                            deviceEntity!!.btMac
                        ).let {
                            DeviceManager.removeDev(it)
                        }
                    }
                    finish()
                }
            }
        }
    }

    private fun initVm() {
        super.initVm(deviceVm)
        deviceVm.setDevice(connectDev)
        // The name is written into deviceEntity as well, so screens launched later with that
        // entity carry the renamed value.
        deviceVm.devNameLd.observe(this, Observer {
            deviceEntity?.devName = it
            binding.title.tvTile.text = it
        })

        deviceVm.batteryLd.observe(this, Observer {
            updateBattery(it)
        })

        deviceVm.modeLd.observe(this, Observer {
            // All three are cleared first so at most one stays selected. A mode value other than
            // 1, 2 or 4 leaves none selected.
            binding.imgMusicMode.isSelected = false
            binding.imgGameMode.isSelected = false
            binding.imgMovieMode.isSelected = false
            when (it) {
                1 -> {
                    binding.imgMusicMode.isSelected = true
                }

                4 -> {
                    binding.imgMovieMode.isSelected = true
                }

                2 -> {
                    binding.imgGameMode.isSelected = true
                }
            }
        })

        deviceVm.lowDelayLd.observe(this, Observer {
            binding.imgDelaySwitch.isSelected = it
        })

        // The emitted value is ignored; the label text comes from getEqMode on the view model.
        deviceVm.eqModeGetLd.observe(this, Observer {
            binding.tvEq.text = deviceVm.getEqMode(this)
        })

        // stateLd is nullable, so no observer is attached when it is null. Updates for any other
        // address are dropped here.
        deviceVm.stateLd?.observe(this, Observer {
            if (it.address != connectDev?.address) {
                return@Observer
            }
            updateState(it)
        })
    }


    /**
     * Only a connected device is handled. The pending read sequence is disposed first so that the
     * one initData starts does not interleave its reads with it.
     */
    private fun updateState(btDevice: BluetoothDevice) {
        if (deviceVm.isDeviceCon(btDevice)) {
            if (disposable != null && !disposable!!.isDisposed) {
                disposable!!.dispose()
            }
            initData()
            deviceVm.getName()
        }
    }

    /**
     * Each of the three gauges picks the first threshold its level fits under. For example, 37 is
     * above 5 and 20 but at most 40, so it gets power_40; 96 gets power_100. A negative level
     * clears the icon but still shows text such as "-1%". A level above 100 clears the icon and
     * shows "-". Charging shows power_charge whatever the level, with the percent text kept.
     */
    private fun updateBattery(batteryInfo: BatteryInfo) {
        binding.tvBatteryLeft.text = batteryInfo.batteryL.toString() + "%"
        binding.tvBatteryRight.text = batteryInfo.batteryR.toString() + "%"
        binding.tvBatteryCase.text = batteryInfo.batteryC.toString() + "%"
        if (batteryInfo.chargeL) {
            binding.imgBatteryLeft.setImageResource(R.mipmap.power_charge)
        } else {
            if (batteryInfo.batteryL < 0) {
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
        }
        if (batteryInfo.chargeR) {
            binding.imgBatteryRight.setImageResource(R.mipmap.power_charge)
        } else {
            if (batteryInfo.batteryR < 0) {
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
        if (batteryInfo.chargeC) {
            binding.imgBatteryCase.setImageResource(R.mipmap.power_charge)
        } else {
            if (batteryInfo.batteryC < 0) {
                binding.imgBatteryCase.setImageResource(0)
            } else if (batteryInfo.batteryC <= 5) {
                binding.imgBatteryCase.setImageResource(R.mipmap.power_0)
            } else if (batteryInfo.batteryC <= 20) {
                binding.imgBatteryCase.setImageResource(R.mipmap.power_20)
            } else if (batteryInfo.batteryC <= 40) {
                binding.imgBatteryCase.setImageResource(R.mipmap.power_40)
            } else if (batteryInfo.batteryC <= 70) {
                binding.imgBatteryCase.setImageResource(R.mipmap.power_60)
            } else if (batteryInfo.batteryC <= 95) {
                binding.imgBatteryCase.setImageResource(R.mipmap.power_80)
            } else if (batteryInfo.batteryC <= 100) {
                binding.imgBatteryCase.setImageResource(R.mipmap.power_100)
            } else {
                binding.imgBatteryCase.setImageResource(0)
                binding.tvBatteryCase.text = "-"
            }
        }
    }

    // Queries battery, EQ, mode and delay one after another, 100 ms apart
    private fun readState() {
        // Emits 0, 1, 2 and 3 at 0, 100, 200 and 300 ms, then completes. intervalRange runs on its
        // own Rx scheduler, so the view-model reads are called off the main thread.
        val observable =
            Observable.intervalRange(0, 4, 0, 100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
        // seq holds this run's own subscription. The last step clears disposable only if it still
        // points to this run, so a newer sequence that updateState started in the meantime is left
        // in place. The clearing is posted to the UI thread, where the other writes to disposable
        // happen.
        lateinit var seq: Disposable
        disposable = observable.subscribe { aLong: Long ->
            if (aLong.toInt() == 0) {
                deviceVm.readBattery()
            } else if (aLong.toInt() == 1) {
                deviceVm.readEqEnable()
            } else if (aLong.toInt() == 2) {
                deviceVm.readMode()
            } else if (aLong.toInt() == 3) {
                deviceVm.readDelay()
                runOnUiThread { if (disposable === seq) disposable = null }
            }
        }.also { seq = it }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e( TAG, "onCreate")
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        Log.e( TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        Log.e( TAG, "onStop")
        super.onStop()
    }

    override fun onDestroy() {
        Log.e( TAG, "onDestroy")
        // Unregistering here pairs with the register call in onCreate. Disposing stops any reads
        // that are still scheduled after the activity is gone.
        EventBus.getDefault().unregister(this)
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onDestroy()
    }

    /**
     * Delivered on the main thread so the binding can be touched. DEV_MODIFY_NAME copies the name
     * even when it is null, but the title only changes for a non-null name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgEvent) {
        Log.e( TAG, "onMessageEvent: ${event.msgType}")
        when (event.msgType) {
            MsgEvent.DEV_REMOVE -> {
                finish()
            }

            MsgEvent.DEV_MODIFY_NAME -> {
                val name = event.deviceEntity?.devName
                deviceEntity?.devName = name
                name?.let {
                    binding.title?.tvTile?.text = it
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel for positive input. For example, 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.0, which becomes 28.
     */
    private fun dp2Px(dp: Float): Int {
        val scale = this@AirFitActivity.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }
}
