/*
 * Serves as a base for screens tied to one Bluetooth device. onCreate reads the device entity and
 * BluetoothDevice from the intent before super.onCreate, falling back to the entity's btMac, and
 * hands the device to the activity-scoped DeviceViewModel. initAllMembersData observes connection
 * changes for that device's address, then calls initView, initListener and initData in that order.
 * A disconnect shows a two-second dialog that then finishes the saved device activity, unless the
 * screen is not resumed, a dialog is already showing or disconnectedKeepUiState is set.
 * MessageEvent type 100 records that activity, and type 101 finishes device activities and resets
 * this state.
 */
package com.quavidex.desheng.rm

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.R
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.rm.event.EventUtils
import com.quavidex.desheng.rm.event.MessageEvent
import com.quavidex.desheng.rm.viewmodel.DeviceViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设备连接使用的基本Activity
 **/
abstract class BaseDeviceActivity<T : ViewBinding> : BaseActivity<T>() {
    val mViewModel: DeviceViewModel by viewModels()

    var deviceEntity: DeviceEntity? = null
    /**
     * Its address filters connection updates. While it is null, every update is ignored.
     */
    var mConnectDev: BluetoothDevice? = null

    //任何设备页面只要打开这个值,就代表等待设备连接,不弹窗
    private var disconnectedKeepUiState = false
    /**
     * Every call also posts event type 100 with this activity, even when clearing the flag from
     * onDestroy.
     */
    fun setDisconnectedKeepUiState(disconnectedKeepUiState: Boolean) {
        this.disconnectedKeepUiState = disconnectedKeepUiState
        //通知订阅者记录当前Activity (100)
        EventUtils.post(100, this)
    }

    private var currentSaveActivity: Activity? = null

    override fun getTAG(): String {
        return this::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so deviceEntity and mConnectDev are set before the base
        // class's setup.
        getDevData();
        super.onCreate(savedInstanceState)
        if (useEventBus()) EventBus.getDefault().register(this)
        DeshengApp.instance().addDevActivity(this, this::class.java)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        mViewModel.connectStateLiveData.observe(this) {
            if (it.address != mConnectDev?.address) return@observe
            updateState(it)
        }

        initView();
        initListener()
        initData()
    }

    //设备实体类以及 mac地址连接对象
    @SuppressLint("MissingPermission")
    private fun getDevData() {
        deviceEntity = intent.getParcelableExtra("device")
        mConnectDev = intent.getParcelableExtra("btDevice")
        Log.e(getTAG(), "mConnectDev: ${mConnectDev?.address}")
        // Used when only the entity was passed: it builds the device from the stored MAC address
        // through the system adapter.
        if (mConnectDev == null && deviceEntity?.btMac != null) {
            val bluetoothAdapter =
                (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter
            mConnectDev = bluetoothAdapter.getRemoteDevice(deviceEntity?.btMac)
        }
        mViewModel.setCurrentDevice(mConnectDev)
    }

    @SuppressLint("MissingPermission")
    private fun updateState(device: BluetoothDevice) {
        val connect = mViewModel.isConnected(device)
        if (connect) {
            // Clears the reference so that a later disconnect can show a fresh dialog.
            dialog?.dismissAllowingStateLoss()
            dialog = null
        } else {
            overridePendingTransition(0, 0) //动画
            showDisconnectDialog()
        }
        // Subclasses hear every state change for this device, whether or not a dialog appeared.
        onConnectStateChange(connect)
    }

    //连接状态变化回调
    open fun onConnectStateChange(isConnect: Boolean) {}

    open fun initView() {}
    open fun initListener() {}
    open fun initData() {}
    open fun useEventBus(): Boolean = false
    override fun onDestroy() {
        setDisconnectedKeepUiState(false)
        DeshengApp.instance().removeDevActivity(this)
        if (useEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    var dialog: ToastDialog? = null

    //设备断开连接提示,超时后关闭设备页面
    private fun showDisconnectDialog() {
        // A disconnect that arrives while the screen is in the background shows nothing, and
        // nothing is shown later unless another update arrives.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
        if (disconnectedKeepUiState) {
            return
        }
        if (dialog != null) {
            return
        }

        dialog = ToastDialog()
        dialog?.message = getString(R.string.device_disconnect)
        dialog?.setTimeMs(2000)
        dialog?.setTimeOverListener {
            dialog = null
            // Passes whichever activity the last type 100 event recorded, which may be null.
            DeshengApp.instance().finishDevActivity(currentSaveActivity)
        }
        dialog?.showDialog(supportFragmentManager)
    }

    /**
     * 接收事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        Log.e(getTAG(), "onMessageEvent: ${event.type}")
        when (event.type) {
            100 -> {
                // The safe cast leaves null when the event object is not an Activity.
                this.currentSaveActivity = event.obj as? Activity
            }

            101 -> {
                DeshengApp.instance().finishDevActivity()
                currentSaveActivity = null
                // Resetting the flag here posts type 100 again, so this activity becomes the
                // recorded one.
                setDisconnectedKeepUiState(false)
            }
        }
    }

}
