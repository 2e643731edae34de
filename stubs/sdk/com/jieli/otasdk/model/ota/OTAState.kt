// Stand-in for the states of JieLi's OTA demo app (com.jieli.otasdk, not a library): what OTAViewModel
// reports through otaStateMLD. OTAWorking.type: 0 checking the file, 1 upgrading; OTAEnd.code 0 is success.
package com.jieli.otasdk.model.ota

import android.bluetooth.BluetoothDevice

abstract class OTAState

data class OTAStart(val device: BluetoothDevice?) : OTAState()

data class OTAWorking(val device: BluetoothDevice?, val type: Int, val progress: Float) : OTAState()

data class OTAEnd(val device: BluetoothDevice?, val code: Int, val message: String?) : OTAState()
