// Stand-in for JieLi's OTA demo app's device connection state (com.jieli.otasdk, not a library).
// state: a BluetoothProfile.STATE_* value.
package com.jieli.otasdk.model

import android.bluetooth.BluetoothDevice

data class DeviceConnection(val device: BluetoothDevice?, val state: Int)
