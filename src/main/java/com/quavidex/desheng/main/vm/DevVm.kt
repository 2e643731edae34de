/*
 * Holds the device list, connection state and home banners for the UI, posting each result to
 * LiveData. On creation it registers a connection listener with DeviceManager, and onCleared
 * removes it and shuts Bluetooth down. getDev combines the server's device list with the locally
 * stored devices through mergerDev, which saves new devices, deletes stale ones and registers them
 * with DeviceManager. Request failures go to networkErrorDataLd, and banner responses with a
 * non-200 code go to requestErrorLd. The isXxx helpers compare an entity's modelInt with Protocol
 * constants.
 */
package com.quavidex.desheng.main.vm

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.db.DeviceRpy
import com.quavidex.desheng.http.CustomObserver
import com.quavidex.desheng.http.HttpReqManager
import com.quavidex.desheng.http.bean.BannerListBean
import com.quavidex.desheng.http.bean.DeviceListHttpBean
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.spplib.audiospp.SppManager
import io.reactivex.rxjava3.core.Observable

class DevVm(application: Application) : AndroidViewModel(application) {
    //首页Banner集合
    var bannerLivaData = MutableLiveData<List<BannerListBean.BannerBean>>()

    companion object {
        private const val TAG = "DevVm"
    }

    /**
     * Receives the merged list produced by getDev; postValue is used because the result may arrive
     * off the main thread.
     */
    val devices = MutableLiveData<List<DeviceEntity>>()
    /**
     * Gets the throwable's message, possibly null, whenever a getDev or banner request completes
     * with an error.
     */
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()

    /**
     * Repository that every add, update, delete and load in this class goes through.
     */
    val deviceRpy = DeviceRpy()


    /**
     * 设备 链接  和 断开连接 监听
     */
    private val devConnectStateListener = object : DeviceManager.DevConnectStateListener {
        // Connect and disconnect both post the device to stateLd and then call getLocation, whose
        // body is empty.
        override fun onDevConnect(dev: BluetoothDevice) {
            LogUtil.error("test_connect", "DevVm--->devConnectStateListener--->true")
            onConnect(dev)
            getLocation(dev.address)
        }

        override fun onDevDisConnect(dev: BluetoothDevice) {
            LogUtil.error("test_connect", "DevVm--->devConnectStateListener--->false")
            onDisConnect(dev)
            getLocation(dev.address)
        }
    }

    /**
     * This registration is paired with the removal in onCleared; without that removal
     * DeviceManager would keep a reference to this listener and the ViewModel it belongs to.
     */
    init {
        DeviceManager.addDevConStateListener(devConnectStateListener)
    }

    /**
     * The listener is removed before Bluetooth is shut down, so the shutdown cannot trigger
     * callbacks into a ViewModel that is being cleared.
     */
    override fun onCleared() {
        DeviceManager.removeDevConStateListener(devConnectStateListener)
        Log.i(TAG, "onCleared")
        unitDevManager()
        super.onCleared()
    }

    /**
     * The same LiveData carries both connected and disconnected devices, so observers must check
     * isDeviceCon(dev.address) to know which state applies.
     */
    val stateLd = MutableLiveData<BluetoothDevice>()

    fun onConnect(dev: BluetoothDevice) {
//            状态
        stateLd.postValue((dev))
    }

    fun onDisConnect(dev: BluetoothDevice) {
        stateLd.postValue((dev))
    }

    /**
     * 连接设备
     */
    fun connectDev(dev: BluetoothDevice) = DeviceManager.connectDev(dev)

    /**
     * 删除设备
     * @param dev    蓝牙设备
     * @param deviceEntity  服务器设备
     */
    fun removeDev(dev: BluetoothDevice, deviceEntity: DeviceEntity) {
        // The device is detached from DeviceManager first and then deleted from the repository.
        DeviceManager.removeDev(dev)
        deviceRpy.delDevice(deviceEntity)
    }


    /**
     * 设备是否连接
     */
    fun isDeviceCon(mac: String?) = when {
        // A null or blank MAC returns false without querying DeviceManager.
        mac.isNullOrBlank() -> false
        else -> DeviceManager.isDevConnect(mac)
    }

    /**
     * 加载用户设备
     */
    fun loadDevices() = deviceRpy.loadAllDevice(UserManager.userId)

    fun initDevManager() {
        DeviceManager.initBt()

    }


