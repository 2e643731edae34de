/*
 * Pairs and connects a classic Bluetooth device chosen from a scan, then registers it once the
 * device's handshake succeeds. connectDev stores the scan result and target device and creates an
 * SppManager. It then either connects SPP at once, when A2DP is already up, or bonds the device; a
 * completed bond leads to an A2DP connect, and that A2DP connection triggers the SPP connect.
 * Received SPP bytes go to Protocol, whose handshake callback reaches onShakeHandSuc, which
 * cancels the 20-second timeout and adds the device through the server and database, or in visitor
 * mode. Results and errors reach observers through LiveData posted with postValue, and the target
 * state is cleared on success, on SPP disconnect and in onCleared.
 */
package com.quavidex.desheng.devadd.vm

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.db.DeviceRpy
import com.quavidex.desheng.devadd.bean.BleScanResult
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.BaseHttpBean2
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.libautodevice.AutoDeviceManager
import com.quavidex.libautodevice.interfaces.AutoDeviceListener
import com.quavidex.spplib.audiospp.SppConnectStateListener
import com.quavidex.spplib.audiospp.SppManager
import com.quavidex.spplib.audiospp.SppReceiveDataListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class BtConnectVm(application: Application) : AndroidViewModel(application) {

    val sppConnectLd = MutableLiveData<DeviceEntity>()
    val sppDisConnectLd = MutableLiveData<BluetoothDevice>()
    val disConnectBondNone = MutableLiveData<BluetoothDevice>()
    private var disposable: Disposable? = null
    private val autoDeviceManager = AutoDeviceManager()
    private var sppManager: SppManager? = null
    /**
     * Addresses whose A2DP profile was reported connected, removed on disconnect; connectDev
     * checks it to decide between connecting SPP directly and bonding first.
     */
    val a2dpDevs = HashMap<String, BluetoothDevice>()
    /**
     * The device the current connection attempt is for; handshake, pairing, A2DP and SPP
     * disconnect callbacks compare addresses against it and ignore other devices.
     */
    var devToConAfterA2dp: BluetoothDevice? = null
    /**
     * Supplies the model and the BLE name and MAC used to build the DeviceEntity; addDev and
     * addDevVisitorMode read it after the handshake, so it must still be set then.
     */
    var bleScanResult: BleScanResult? = null
    val deviceRpy = DeviceRpy()
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()

    // 握手回调
    private val shakeHandCallback = object : Protocol.ShakeHandCallback {
        // 握手成功
        override fun onHandShakeSuc(device: BluetoothDevice) {
            // Ignores results for any other device, and results that arrive after the target was
            // cleared by success or disconnect.
            if (devToConAfterA2dp == null || device.address != devToConAfterA2dp?.address) return
            onShakeHandSuc(device)
        }

        // 握手失败
        override fun onHandShakeFail(device: BluetoothDevice) {
            // Only drops the SPP link; the resulting onSppDisConnected clears the target state and
            // notifies observers.
            disConnectSpp()
        }

        // 握手连接V1
        override fun onHandShakeV1(dev: BluetoothDevice, xx: Byte, yy: Byte) {
            sppManager?.let {
                // The second handshake step is sent over the current SppManager; if none exists,
                // nothing is sent.
                Protocol.handShake2(dev, xx, yy, it)
            }
        }
    }


    // 握手成功
    private fun onShakeHandSuc(device: BluetoothDevice) {
        // 取消握手倒数计时
        cancelConnectTimer()
        // Without BLUETOOTH_CONNECT on Android 12 and later it returns after the timer was already
        // cancelled, so the device is not added and the SPP listeners stay registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Detaches this model's listeners before the SppManager is passed to DeviceManager, so
        // later SPP events no longer reach this model.
        sppManager?.removeSppConnectStateListener(sppConnectStateListener)
        sppManager?.removeSppReceivedDataListener(sppReceiveDataListener)
        // 添加设备
        if (UserManager.isLogin()) {
            addDev(device)
        } else {
            addDevVisitorMode(device)
        }
    }

    /**
     * Clears the in-progress target before unregistering, then releases the Bluetooth listeners
     * and callbacks.
     */
    override fun onCleared() {
        Log.i(TAG, "onCleared")
        devToConAfterA2dp = null
        bleScanResult = null
        unInitBt()
        super.onCleared()
    }


    fun initBt() {
        Protocol.addShakeHandCallback(shakeHandCallback)
        autoDeviceManager.initDeviceAuto(getApplication(), autoDeviceListener)
    }

    private fun unInitBt() {
        sppManager?.removeSppConnectStateListener(sppConnectStateListener)
        sppManager?.removeSppReceivedDataListener(sppReceiveDataListener)
        autoDeviceManager.unInitDeviceAuto()
        Protocol.removeShakeHandCallback(shakeHandCallback)
    }

    // 连接设备
    fun connectDev(bleScanResult: BleScanResult) {
        Log.i(TAG, "connectDev")
        // 保存蓝牙数据
        this.bleScanResult = bleScanResult
        // 获取系统蓝牙适配器
        val bluetoothAdapter = (getApplication<Application>().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // 获取远程设备
        val device = bluetoothAdapter.getRemoteDevice(bleScanResult.btMac)
        // 配对a2dp之后会自动连接SPP
        sppConAfterA2dp(device)
        // If A2DP is already connected, SPP connects now; otherwise bonding starts, BOND_BONDED
        // triggers connectA2dp, and onA2dpConnected later calls connect on this SppManager.
        if (a2dpDevs.containsKey(device.address)) {
            // a2dp已连接，直接进行SPP连接
            sppManager = SppManager(device)
            sppManager?.apply {
                addSppConnectStateListener(sppConnectStateListener)
                addSppReceivedDataListener(sppReceiveDataListener)
                connect()
            }
        } else {
            // a2dp未连接，进行配对
            sppManager = SppManager(device)
            sppManager?.apply {
                addSppConnectStateListener(sppConnectStateListener)
                addSppReceivedDataListener(sppReceiveDataListener)
                // The bond request goes through autoDeviceManager; the SPP connect is deferred
                // until A2DP reports connected.
                autoDeviceManager.bondDevice(device)
            }
        }

        // Gives the whole bond, A2DP, SPP and handshake sequence 20 seconds; on expiry the SPP
        // link is dropped, which ends the attempt through onSppDisConnected.
        val timer = Observable.timer(20, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())

        // Any earlier timer is disposed before the stored disposable is replaced, so only the
        // latest timer can fire.
        cancelConnectTimer()
        disposable = timer.subscribe {
            disConnectSpp()
            disposable = null
        }
    }

    // 记录a2dp连接后要进行SPP连接的设备
    fun sppConAfterA2dp(device: BluetoothDevice) {
        this.devToConAfterA2dp = device
    }

    // 开始扫描
    fun startScan() {
        autoDeviceManager.startDiscovery()
    }

    // 停止扫描
    fun stopScan() {
        autoDeviceManager.cancelDiscovery()
    }

    private fun disConnectSpp() {
        sppManager?.disconnect()
    }

    /**
     * Does nothing when no timer is pending; it is called on handshake success, on the target's
     * SPP disconnect and before a new timer starts.
     */
    fun cancelConnectTimer() {
        disposable?.let { dis ->
            if (!dis.isDisposed) dis.dispose()
        }
    }

    // SPP数据接收
    private val sppReceiveDataListener = object : SppReceiveDataListener {
        override fun onDataReceived(dev: BluetoothDevice?, bytes: ByteArray?) {
            if (dev != null && bytes != null) {
                // Protocol parses the bytes and may in turn call back into shakeHandCallback with
                // handshake results.
                Protocol.parseReceiveData(dev, bytes)
            }
        }
    }

    // SPP连接状态回调
    private val sppConnectStateListener = object : SppConnectStateListener {

        override fun onSppConnected(device: BluetoothDevice?) {
            device?.let {
                // An SPP connect is handled as a handshake success directly, and unlike
                // onHandShakeSuc it does not compare the address with the target.
                onShakeHandSuc(it)
            }
        }

        override fun onSppDisConnected(device: BluetoothDevice?) {
            // Only the target's disconnect ends the attempt; when both the device and the target
            // are null, just the timer is cancelled.
            if (device?.address != devToConAfterA2dp?.address) return
            cancelConnectTimer()
            device?.let {
                sppDisConnectLd.postValue(it)
                devToConAfterA2dp = null
                bleScanResult = null
            }
        }
    }

    // 配对状态回调
    private val autoDeviceListener = object : AutoDeviceListener {

        override fun onFoundDevice(device: BluetoothDevice?) {
        }

        // 配对
        override fun onBondStateChanged(device: BluetoothDevice?, bondState: Int) {
            Log.i(TAG, "onBondStateChanged: $bondState")
            // Bonding is the first stage of the new-device path; once bonded, A2DP is connected,
            // which leads on to SPP.
            if (bondState == BluetoothDevice.BOND_BONDED) {
                // 配对成功，连接a2dp
                autoDeviceManager.connectA2dp(device)
            }

            // A bond falling to BOND_NONE is posted for any device, not only the target.
            if (bondState == BluetoothDevice.BOND_NONE) {
                disConnectBondNone.postValue(device)
            }
        }

        override fun onBluetoothStateChanged(state: Int) {
        }

        override fun onPairingRequest(device: BluetoothDevice?, key: Int, variant: Int) {
            Log.i(TAG, "onPairingRequest: $key $variant")
            // The PIN is supplied only for PIN-variant requests from the target device; other
            // variants are left to the system.
            if (variant == BluetoothDevice.PAIRING_VARIANT_PIN && device?.address == devToConAfterA2dp?.address) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                // Answers with a fixed four-byte PIN so pairing needs no user input.
                device?.setPin(byteArrayOf(0x30, 0x30, 0x30, 0x30))
            }
        }

        // a2dp连接
        override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
            Log.i(TAG, "onConnectionStateChanged: $state")
            if (device == null) {
                return
            }
            when (state) {
                BluetoothProfile.STATE_CONNECTED -> onA2dpConnected(device)
                // Removing the entry makes the next connectDev for this address go through bonding
                // again.
                BluetoothProfile.STATE_DISCONNECTED -> a2dpDevs.remove(device.address)
            }
        }

        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        }

        override fun onServiceDisconnected(profile: Int) {
        }

    }

    // 所有监听器初始化之后再初始化蓝牙
    init {
        // Runs after the listener properties above are initialized, so initBt registers non-null
        // objects.
        initBt()
    }

    // a2dp连接成功
    private fun onA2dpConnected(device: BluetoothDevice) {
        // Only the first connected report per address acts; repeats are ignored until a disconnect
        // removes the entry.
        if (!a2dpDevs.containsKey(device.address)) {
            Log.i(TAG, "a2dpDevs add: ${device.address}")
            a2dpDevs[device.address] = device
            // a2dp连接成功，根据是否是选择搜索到的设备进行SPP连接操作
            if (devToConAfterA2dp?.address == device.address) {
                sppManager?.connect()
            }
        }
    }

    // 添加设备到服务器和数据库
    fun addDev(device: BluetoothDevice) {
        // Each listed branch passes the same value as the model, so for a model equal to
        // Protocol.MODE_DE01 the result is getModelStrCode(app, MODE_DE01); unlisted models are
        // looked up with Product.findProductById, falling back to "DM02S" when no product is
        // found.
        val modeStrCode =
            if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_DM02_1) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_DM02_1)
            } else if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_DE01) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_DE01)
            } else if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_DM25) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_DM25)
            } else if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_DM02_2) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_DM02_2)
            } else if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_DM01_2) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_DM01_2)
            } else if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_DM01_3) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_DM01_3)
            } else if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_DM02_3) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_DM02_3)
            } else if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_DM02_BASICS) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_DM02_BASICS)
            } else if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_AIR_FIT) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_AIR_FIT)
            } else if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_MC01_1) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_MC01_1)
            } else if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_MC02_1) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_MC02_1)
            } else if (bleScanResult != null && bleScanResult!!.model == Protocol.MODE_MC20) {
                Protocol.getModelStrCode(getApplication(), Protocol.MODE_MC20)
            } else {
                val product = Product.findProductById(bleScanResult?.model)
                product?.nameStr ?: "DM02S"
            }
        // Registers the device on the server with the Bluetooth MAC, model number, model string
        // and device name; the response carries the server id.
        HttpReqManager.instance.addDev(
            device.address,
            bleScanResult!!.model,
            modeStrCode,
            device.name
        ).subscribe(object : CustomObserver<BaseHttpBean2<Int>>() {
            override fun onCustomNext(result: BaseHttpBean2<Int>) {
                // A code of 200 saves the device locally with the returned server id; any other
                // code posts the server message for display.
                if (result.code == 200) {
                    addDevLocal(device, result.data)
                } else {
                    requestErrorLd.postValue(result.msg)
                }
            }

            override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                // Only failed requests post here; a normal completion posts nothing.
                if (hasError)
                    networkErrorDataLd.postValue(e?.message)
            }
        })

    }

    fun addDevLocal(device: BluetoothDevice, idServer: Int) {
        // Returns without saving if the scan result was cleared while the request was pending, for
        // example by an SPP disconnect.
        val scan = bleScanResult ?: return
        val entity = DeviceEntity(
            rowid = null,
            bleName = scan.bleDev.name,
            bleMac = scan.bleDev.address,
            devName = device.name,
            btMac = device.address,
            userId = UserManager.getUserId(),
            createTime = System.currentTimeMillis(),
            modelStr = Protocol.getModelStrCode(getApplication(), scan.model),
            modelInt = scan.model,
            idServer = idServer
        )
        deviceRpy.addDevice(entity)
        // Hands the live SppManager to DeviceManager together with the device.
        sppManager?.let { DeviceManager.addDev(device, it) }
        sppConnectLd.postValue(entity)
        // Clearing the target makes any later callbacks for this device be ignored by this model.
        devToConAfterA2dp = null
        bleScanResult = null
    }


    // 游客状态添加设备，不写入数据库
    private fun addDevVisitorMode(device: BluetoothDevice) {
        // Same entity as the logged-in path, but it is not written to DeviceRpy. An idServer of -1
        // marks that there is no server record.
        val entity = DeviceEntity(
            rowid = null,
            bleName = bleScanResult!!.bleDev.name,
            bleMac = bleScanResult!!.bleDev.address,
            devName = device.name,
            btMac = device.address,
            userId = UserManager.getUserId(),
            createTime = System.currentTimeMillis(),
            modelStr = bleScanResult?.model?.let {
                // Left null when the scan result has no model.
                Protocol.getModelStrCode(
                    getApplication(),
                    it
                )
            },
            modelInt = bleScanResult?.model,
            idServer = -1
        )
        // Visitor mode still registers the SPP connection with DeviceManager and notifies
        // observers, only without the server and database steps.
        sppManager?.let { DeviceManager.addDev(device, it) }
        sppConnectLd.postValue(entity)
        devToConAfterA2dp = null
        bleScanResult = null
    }

    companion object {
        private const val TAG = "BtConnectVm"
    }


}
