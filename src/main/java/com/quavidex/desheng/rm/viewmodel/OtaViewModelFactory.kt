/*
 * Every create() call builds an OtaViewModel with the device, which may be null, whatever class is
 * asked for, and casts it to T.
 */
package com.quavidex.desheng.rm.viewmodel

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds OtaViewModel for the device being upgraded.
 */
class OtaViewModelFactory(private val device: BluetoothDevice?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OtaViewModel(device) as T
}
