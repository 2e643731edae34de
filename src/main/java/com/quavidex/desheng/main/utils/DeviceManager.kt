/*
 * Keeps one SppManager per paired Bluetooth audio device, keyed by MAC address, and turns that
 * device's SPP link events into connect and disconnect notifications for registered listeners.
 * initBt registers the handshake and data callbacks with Protocol and an A2DP listener with
 * ConnectManager; addDev and initDev then attach this object's SPP listeners to each device's
 * manager. An SPP connect runs the handshake-success path, marks the device in devConnectStateMap
 * and starts a 10-minute online-time reporter. A disconnect clears the device state, posts a
 * server message and stops the reporter. Connect and handshake timeouts are RxJava timers that
 * disconnect SPP unless a successful handshake or a disconnect cancels them first.
 */
package com.quavidex.desheng.main.utils

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.BaseHttpBean2
import com.quavidex.spplib.audiospp.SppConnectStateListener
import com.quavidex.spplib.audiospp.SppManager
import com.quavidex.spplib.audiospp.SppReceiveDataListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

object DeviceManager {
    private val TAG = DeviceManager::class.simpleName

    /**
     * Guards initBt so that repeated calls register callbacks only once; unInitBt clears it so
     * that a later initBt registers them again.
     */
    private var hasInit: Boolean = false

    /**
     * Whether an address is a key here is what addDev checks to ignore a device it already tracks.
     */
    private val sppManagerMap = HashMap<String?, SppManager>()
    /**
     * Keeps devices in insertion order, which getNextDev cycles through; its iterators work on a
     * snapshot, so unInitBt and removeDev can remove entries while looping.
     */
    private val devList = CopyOnWriteArrayList<BluetoothDevice>()
    private val devConStateList = CopyOnWriteArrayList<DevConnectStateListener>()

    /**
     * An A2DP reconnect of the device with this MAC does not start SPP in onA2dpConnected.
     */
    var otaDevMac: String? = null
    /**
     * Only one 10-second connect timer from connectDev exists at a time; connectDev cancels the
     * previous one before starting another.
     */
    private var disposable: Disposable? = null
    /**
     * Holds the 1-second per-device timers from sppConnectTimeout, keyed by MAC.
     */
    private var sppDisposableList = HashMap<String?, Disposable?>()
    private var deviceStateManager = DeviceStateManager()

    /**
     * 记录设备连接状态
     */
    private val devConnectStateMap: ConcurrentHashMap<String?, Boolean> = ConcurrentHashMap<String?, Boolean>()

    /**
     * Registered with Protocol in initBt and removed in unInitBt; it is also called directly from
     * onSppConnected.
     */
    private val shakeHandCallback: Protocol.ShakeHandCallback = object : Protocol.ShakeHandCallback {

        // Acts only for devices that still have a manager. It cancels both timers so that they
        // don't later drop the working link, then refreshes the stored name and notifies
        // listeners.
        override fun onHandShakeSuc(device: BluetoothDevice) {
            sppManagerMap[device.address]?.let {
                cancelConnectTimer()
                cancelSppConnectTimeout(device)
                updateName(device)
                LogUtil.error("test_connect", "DeviceManager--->onHandShakeSuc--->true")
                reportDevConnected(device)
            }
        }

        override fun onHandShakeFail(device: BluetoothDevice) {
            sppManagerMap[device.address]?.disconnect()
        }

        // Passes the two handshake bytes and this device's SppManager to Protocol.handShake2 to
        // continue the handshake.
        override fun onHandShakeV1(dev: BluetoothDevice, xx: Byte, yy: Byte) {
            sppManagerMap[dev.address]?.let {
                Protocol.handShake2(dev, xx, yy, it)
            }
        }
    }

    //a2dp监听  除去ota链接断开需要重连设备
    private val a2dpListener = object : ConnectManager.A2dpListener {

        override fun onA2dpConnected(device: BluetoothDevice) {
            this@DeviceManager.onA2dpConnected(device)
        }

        override fun onA2dpDisconnected(device: BluetoothDevice) {
            Log.i(TAG, "a2dpDevs onA2dpDisconnected: ${device.address}")
        }
    }