    /**
     * 初始化绑定的设备
     */
    fun initHistoryData(devs: List<DeviceEntity>) {
        // Builds one BluetoothDevice for each stored btMac in list order and hands the whole list
        // to DeviceManager in a single initDev call. An invalid MAC makes getRemoteDevice throw
        // IllegalArgumentException, which stops the entire batch.
        val deviceList = ArrayList<BluetoothDevice>(devs.size)
        for (index in devs.indices) {
            val btMac = devs[index].btMac
            val device = ((getApplication<Application>().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(
                btMac
            ))
            deviceList.add(device)
        }
        DeviceManager.initDev(deviceList)
    }

    fun unitDevManager() = DeviceManager.unInitBt()

    /**
     * Reports the current state of a freshly added entity through the same onConnect and
     * onDisConnect path the listener uses, so stateLd observers also see devices that produced no
     * connection event.
     */
    fun newDevice(dev: DeviceEntity) {
        val device = ((getApplication<Application>().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(
            dev.btMac
        ))
        val deviceAddress = device.address
        if (DeviceManager.isDevConnect(deviceAddress)) {
            onConnect(device)
            LogUtil.error("test_connect", "DevVm--->newDevice--->true")
        } else {
            onDisConnect(device)
            LogUtil.error("test_connect", "DevVm--->newDevice--->true")
        }
    }

    fun saveDevice(device: DeviceEntity) {
        deviceRpy.updateDevice(device)
    }

    /**
     * Every model check returns false for a null entity and otherwise tests modelInt for equality
     * with a single Protocol constant.
     */
    fun isDm02(deviceEntity: DeviceEntity?): Boolean {
        deviceEntity ?: return false
        val model = deviceEntity.modelInt

        return model == Protocol.MODE_DM02_1
    }

    fun isDm0202(deviceEntity: DeviceEntity?): Boolean {
        deviceEntity ?: return false
        val model = deviceEntity.modelInt
        return model == Protocol.MODE_DM02_2
    }

    fun isDm02Basics(deviceEntity: DeviceEntity?): Boolean {
        deviceEntity ?: return false
        val model = deviceEntity.modelInt
        return model == Protocol.MODE_DM02_BASICS
    }

    fun isDm25(deviceEntity: DeviceEntity?): Boolean {
        deviceEntity ?: return false
        val model = deviceEntity.modelInt
        return model == Protocol.MODE_DM25
    }

    fun isAirFit(deviceEntity: DeviceEntity?): Boolean {
        deviceEntity ?: return false
        val model = deviceEntity.modelInt
        return model == Protocol.MODE_AIR_FIT
    }

    fun isDm0102(deviceEntity: DeviceEntity?): Boolean {
        deviceEntity ?: return false
        val model = deviceEntity.modelInt
        return model == Protocol.MODE_DM01_2
    }

    fun isDm01Max(deviceEntity: DeviceEntity?): Boolean {
        deviceEntity ?: return false
        val model = deviceEntity.modelInt
        return model == Protocol.MODE_DM01_3
    }

    fun isDm02Advanced(deviceEntity: DeviceEntity?): Boolean {
        deviceEntity ?: return false
        val model = deviceEntity.modelInt
        return model == Protocol.MODE_DM02_3
    }

    fun isMC01(deviceEntity: DeviceEntity?): Boolean {
        deviceEntity ?: return false
        val model = deviceEntity.modelInt
        return model == Protocol.MODE_MC01_1
    }

    fun isMC02(deviceEntity: DeviceEntity?): Boolean {
        deviceEntity ?: return false
        val model = deviceEntity.modelInt
        return model == Protocol.MODE_MC02_1
    }

    fun isMC20(deviceEntity: DeviceEntity?): Boolean {
        deviceEntity ?: return false
        val model = deviceEntity.modelInt
        return model == Protocol.MODE_MC20
    }


    /**
     * Unlike the other checks, this one looks up the stored record for the current user by MAC and
     * returns false if the MAC is null or no record exists.
     */
    fun isDe01(mac: String?): Boolean {
        mac ?: return false
        val device = DbManager.getDevice(UserManager.userId, mac) ?: return false
        val model = device.modelInt
        return model == Protocol.MODE_DE01
    }

    /**
     * zip pairs the first server emission with the first local one. The arguments are swapped into
     * mergerDev(local, server), and a null merge result triggers !!, so the failure reaches the
     * observer as an error instead of an empty list.
     */
    fun getDev() {
        val netDev =
            HttpReqManager.getInstance().getDevList()                        //服务器设备
        val localDev = DbManager.loadAllDeviceObservable(UserManager.userId)//本地设备
        Observable
            .zip(netDev, localDev) { t1, t2 -> mergerDev(t2, t1.data)!! }
            .subscribe(object : CustomObserver<List<DeviceEntity>>() {
                override fun onCustomNext(result: List<DeviceEntity>) {
                    devices.postValue(result)
                }

                override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                    if (hasError) {
                        networkErrorDataLd.postValue((e?.message))
                    }
                }
            })
    }

    /**
     * Returns null if either list is null. Otherwise it returns local devices that match the
     * server list, followed by newly created ones. As side effects it adds new devices to storage
     * and DeviceManager, removes local devices that the server no longer lists, and syncs idServer
     * values.
     */
    fun mergerDev(
        localDevs: List<DeviceEntity>?, serverDevs: List<DeviceListHttpBean.Device>?
    ): List<DeviceEntity>? {
        Log.e(
            TAG, ("Local null :" + (null == localDevs))
        )
        Log.e(TAG, ("Server null :" + (null == serverDevs)))
        if (null == localDevs || null == serverDevs) return null
//        已添加设备
        val haveAdd = ArrayList<DeviceEntity>()
//        新增设备 （服务器添加，本地没有）
        val newAdd = ArrayList<DeviceEntity>()

        //服务器返回的设备，mac地址添加 :
        val serverMac = ArrayList<DeviceListHttpBean.Device>()
        // Each server deviceId is normalised in place to uppercase, colon-separated form, and the
        // first entry wins among duplicates. Entries with a null or empty deviceId are dropped.
        serverDevs.forEach {
            if (!it.deviceId.isNullOrEmpty()) {
                var m = it.deviceId!!.uppercase()
                if (!m.contains(":")) {
                    var joinerMac = ""
                    // For example, "a1b2c3d4e5f6" has length 12, so index takes the values 0, 2, …
                    // 10. Every pair gets a trailing colon except the last one, because 10+2<12 is
                    // false, which gives "A1:B2:C3:D4:E5:F6".
                    for (index in 0 until m.length step 2) {
                        joinerMac = if (index + 2 < m.length) {
                            joinerMac + m.subSequence(index, index + 2) + ":"
                        } else {
                            joinerMac + m.subSequence(index, index + 2)
                        }
                    }
                    m = joinerMac
                }
                it.deviceId = (m)
                if (!serverMac.any { e -> it.deviceId == e.deviceId }) {
                    serverMac.add(it)
                }
            }
        }

        // Matching uses exact string equality with btMac, so a local MAC stored in any other
        // format counts as absent. Such a device would be added again and its local copy deleted.
        serverMac.forEach {
            //本地设备和服务器设备取交集
            val find = localDevs.firstOrNull { i -> it.deviceId == i.btMac }
            if (null == find) {
//                添加
                val dev = serverToLocal(it)
                newAdd.add(dev)
            } else {
//                修改
                haveAdd.add(find)
                // A matched device's server id is written back immediately with a synchronous
                // database update, but only when the server sends a non-null id that differs from
                // the stored one.
                if (it.id != null && it.id != find.idServer) {
                    find.idServer = (it.id)
                    DbManager.updateDeviceSync(find)
                }
            }
        }
        //本地设备和服务器设备取差集。
        val sub = ArrayList<DeviceEntity>()
        // Local devices that match no normalised server MAC are collected for deletion.
        localDevs.forEach {
            if (!serverMac.any { e -> it.btMac == e.deviceId }) {
//                删除
                sub.add(it)
            }
        }


        val list = ArrayList<DeviceEntity>()
        list.addAll(haveAdd)
        list.addAll(newAdd)
//        添加设备--服务器
        val bluetoothManager =
            getApplication<Application>().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        // Each new device is persisted and registered with DeviceManager together with its own new
        // SppManager.
        newAdd.forEach {
            deviceRpy.addDevice(it)
            val device = bluetoothManager.adapter.getRemoteDevice(it.btMac)
            val dev = SppManager(device)
            DeviceManager.addDev(device, dev)
        }

//        删除设备
        sub.forEach {
            // Deletion goes through removeDev, so the device is removed from both DeviceManager
            // and the repository.
            val device = bluetoothManager.adapter.getRemoteDevice(it.btMac)
            removeDev(device, it)
        }
        return list
    }

    /**
     * A null deviceType or userId leaves modelInt or userId null, because of the safe calls.
     */
    private fun serverToLocal(server: DeviceListHttpBean.Device): DeviceEntity {
        val dev = DeviceEntity()
        dev.btMac = (server.deviceId)
        dev.devName = (server.deviceName)
        dev.modelInt = (server.deviceType?.toInt())
        dev.userId = (server.userId?.toLong())
        dev.idServer = (server.id)
        return dev

    }

    fun getLocation(mac: String?) {
    }

    fun getBannerList() {
        HttpReqManager.getInstance().getBannerList().subscribe(object :
            CustomObserver<BannerListBean>() {
            override fun onCustomNext(result: BannerListBean) {
                // Only code 200 publishes the banner data; any other code posts the server's msg
                // to requestErrorLd.
                if (result.code == 200) {
                    bannerLivaData.postValue(result.data as ArrayList<BannerListBean.BannerBean>)
                } else {
                    requestErrorLd.postValue(result.msg)
                }
            }

            override fun onCustomComplete(hasError: Boolean, e: Throwable?) {
                if (hasError) {
                    networkErrorDataLd.postValue(e?.message)
                }
            }

        })
    }
}
