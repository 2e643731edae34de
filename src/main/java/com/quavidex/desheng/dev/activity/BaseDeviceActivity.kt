/*
 * Base for device-detail screens that takes the device record and its BluetoothDevice from the
 * launching intent, registers the screen in the app's device-activity list, and registers with
 * EventBus when a subclass asks. A subclass hands its view model to initVm. From then on,
 * connection-state updates for this screen's device address either dismiss the disconnect dialog
 * or show a two-second toast. When that toast runs out, the app finishes its device activities.
 * setDisconnectedKeepUiState(true) suppresses the toast, and onDestroy resets that flag,
 * unregisters the screen and releases EventBus.
 */
package com.quavidex.desheng.dev.activity

import android.app.ActivityManager
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.viewbinding.ViewBinding
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.R
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.dev.vm.BaseDeviceViewModel
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.dialog.ToastDialog
import org.greenrobot.eventbus.EventBus

abstract class BaseDeviceActivity<T : ViewBinding> : BaseActivity<T>() {
    var dialog: ToastDialog? = null
    var deviceEntity: DeviceEntity? = null
    var connectDev: BluetoothDevice? = null
    /**
     * When true, showDisconnectDialog returns at once, so a disconnect leaves the screen open.
     */
    private var disconnectedKeepUiState = false
    private lateinit var baseDeviceViewModel: BaseDeviceViewModel

    fun setDisconnectedKeepUiState(keep: Boolean) {
        disconnectedKeepUiState = keep
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so deviceEntity and connectDev are already filled when the
        // superclass creation path runs.
        getDevData()
        super.onCreate(savedInstanceState)
        DeshengApp.instance().addDevActivity(this, javaClass)
        if (useEventBus()) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        setDisconnectedKeepUiState(false)
        DeshengApp.instance().removeDevActivity(this)
        if (useEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun getDevData() {
        deviceEntity = intent.getParcelableExtra("device")
        connectDev = intent.getParcelableExtra("btDevice")
        Log.e(getTAG(), "connectDev: " + connectDev?.address)
        // Fallback when no BluetoothDevice extra was passed: the adapter builds one from the
        // stored MAC address. If neither extra is present, connectDev stays null.
        if (connectDev == null && deviceEntity?.btMac != null) {
            val bm = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val ba = bm.getAdapter()
            connectDev = ba.getRemoteDevice(deviceEntity?.btMac)
        }
    }

    /**
     * Must be called before any state update arrives, because updateState reads the lateinit
     * baseDeviceViewModel.
     */
    fun initVm(baseDeviceViewModel: BaseDeviceViewModel) {
        this.baseDeviceViewModel = baseDeviceViewModel
        // Updates for other devices are dropped. If connectDev is null, no address matches, so
        // every update is ignored.
        baseDeviceViewModel.stateLd?.observe(this) { device ->
            if (device.address != connectDev?.address) return@observe
            updateState(device)
        }
    }

    private fun updateState(device: BluetoothDevice) {
        if (baseDeviceViewModel.isDeviceCon(device)) {
            dialog?.dismissAllowingStateLoss()
            dialog = null
        } else {
            overridePendingTransition(0, 0)
            showDisconnectDialog()
        }
    }

    private fun isTopActivity(): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfo = manager.getRunningTasks(1)
        val cn = runningTaskInfo[0].topActivity
        val className = cn?.className
        return className != null && className.contains(getTAG())
    }

    open fun useEventBus(): Boolean {
        return false
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {}

    private fun showDisconnectDialog() {
        if(disconnectedKeepUiState)return
        // At most one disconnect dialog exists at a time. updateState clears the field once the
        // device reconnects.
        if (dialog != null) return
        dialog = ToastDialog()
        dialog?.message = getString(R.string.device_disconnect)
        dialog?.setTimeMs(2000)
        // After the 2000 ms display, the field is cleared and the app finishes all device
        // activities.
        dialog?.setTimeOverListener {
            dialog = null
            DeshengApp.instance().finishDevActivity()
        }
        dialog?.showDialog(supportFragmentManager)
    }

}