    /**
     * Starts SPP only when the device is tracked, is not the OTA target and has no SPP link yet,
     * so an A2DP event for an unknown device does nothing.
     */
    private fun onA2dpConnected(device: BluetoothDevice) {
        Log.i(TAG, "a2dpDevs onA2dpConnected: ${device.address}")
        devList.forEach { dev ->
            if (dev.address == device.address && dev.address != otaDevMac) {
                sppManagerMap[device.address]?.let {
                    if (!it.isSppConnected) {
                        it.connect()
                    }
                }
            }
        }
    }

    private val sppConnectStateListener = object : SppConnectStateListener {

        // A null device is ignored, so neither the handshake path nor the online-time reporter
        // runs.
        override fun onSppConnected(device: BluetoothDevice?) {
            device?.let {
                LogUtil.error("test_connect", "DeviceManager--->sppConnectStateListener--->true")
                shakeHandCallback.onHandShakeSuc(it)
                // The true mark makes onSppDisConnected post the disconnect message once for each
                // connected period.
                if (devConnectStateMap[it.address] != true) {
                    devConnectStateMap[it.address] = true
                }
                // report does nothing while its interval is already running, so several connected
                // devices share one online-time counter.
                report()
            }
        }

        override fun onSppDisConnected(device: BluetoothDevice?) {
            // Cancels the shared connect timer whichever device dropped.
            cancelConnectTimer()
            device?.let {
                cancelSppConnectTimeout(it)
                reportDevDisConnected(it)

                // Repeated disconnect callbacks post the message only once, because the first one
                // sets the mark to false.
                if (devConnectStateMap[it.address] == true) {
                    devDisconnectInsertDb(it)
                }
                devConnectStateMap[it.address] = false
                // The online counter stops on any device's disconnect, even if another device is
                // still connected.
                stopTimer()
            }
        }
    }

    private val sppReceiveDataListener = object : SppReceiveDataListener {
        override fun onDataReceived(dev: BluetoothDevice?, bytes: ByteArray?) {
            // Null devices or payloads are dropped before Protocol parses them.
            if (dev != null && bytes != null) {
                Protocol.parseReceiveData(dev, bytes)
            }
        }
    }

    fun getSppManager(mac: String?): SppManager? {
        return sppManagerMap[mac]
    }

    /**
     * Registers the Protocol callbacks before ConnectManager starts, so that handshake and data
     * events from early connections have a receiver.
     */
    fun initBt() {
        if (hasInit) {
            return
        }
        hasInit = true
        Log.i(TAG, "initBt ")
        LogUtil.error("test_connect", "DeviceManager--->Protocol--->addShakeHandCallback")
        Protocol.addShakeHandCallback(shakeHandCallback)
        Protocol.addReceiveDataCallback(deviceStateManager.receiveDataCallback)
        ConnectManager.initBt()
        ConnectManager.addA2dpListener(a2dpListener)
    }

    /**
     * Undoes initBt's registrations in the reverse order. It then disconnects each device,
     * detaches its listeners and drops it from both collections.
     */
    fun unInitBt() {
        hasInit = false
        Log.i(TAG, "unInitBt ")
        ConnectManager.removeA2dpListener(a2dpListener)
        ConnectManager.unInitBt()
        Protocol.removeReceiveDataCallback(deviceStateManager.receiveDataCallback)
        LogUtil.error("test_connect", "DeviceManager--->Protocol--->removeShakeHandCallback")
        Protocol.removeShakeHandCallback(shakeHandCallback)
        for (dev in devList) {
            if (isDevConnect(dev.address)) stopTimer()
            disConnectSpp(dev)
            val sppManager: SppManager? = sppManagerMap.remove(dev.address)
            LogUtil.error("test_connect", "DeviceManager--->unInitBt--->移除监听器sppConnectStateListener")
            sppManager?.removeSppConnectStateListener(sppConnectStateListener)
            sppManager?.removeSppReceivedDataListener(sppReceiveDataListener)
            devList.remove(dev)
        }
    }

