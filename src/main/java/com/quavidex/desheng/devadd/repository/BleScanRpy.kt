/*
 * Runs a Bluetooth LE scan and turns raw advertisements into a deduplicated list of supported
 * devices. startScan clears earlier results and registers scanCallback. In onScanResult, each
 * advertisement must pass these checks in order: its BLE address is not skipped, a service UUID
 * matches, its manufacturer-data key gives an allowed model, a six-byte classic MAC is present and
 * not skipped, and the address is not already listed. Devices that pass are appended to
 * scanDevices, and the whole list is posted through scanResults. scanState gets 1 on start, 0 on
 * stop and 2 on scan failure.
 */
package com.quavidex.desheng.devadd.repository

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.devadd.bean.BleScanResult
import com.quavidex.desheng.devadd.utils.ScanRecordUtil
import com.quavidex.desheng.main.utils.LogUtil
import java.util.Locale

/**
 * 扫描蓝牙
 * filterModels 可选过滤 model
 */
class BleScanRpy(private val context: Context) {

    companion object {
        private const val TAG = "BleScanRpy"
    }

    /**
     * The same scanDevices instance is posted each time, so observers receive one growing list.
     */
    private val mutableScanResults = MutableLiveData<List<BleScanResult>>()
    val scanResults: LiveData<List<BleScanResult>> = mutableScanResults
    /**
     * Accumulates accepted devices for the current scan; cleared only by startScan.
     */
    private val scanDevices: ArrayList<BleScanResult> = arrayListOf()
    /**
     * BLE addresses to skip, compared with result.device.address; null means nothing is skipped.
     * The filter lists are read on every result, so changes apply at once and persist across
     * scans.
     */
    private var filterMacs: List<String>? = null
    private var filterBtMacs: List<String>? = null
    /**
     * When set, it replaces the Product support check, so an empty list lets no device through.
     */
    private var filterModels: List<Int>? = null//什么product可被扫到
    private val mutableScanState = MutableLiveData<Int>()
    val scanState: LiveData<Int> = mutableScanState

    private val BROADCAST_SERVICE_STRING = "0000a0fb-0000-1000-8000-00805f9b34fb"

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            //单次过滤，不显示
            filterMacs?.forEach {
                if (it == result.device.address) {
                    Log.i(TAG, "found db list device")
                    return
                }
            }

            // Advertisements with no parsable record or no service UUIDs are dropped here.
            val scanRecord = ScanRecordUtil.parseFromBytes(result.scanRecord?.bytes)
            var containDeka = false
            val uuids = scanRecord?.serviceUuids
            if (scanRecord == null || uuids == null) {
                return
            }
            for (uuId in uuids) {
                val uuidStr = uuId.toString().uppercase(Locale.getDefault())
                if (uuidStr.contains("44332211")) {
                    containDeka = true
                    break
                }
            }
            if (!containDeka) {
                return
            }

            LogUtil.info(TAG, "scan=$scanRecord")

            val pMSData = result.scanRecord?.manufacturerSpecificData
            if (pMSData == null || pMSData.size() == 0) {
                return
            }
            var isContain = false//是否有符合条件的项
            val size = pMSData.size()
            var deviceType: Int = 1//低字节为 type
            var lightModel: Int = 1
            var keyCompanyIds: Int = 1
            for (i in 0 until size) {//应该只有一个key
                keyCompanyIds = pMSData.keyAt(i)//这个包含 type 和 model
                deviceType = keyCompanyIds and 0xFF
                // The two bytes of the 16-bit key are swapped. For key 0x0A03, deviceType is 0x03
                // and lightModel is 0x0A + 0x03 * 0x100 = 0x030A.
                lightModel = (keyCompanyIds and 0xFF00 shr 8) + deviceType * 0x100

                if (filterModels != null) {
                    filterModels?.forEach {
                        if (lightModel == it) isContain = true
                    }
                } else {
                    // With no model filter, a model passes only if some Product has that productId
                    // and reports isSupport.
                    for (product in Product.values()) {
                        if (product.productId == lightModel && product.isSupport()) {
                            isContain = true
                            break
                        }
                    }
                }
                if (isContain) break
            }
            //不是我们支持的 对象，不扫
            if (!isContain) {
                return
            }
            val manufacturerSpecificData = result.scanRecord?.getManufacturerSpecificData(keyCompanyIds)
            var btMac = ""
            // A payload of any length other than six bytes drops the advertisement.
            if (manufacturerSpecificData != null && manufacturerSpecificData.size == 6) {
                for (i in 0..5) {//下标
                    // Builds an uppercase colon-separated string. For example, bytes 01 A2 03 04
                    // 05 06 give "01:A2:03:04:05:06".
                    btMac += String.format("%02X", manufacturerSpecificData[i])
                    if (i < 5) btMac += ":"
                }

                Log.i(TAG, "btMac: $btMac, $this")

                //单次过滤，不显示
                filterBtMacs?.forEach {
                    if (it == btMac) {
                        Log.i(TAG, "found db list bt device")
                        return
                    }
                }
            } else {
                return
            }
            //阻止相同
            if (scanDevices.toString().contains(result.device.address)) {
                return
            }

            val appendBleScanResult = BleScanResult(result.device, btMac, deviceType, lightModel)
            Log.i(TAG, "scan add: " + result.device.address)

            scanDevices.add(appendBleScanResult)
            mutableScanResults.postValue(scanDevices)
        }

        // Batched results are not processed; only onScanResult feeds the list.
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            super.onBatchScanResults(results)
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            mutableScanState.postValue(2)
        }
    }

    /**
     * Null when the device has no Bluetooth adapter, and then startScan and stopScan return
     * without doing anything.
     */
    private val bluetoothAdapter: BluetoothAdapter? = run {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }

    @SuppressLint("MissingPermission")
    public fun startScan() {
        Log.i(TAG, "startScan, $this")
        bluetoothAdapter ?: return
        // Cleared before the scanner and permission checks, so a refused start still empties the
        // list, although the LiveData keeps its last posted value.
        scanDevices.clear()
        val bluetoothLeScanner = bluetoothAdapter?.bluetoothLeScanner ?: return

        // BLUETOOTH_SCAN is checked only on Android 12 and later. Earlier versions go straight to
        // the scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.i(TAG, "startScan return")
            return
        }

        val scanSettings =
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setLegacy(false).build()
        // No hardware filters are passed, so every advertisement reaches the callback, which does
        // all the filtering.
        bluetoothLeScanner.startScan(emptyList(), scanSettings, this.scanCallback)

        mutableScanState.postValue(1)
    }

    @SuppressLint("MissingPermission")
    public fun stopScan() {
        Log.i(TAG, "stopScan")
        bluetoothAdapter ?: return
        val bluetoothLeScanner = bluetoothAdapter?.bluetoothLeScanner ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // The same scanCallback instance that was passed to startScan must be given here for the
        // scan to stop.
        bluetoothLeScanner.stopScan(scanCallback)
        mutableScanState.postValue(0)
    }

    /**
     * @param macs 不显示的 ble mac
     */
    fun filterDevice(macs: List<String>) {
        filterMacs = macs
    }

    /**
     * @param macs 不显示的 bt mac
     */
    fun filterBtDevice(macs: List<String>) {
        filterBtMacs = macs
    }

    /**
     * Stores the list as given. The callback compares each entry with the derived lightModel, not
     * with the raw key.
     */
    fun filterModels(models: List<Int>) {
        filterModels = models
    }
}
