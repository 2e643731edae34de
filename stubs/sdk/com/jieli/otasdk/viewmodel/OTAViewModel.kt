// Stand-in for JieLi's OTA demo app's OTAViewModel (com.jieli.otasdk, not a library): runs the JieLi OTA
// manager over the RCSP controller's link on the firmware file given to startOTA, and reports its course
// in otaStateMLD (OTAStart, OTAWorking, OTAEnd with code 0 on success, else the error code).
package com.jieli.otasdk.viewmodel

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure
import com.jieli.jl_bt_ota.model.base.BaseError
import com.jieli.otasdk.model.ota.OTAEnd
import com.jieli.otasdk.model.ota.OTAStart
import com.jieli.otasdk.model.ota.OTAState
import com.jieli.otasdk.model.ota.OTAWorking

open class OTAViewModel : ViewModel() {

    val otaStateMLD = MutableLiveData<OTAState>()
    private val rcsp = RCSPController.getInstance()

    val connectedDevice: BluetoothDevice?
        get() = rcsp.usingDevice

    private val otaManager = object : BluetoothOTAManager(null) {
        override fun getConnectedDevice(): BluetoothDevice? = rcsp.usingDevice
        override fun getConnectedBluetoothGatt(): BluetoothGatt? = rcsp.btOperation.connectedBluetoothGatt
        override fun connectBluetoothDevice(device: BluetoothDevice?) = rcsp.connectDevice(device)
        override fun disconnectBluetoothDevice(device: BluetoothDevice?) = rcsp.disconnectDevice(device)
        override fun sendDataToDevice(device: BluetoothDevice?, data: ByteArray?): Boolean =
            rcsp.sendDataToDevice(device, data)

        override fun errorEventCallback(error: BaseError) {
            Log.e("OTAViewModel", error.message ?: "")
        }
    }

    private val upgradeCallback = object : IUpgradeCallback {
        override fun onStartOTA() = post(OTAStart(connectedDevice))
        override fun onNeedReconnect(address: String?, isNewReconnectWay: Boolean) {}
        override fun onProgress(type: Int, progress: Float) = post(OTAWorking(connectedDevice, type, progress))
        override fun onStopOTA() = post(OTAEnd(connectedDevice, 0, "success"))
        override fun onCancelOTA() = post(OTAEnd(connectedDevice, -1, "cancelled"))
        override fun onError(error: BaseError) = post(OTAEnd(connectedDevice, error.code, error.message))
    }

    fun startOTA(path: String) {
        otaManager.configure(BluetoothOTAConfigure.createDefault().setFirmwareFilePath(path))
        otaManager.startOTA(upgradeCallback)
    }

    private fun post(state: OTAState) {
        if (Looper.myLooper() == Looper.getMainLooper()) otaStateMLD.value = state else otaStateMLD.postValue(state)
    }

    fun destroy() {
        otaManager.cancelOTA()
        otaManager.release()
    }

    override fun onCleared() {
        destroy()
        super.onCleared()
    }
}