    /**
     * An already tracked address returns without any change. If SPP is already up, the device is
     * reported connected at once without a handshake; if only A2DP is up, SPP is started;
     * otherwise the A2DP listener starts SPP later.
     */
    fun addDev(device: BluetoothDevice, sppManager: SppManager) {
        if (sppManagerMap.containsKey(device.address)) {
            return
        }
        LogUtil.error("test_connect", "DeviceManager--->addDev--->添加监听器sppConnectStateListener")
        // The listeners are attached before the manager is stored, so that events from this
        // manager reach this object.
        sppManager.addSppConnectStateListener(sppConnectStateListener)
        sppManager.addSppReceivedDataListener(sppReceiveDataListener)
        sppManagerMap[device.address] = sppManager
        devList.add(device)
        if (sppManager.isSppConnected) {
            LogUtil.error("test_connect", "DeviceManager--->addDev--->true")
            reportDevConnected(device)
            if (devConnectStateMap[device.address] != true) {
                devConnectStateMap[device.address] = true
            }
        } else if (ConnectManager.isA2dpConnect(device)) {
            sppManager.connect()
        }
    }

    /**
     * Swaps the manager of a tracked device without touching devList. The old manager's listeners
     * are detached, so its events no longer arrive, but it is not disconnected here.
     */
    fun replaceSpp(device: BluetoothDevice, sppManager: SppManager) {
        sppManagerMap[device.address]?.removeSppConnectStateListener(sppConnectStateListener)
        sppManagerMap[device.address]?.removeSppReceivedDataListener(sppReceiveDataListener)

        sppManager.addSppConnectStateListener(sppConnectStateListener)
        sppManager.addSppReceivedDataListener(sppReceiveDataListener)
        sppManagerMap[device.address] = sppManager
        if (sppManager.isSppConnected) {
            reportDevConnected(device)
        } else if (ConnectManager.isA2dpConnect(device)) {
            sppManager.connect()
        }
    }

    fun removeDev(device: BluetoothDevice) {
        // The link's end is reported after the listener below is gone, so the online-time counter
        // is stopped here for a connected device, as its disconnect would stop it.
        if (isDevConnect(device.address)) stopTimer()
        disConnectSpp(device)
        val sppManager: SppManager? = sppManagerMap.remove(device.address)
        LogUtil.error("test_connect", "DeviceManager--->removeDev--->移除监听器sppConnectStateListener")
        sppManager?.removeSppConnectStateListener(sppConnectStateListener)
        sppManager?.removeSppReceivedDataListener(sppReceiveDataListener)
        // Matching is by address; the snapshot iterator lets the list shrink during the loop.
        for (dev in devList) {
            if (dev.address == device.address) {
                devList.remove(device)
            }
        }
    }

    /**
     * Builds a new SppManager for every device; addDev skips addresses that are already tracked.
     */
    fun initDev(devs: List<BluetoothDevice>) {
        Log.i(TAG, "initDev: ${devs.size}")
        for (dev in devs) {
            addDev(dev, SppManager(dev))
        }
    }

    fun isDevAdded(mac: String): Boolean {
        for (dev in devList) {
            if (dev.address == mac) {
                return true
            }
        }
        return false
    }

    fun isDevConnect(mac: String): Boolean {
        // An unknown MAC counts as not connected.
        return sppManagerMap[mac]?.isSppConnected ?: false
    }

