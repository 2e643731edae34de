/*
 * Runs a firmware upgrade through BluetoothOTAManager over a Bluetooth link that the shared
 * RCSPController singleton owns. Connecting, disconnecting, GATT lookup and outgoing data are all
 * forwarded to that controller. Incoming SPP data and connection changes reach the OTA base class
 * through a callback that the constructor registers. mTargetDevice is the one device the upgrade
 * talks to: it is set at construction if the controller is already connected, refreshed in
 * startOTA, and cleared when that device disconnects. Callers configure the firmware with an
 * initOTAConfigure overload and call release to unregister the callback.
 */
package com.quavidex.desheng.rm.ota

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.text.TextUtils
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.main.utils.LogUtil
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.interfaces.bluetooth.BluetoothCallbackImpl
import com.jieli.bluetooth.tool.DeviceAddrManager
import com.jieli.bluetooth.utils.BluetoothUtil
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure
import com.jieli.jl_bt_ota.model.base.BaseError
import com.jieli.jl_bt_ota.tool.DeviceReConnectManager
import java.io.ByteArrayOutputStream
import java.io.IOException

class JLOtaManager(context: Context, val curDevice: BluetoothDevice?) :
    BluetoothOTAManager(context) {
    private val mRCSPController: RCSPController
    private var mTargetDevice: BluetoothDevice? = null
    fun readAssetsFirmwareFile(): ByteArray? {
        return readAssetsFileAsBytes("as10.ufw")
    }

    /**
     * Reads the whole asset into memory in 1024-byte chunks. An empty name gives null, and a read
     * error is logged and also gives null after both streams are closed.
     */
    private fun readAssetsFileAsBytes(name: String): ByteArray? {
        if (TextUtils.isEmpty(name)) return null
        val assetManager =
            DeshengApp.instance().getAssets()
        val `is` = assetManager.open(name)
        val bos = ByteArrayOutputStream()
        return try {
            var len: Int
            val buf = ByteArray(1024)
            while (`is`.read(buf).also { len = it } != -1) {
                bos.write(buf, 0, len)
            }
            bos.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            try {
                `is`.close()
                bos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both overloads build the same configuration (priority 1, no device authentication, MTU 500,
     * reconnect enabled) and pass it to the base class's configure. They differ only in whether
     * the firmware arrives as bytes or as a file path.
     */
    fun initOTAConfigure(bytes: ByteArray?) {
        val configure = BluetoothOTAConfigure.createDefault()
        configure.setPriority(1)
            .setUseAuthDevice(false)
            .setMtu(500)
            .setUseReconnect(true)
        configure.setFirmwareFileData(bytes)
        configure(configure)
    }

    /**
     * 初始化配置:
     * 开启回连功能
     *
     * @param firmwarePath 固件文件路径
     */
    fun initOTAConfigure(firmwarePath: String) {
        val configure = BluetoothOTAConfigure.createDefault()
        configure.setPriority(1)
            .setUseAuthDevice(false)
            .setMtu(500)
            .setUseReconnect(true)
        configure.setFirmwareFilePath(firmwarePath)
        configure(configure)
    }

    /**
     * The base class learns which device to upgrade from this, so it returns null until the
     * constructor, startOTA or a connection event sets a target.
     */
    override fun getConnectedDevice(): BluetoothDevice? {
        return mTargetDevice
    }

    override fun getConnectedBluetoothGatt(): BluetoothGatt? {
        return mRCSPController.getBtOperation().getConnectedBluetoothGatt()
    }

    override fun connectBluetoothDevice(device: BluetoothDevice?) {
        mRCSPController.connectDevice(device)
    }

    override fun disconnectBluetoothDevice(device: BluetoothDevice?) {
        mRCSPController.disconnectDevice(device)
    }

    override fun sendDataToDevice(device: BluetoothDevice?, data: ByteArray?): Boolean {
        LogUtil.error("test", "sendDataToDevice--------")
        return mRCSPController.sendDataToDevice(device, data)
    }

    override fun errorEventCallback(error: BaseError) {
        LogUtil.error(TAG, error.getMessage())
    }

    /**
     * Refreshes the target from the controller's current device right before the base class
     * starts, so the upgrade uses whichever device is in use at that moment.
     */
    override fun startOTA(callback: IUpgradeCallback?) {
        setTargetDevice(mRCSPController.getUsingDevice())
        super.startOTA(callback)
    }

    /**
     * Unregisters the callback added in the constructor, so a released manager stops receiving
     * connection and data events.
     */
    override fun release() {
        super.release()
        mRCSPController.getBtOperation().unregisterBluetoothCallback(mBluetoothCallback)
    }

    /**
     * Records the target, and only when it matches the controller's current device also makes it
     * the controller's using device. Passing null just clears the target.
     */
    private fun setTargetDevice(device: BluetoothDevice?) {
        mTargetDevice = device
        if (device != null && BluetoothUtil.deviceEquals(
                device,
                mRCSPController.getUsingDevice()
            )
        ) {
            mRCSPController.switchUsingDevice(device)
        }
    }

    /**
     * Declared above the init block because Kotlin initializes properties and init blocks in
     * textual order; below it, this would still be null when init registers it.
     */
    private val mBluetoothCallback: BluetoothCallbackImpl = object : BluetoothCallbackImpl() {
        override fun onConnection(device: BluetoothDevice, status: Int) {
            if (status == 1) {
                LogUtil.error("test", "mBluetoothCallback # onConnection--------")
                // A status-1 connection becomes the new target when none is set or when the
                // reconnect manager reports a reconnect in progress. Only a connection of the
                // target itself is then passed to the base class.
                if (mTargetDevice == null ||
                    DeviceReConnectManager(DeshengApp.instance(), this@JLOtaManager).isDeviceReconnecting
                ) {
                    setTargetDevice(device)
                }
                if (BluetoothUtil.deviceEquals(device, mTargetDevice)) {
                    LogUtil.error("test", "mBluetoothCallback # onBtDeviceConnection--------")
                    onBtDeviceConnection(device, status)
                }
            }
            // Status 0 or 2 for the current target clears it, so getConnectedDevice returns null
            // until a later connection sets a target again.
            if ((status == 0 || status == 2)
                && BluetoothUtil.deviceEquals(device, mTargetDevice)
            ) {
                LogUtil.error("test", "mBluetoothCallback # setTargetDevice=null--------")
                setTargetDevice(null)
            }
        }

        override fun onSppDataNotification(device: BluetoothDevice, data: ByteArray?) {
            super.onSppDataNotification(device, data)
            // Only data from the target, as matched by DeviceAddrManager, is handed to the OTA
            // base class; SPP data from other devices is ignored.
            if (DeviceAddrManager.getInstance().isMatchDevice(mTargetDevice, device)) {
                LogUtil.error("test", "mBluetoothCallback # onSppDataNotification--------")
                onReceiveDeviceData(device, data)
            }
        }

    }

    init {
        mRCSPController =
            RCSPController.getInstance()
        mRCSPController.getBtOperation().registerBluetoothCallback(mBluetoothCallback)
        // An already connected controller produces no connection event, so the base class is told
        // directly with status 1. For BLE links, the current MTU is also reported as a successful
        // MTU change.
        if (mRCSPController.isDeviceConnected()) {
            val connectedDevice: BluetoothDevice? = mRCSPController.getUsingDevice()
            setTargetDevice(connectedDevice)
            onBtDeviceConnection(connectedDevice, 1)
            if (mRCSPController.getBtOperation().isConnectedBLEDevice(connectedDevice)) {
                onMtuChanged(
                    mRCSPController.getBtOperation().getDeviceGatt(connectedDevice),
                    mRCSPController.getBtOperation().getBleMtu(connectedDevice),
                    BluetoothGatt.GATT_SUCCESS
                )
            }
        }
    }
}
