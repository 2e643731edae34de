// Stand-in for JieLi's OTA demo app's ConnectViewModel (com.jieli.otasdk, not a library): connects a device
// through the RCSP controller and reports each connection change in deviceConnectionMLD.
package com.jieli.otasdk.viewmodel

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback
import com.jieli.otasdk.model.DeviceConnection

class ConnectViewModel : ViewModel() {

    val deviceConnectionMLD = MutableLiveData<DeviceConnection>()
    private val rcsp = RCSPController.getInstance()

    private val eventCallback = object : BTRcspEventCallback() {
        override fun onConnection(device: BluetoothDevice?, status: Int) {
            val state = if (status == 1) BluetoothProfile.STATE_CONNECTED else BluetoothProfile.STATE_DISCONNECTED
            deviceConnectionMLD.postValue(DeviceConnection(device, state))
        }
    }

    init {
        rcsp.addBTRcspEventCallback(eventCallback)
    }

    fun connectBtDevice(device: BluetoothDevice?) {
        if (device == null) {
            deviceConnectionMLD.postValue(DeviceConnection(null, BluetoothProfile.STATE_DISCONNECTED))
        } else {
            rcsp.connectDevice(device)
        }
    }

    fun destroy() {
        rcsp.removeBTRcspEventCallback(eventCallback)
    }

    override fun onCleared() {
        destroy()
        super.onCleared()
    }
}