    /**
     * Cycles through devList. With [A, B, C]: B gives C, C has no successor and gives A, an
     * unknown MAC gives A, null gives A, and an empty list gives null.
     */
    fun getNextDev(mac: String?): BluetoothDevice? {
        if (mac == null) {
            if (devList.size > 0) {
                return devList[0]
            }
            return null
        }
        var nextDev: BluetoothDevice? = null
        val iterator = devList.iterator()
        while (iterator.hasNext()) {
            // If the matching device is the last one, no next is taken and the loop runs out,
            // which leads to the wrap to the first device.
            if (iterator.next().address == mac && iterator.hasNext()) {
                nextDev = iterator.next()
                break
            }
        }
        return if (nextDev != null) {
            nextDev
        } else {
            if (devList.size > 0) {
                devList[0]
            } else {
                null
            }
        }
    }


    /**
     * Does nothing if SPP is already connected. With A2DP up it connects SPP directly; otherwise
     * it bonds, and the A2DP listener starts SPP later.
     */
    fun connectDev(device: BluetoothDevice) {
        if (isDevConnect(device.address)) {
            return
        }
        cancelConnectTimer()
        if (ConnectManager.isA2dpConnect(device)) {
            sppManagerMap[device.address]?.connect()
        } else {
            ConnectManager.bondDevice(device)
        }

        // Starts in both branches. After 10 seconds it drops SPP unless a handshake success or a
        // disconnect has cancelled it first.
        disposable = Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            sppManagerMap[device.address]?.disconnect()
            disposable = null
        }
    }

    fun disConnectSpp(device: BluetoothDevice) {
        sppManagerMap[device.address]?.disconnect()
    }

    fun disConnectAllSpp() {
        // The map is cleared, but devList and the attached listeners are left as they are.
        for (entry in sppManagerMap) {
            entry.value.disconnect()
        }
        sppManagerMap.clear()
    }

    fun cancelConnectTimer() {
        // A null disposable makes the condition true, but the safe call then does nothing.
        if (disposable?.isDisposed != true) {
            disposable?.dispose()
        }
    }

    fun sppConnectTimeout(device: BluetoothDevice) {
        // onHandShakeSuc and onSppDisConnected cancel this through cancelSppConnectTimeout;
        // otherwise the link is dropped after 1 second.
        val dp = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            sppManagerMap[device.address]?.disconnect()
        }
        sppDisposableList[device.address] = dp
    }

    fun cancelSppConnectTimeout(device: BluetoothDevice) {
        // Removing the entry before disposing means a second cancel for the same device finds
        // nothing.
        sppDisposableList.remove(device.address)?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    fun sendDataToDev(devMac: String, bytes: ByteArray) {
        // A MAC with no manager drops the bytes without any effect.
        sppManagerMap[devMac]?.sendCommand(bytes)
    }

    fun getDevState(dev: BluetoothDevice): DevState? {
        return deviceStateManager.getDevState(dev)
    }

    /**
     * 设备断开连接
     * @param dev BluetoothDevice
     */
    fun devDisconnectInsertDb(dev: BluetoothDevice) {
        // Fills the localized title and the device-name message and sends them through
        // HttpReqManager.msgAdd. The response code is not acted on, and nothing is written
        // locally.
        val title = DeshengApp.instance().getString(R.string.msg_dev_disconnect)
        val msg = DeshengApp.instance().getString(R.string.msg_dev_disconnect_msg, dev.name)

        HttpReqManager.getInstance().msgAdd(title, msg)?.subscribe(object : CustomObserver<BaseHttpBean2<Int>>() {
                    override fun onCustomNext(result: BaseHttpBean2<Int>) {
                        if (result.code == 200) {
                        }
                    }

                    override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    }
                })
    }

    fun devUnbindInsertDb(dev: BluetoothDevice) {
        // Same flow as the disconnect message, using the unbind strings.
        val title = DeshengApp.instance().getString(R.string.msg_dev_unbind)
        val msg = DeshengApp.instance().getString(R.string.msg_dev_unbind_msg, dev.name)
        HttpReqManager.getInstance().msgAdd(title, msg)?.subscribe(object : CustomObserver<BaseHttpBean2<Int>>() {
                    override fun onCustomNext(result: BaseHttpBean2<Int>) {
                        if (result.code == 200) {
                        }
                    }

                    override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    }
                })
    }

    private fun updateName(curDevice: BluetoothDevice?) {
        if (curDevice == null) {
            return
        }
        // Only a device entity already stored for the current user is updated; otherwise nothing
        // is written.
        val userId: Long = UserManager.getUserId()
        val mac = curDevice.address
        val deviceEntity: DeviceEntity? = DbManager.getDevice(userId, mac)
        deviceEntity?.let {
            // Before Android 12 the name is read directly. From Android 12 on, reading it needs
            // BLUETOOTH_CONNECT, and without that permission the name is taken as null.
            var devName: String? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                curDevice.name
            } else {
                if (ActivityCompat.checkSelfPermission(DeshengApp.instance(), Manifest.permission.BLUETOOTH_CONNECT)
                        == PackageManager.PERMISSION_GRANTED) {
                    curDevice.name
                } else {
                    null
                }
            }

            // The comparison is case-sensitive. A stored name that differs from a null name read
            // here is overwritten with null.
            if (it.devName.equals(devName, false)) {
                return
            }
            it.devName = devName
            // Writes synchronously on the thread that delivered the handshake success.
            DbManager.updateDeviceSync(it)
        }
    }

    fun addDevConStateListener(devConnectStateListener: DevConnectStateListener) {
        LogUtil.error("test_connect", "DeviceManager--->添加连接状态监听器")
        devConStateList.add(devConnectStateListener)
    }

    fun removeDevConStateListener(devConnectStateListener: DevConnectStateListener) {
        LogUtil.error("test_connect", "DeviceManager--->移除连接状态监听器")
        devConStateList.remove(devConnectStateListener)
    }

    private fun reportDevConnected(device: BluetoothDevice) {
        // The device state is added before listeners are told, so they can already query
        // getDevState for the device.
        deviceStateManager.addNewDevState(device)
        for (devConnectStateListener in devConStateList) {
            LogUtil.error("test_connect", "DeviceManager--->reportDevConnected--->true")
            devConnectStateListener.onDevConnect(device)
        }
    }

    private fun reportDevDisConnected(device: BluetoothDevice) {
        // The state is removed before listeners are told of the disconnect.
        deviceStateManager.removeDevState(device)
        for (devConnectStateListener in devConStateList) {
            LogUtil.error("test_connect", "DeviceManager--->reportDevConnected--->false")
            devConnectStateListener.onDevDisConnect(device)
        }
    }

    fun addDevStateListener(devStateListener: DeviceStateManager.DevStateListener) {
        deviceStateManager.addDevStateListener(devStateListener)
    }

    fun removeDevStateListener(devStateListener: DeviceStateManager.DevStateListener) {
        deviceStateManager.removeDevStateListener(devStateListener)
    }

    /***
     * 设备连接成功上报时间
     */
    fun report() {
        // The flag prevents a second interval. The first tick comes after 10 minutes and each tick
        // adds 10 minutes, so 25 minutes connected reports 20.
        if (isInCountDown) {
            return
        }
        isInCountDown = true
        countDown = Observable.interval(10, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    HttpReqManager.getInstance().addUserOnlineTime(10)?.subscribe(object : CustomObserver<BaseHttpBean2<Int>>() {
                                override fun onCustomNext(result: BaseHttpBean2<Int>) {
                                    if (result.code == 200) {
                                        Log.i("xmamiga", "addUserOnlineTime")
                                    }
                                }

                                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                                }
                            })
                }
    }

    private fun stopTimer() {
        // Clearing the flag lets the next SPP connect start a new interval through report.
        isInCountDown = false
        countDown?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * These are declared after their use in report and stopTimer; as object properties they are
     * initialized before any method runs.
     */
    private var isInCountDown = false
    private var countDown: Disposable? = null

    /**
     * Notified from reportDevConnected and reportDevDisConnected for every registered listener, in
     * the order they were added.
     */
    interface DevConnectStateListener {
        fun onDevConnect(dev: BluetoothDevice)

        fun onDevDisConnect(dev: BluetoothDevice)
    }
}
