/*
 * Shows one connected Bluetooth device's name, battery, charging, noise mode, low-delay and EQ
 * state, and sends control commands through Dm02Vm. Setup runs in a fixed order: click handlers
 * first, then LiveData observers, then a connection check. If the device is connected, a timed
 * burst of read requests starts, and the replies come back through the observers. A reconnect
 * reported by the view model restarts the reads. EventBus messages and the result of the "more"
 * screen can retitle or close the screen. The in-flight read sequence is shared through
 * `disposable`, and the device data through `deviceEntity` and `connectDev`.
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
import com.quavidex.desheng.databinding.DevDm0203ActivityBinding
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

class DM0203Activity : BaseDeviceActivity<DevDm0203ActivityBinding>() {

    private val TAG = "DM0203Activity"

    override fun getTAG(): String = TAG

    /**
     * Scoped to this activity, so the same view model instance outlives configuration changes and
     * is handed to the base class in initVm.
     */
    private val deviceVm by viewModels<Dm02Vm>()

    /**
     * Holds the running read burst from readState. It is set to null when the burst finishes, and
     * disposed on reconnect and in onDestroy.
     */
    var disposable: Disposable? = null

    override fun getBindingView(): DevDm0203ActivityBinding {
        return DevDm0203ActivityBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        // initVm runs before initData, so setDevice has given the view model the device and every
        // observer is attached before any read is issued.
        initView()
        initVm()
        initData()
    }

    private fun initView() {
        binding.title.tvTile.text = deviceEntity?.devName
        binding.apply {
            imgNoiseClose.setOnClickListener {
                // Each noise button does nothing while disconnected. The values 1 to 5 match the
                // mapping the noiseLd observer uses to highlight a button.
                if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
                deviceVm.setNoise(1)
            }
            imgNoiseOpen.setOnClickListener {
                if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
                deviceVm.setNoise(2)
            }
            imgNoiseTransparent.setOnClickListener {
                if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
                deviceVm.setNoise(3)
            }
            imgNoiseOpenWind.setOnClickListener {
                if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
                deviceVm.setNoise(4)
            }
            imgNoiseOpenComfort.setOnClickListener {
                if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
                deviceVm.setNoise(5)
            }
            imgDelaySwitch.setOnClickListener {
                if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
                deviceVm.switchDelay()
            }
            title.imgBack.setOnClickListener { finish() }
            // The EQ and key screens get the connected device under the extra "btDevice".
            clEq.setOnClickListener {
                if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
                val intent = Intent(this@DM0203Activity, EqActivityDm02::class.java)
                intent.putExtra("btDevice", connectDev)
                startActivity(intent)
            }
            clKey.setOnClickListener {
                if (!deviceVm.isDeviceCon(connectDev?.address)) return@setOnClickListener
                val intent = Intent(this@DM0203Activity, KeyActivityDm02::class.java)
                intent.putExtra("btDevice", connectDev)
                startActivity(intent)
            }
            // Unlike the other entries, "more" opens without a connection check. It goes through
            // moreLaunch so that an unbind chosen there can be handled here.
            clMore.setOnClickListener {
                val intent = Intent(this@DM0203Activity, MoreSettingActivity::class.java)
                intent.putExtra("btDevice", connectDev)
                intent.putExtra("device", deviceEntity)
                intent.putExtra("EXTRA_DEV_MODEL", Protocol.MODE_DM02_1)
                moreLaunch.launch(intent)
            }
            tvTime.visibility = View.GONE
        }

    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches the STARTED state.
     */
    private val moreLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                Activity.RESULT_OK -> {
                    it.data?.let { result ->
                        val isUnbind = result.getBooleanExtra("unbind", false)
                        if (isUnbind) {
                            if (UserManager.isLogin()) {
                                // This activity is registered on EventBus, so posting DEV_REMOVE
                                // from the main thread also reaches its own onMessageEvent, which
                                // finishes it.
                                EventBus.getDefault()
                                    .post(MsgEvent().apply {
                                        msgType =
                                            MsgEvent.DEV_REMOVE
                                        deviceEntity = this@DM0203Activity.deviceEntity
                                    })
                                val manager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                                // With no device entity, the Bluetooth and database cleanup is
                                // skipped but the screen still closes.
                                if (deviceEntity != null) {
                                    val device = manager.adapter.getRemoteDevice(deviceEntity!!.btMac)
                                    deviceVm.removeDev(device, deviceEntity!!)
                                    DeviceManager.devUnbindInsertDb(device)
                                }
                                finish()
                            } else {
                                // A visitor unbind posts DEV_REMOVE_VISITOR, which onMessageEvent
                                // ignores. It only calls DeviceManager.removeDev, with no view
                                // model call and no database insert.
                                EventBus.getDefault()
                                    .post(MsgEvent().apply {
                                        msgType = MsgEvent.DEV_REMOVE_VISITOR
                                        deviceEntity = this@DM0203Activity.deviceEntity
                                    })
                                val manager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                                if (deviceEntity != null) {
                                    val device = manager.adapter.getRemoteDevice(deviceEntity!!.btMac)
                                    DeviceManager.removeDev(device)
                                }
                                finish()
                            }
                        }
                    }

                }
                else -> {

                }
            }
        }

    fun initData() {
        Log.i(TAG, "initData:${connectDev?.address}")
        // Resets the view model state first. The state reads start only when the device is
        // connected; otherwise the disconnected label is shown and nothing is read.
        deviceVm.initState()
        deviceVm.apply {
            if (isDeviceCon(connectDev?.address)) {
                binding.tvConnectState.text = getString(R.string.main_dev_connected)
                binding.imgConnect.visibility = View.VISIBLE
                readState()
            } else {
                binding.tvConnectState.text = getString(R.string.main_dev_disconnected)
                binding.imgConnect.visibility = View.GONE
            }
        }

    }


    private fun initVm() {
        super.initVm(deviceVm)
        deviceVm.setDevice(connectDev)
        deviceVm.devNameLd.observe(this) {
            // Writes the name reported by the device into deviceEntity, so the "more" screen later
            // receives the current name.
            deviceEntity?.devName = it
            binding.title.tvTile.text = it
        }
        deviceVm.batteryLd.observe(this) {
            // 0xff marks an unknown battery level
            if (it == 0xff) {
                binding.tvBattery.text = "--"
            } else {
                binding.tvBattery.text = "$it%"
                // Uses the last known charging flag. Before any charging value arrives, this is
                // null and the level icon is chosen.
                updateBattery(deviceVm.chargingLd.value, it)
            }
        }
        deviceVm.chargingLd.observe(this) {
            // Battery may still be null or 0xff here. For example, charging false with battery
            // 0xff (255) falls past the 100 branch and clears the icon.
            updateBattery(it, deviceVm.batteryLd.value)
        }
        deviceVm.noiseLd.observe(this) {
            binding.apply {
                // All five are cleared first, so at most one stays selected. A value outside 1 to
                // 5 leaves none selected.
                imgNoiseClose.isSelected = false
                imgNoiseOpen.isSelected = false
                imgNoiseTransparent.isSelected = false
                imgNoiseOpenWind.isSelected = false
                imgNoiseOpenComfort.isSelected = false
                when (it) {
                    1 -> imgNoiseClose.isSelected = true
                    2 -> imgNoiseOpen.isSelected = true
                    3 -> imgNoiseTransparent.isSelected = true
                    4 -> imgNoiseOpenWind.isSelected = true
                    5 -> imgNoiseOpenComfort.isSelected = true
                }
            }
        }
        deviceVm.lowDelayLd.observe(this) {
            binding.imgDelaySwitch.isSelected = it
        }
        deviceVm.eqModeGetLd.observe(this) {
            // The emitted value is unused; the label text comes from getEqMode instead.
            binding.tvEq.text = deviceVm.getEqMode(this)
        }

        // stateLd is nullable, so this observer may never be attached. Updates for any other
        // device address are dropped.
        deviceVm.stateLd?.observe(this) {
            if (it.address != connectDev?.address) return@observe
            updateState(it)
        }
    }

    private fun updateState(btDevice: BluetoothDevice) {
        // Only a connected state acts here; a disconnect changes nothing on screen. The pending
        // burst is disposed so the one started again by initData does not overlap it.
        if (deviceVm.isDeviceCon(btDevice)) {
            disposable?.let { if (!it.isDisposed) it.dispose() }
            initData()
            deviceVm.getName()
        }
    }


    private fun updateBattery(charging: Boolean?, battery: Int?) {
        // Charging takes priority over the level. Otherwise, for example, 30 falls into the <= 40
        // branch (power_40), 96 to 100 show power_100, and null, negative or above-100 values
        // clear the image.
        if (charging == true) {
            binding.imgBattery.setImageResource(R.mipmap.power_charge)
        } else {
            if (battery == null) {
                binding.imgBattery.setImageResource(0)
            } else if (battery < 0) {
                binding.imgBattery.setImageResource(0)
            } else if (battery <= 5) {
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
    }

    private fun readState() {
        // seq captures this subscription's own Disposable, so the final step can tell whether a
        // newer burst has replaced it.
        lateinit var seq: Disposable
        // Emits 0, 1, 2 and 3 at 0, 100, 200 and 300 ms. Each tick issues one read, so the four
        // requests are spaced apart rather than sent together. Ticks arrive off the main thread.
        disposable = Observable.intervalRange(0, 4, 0, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe {
                if (it.toInt() == 0) {
                    deviceVm.readBattery()
                } else if (it.toInt() == 1) {
                    deviceVm.readEqEnable()
                } else if (it.toInt() == 2) {
                    deviceVm.readNoise()
                } else if (it.toInt() == 3) {
                    deviceVm.readDelay()
                    // Clears the field on the main thread, and only if it still points at this
                    // burst. A burst started meanwhile by updateState is not forgotten.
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
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // activity is stopped.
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
        // Stops any read burst still ticking, so no read request is issued after the screen is
        // gone.
        disposable?.let { if (!it.isDisposed) it.dispose() }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgEvent) {
        Log.e(TAG, "onMessageEvent: " + event.msgType)
        // DEV_REMOVE closes this screen without checking which device the event names.
        if (event.msgType == MsgEvent.DEV_REMOVE) {
            finish()
        } else if (event.msgType == MsgEvent.DEV_MODIFY_NAME) {
            val name = event.deviceEntity?.devName
            // The entity name is overwritten even when the event carries none; the title changes
            // only for a non-null name.
            deviceEntity?.devName = name
            name?.let {
                binding.title.tvTile.text = it
            }
        }
    }

    private fun dp2Px(dp: Float): Int {
        val scale = resources.displayMetrics.density
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 10 dp at density
        // 2.05 gives 20.5 + 0.5 = 21.
        return (dp * scale + 0.5f).toInt()
    }

}
