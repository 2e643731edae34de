/*
 * Wraps an AutoDeviceManager to pair Bluetooth devices, connect A2DP automatically once bonding
 * completes, and track which devices are A2DP-connected. initBt must run first so the library
 * delivers events to the private autoDeviceListener. That listener answers pairing requests, calls
 * connectA2dp on BOND_BONDED, and on connection changes updates a2dpDevs before passing the event
 * to every registered A2dpListener. A disconnect also asks DeviceManager to drop its SPP link.
 * isA2dpConnect reads the same map, so it reflects only events received after initBt.
 */
package com.quavidex.desheng.main.utils

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.core.app.ActivityCompat

import com.quavidex.desheng.DeshengApp
import com.quavidex.libautodevice.AutoDeviceManager
import com.quavidex.libautodevice.interfaces.AutoDeviceListener

import java.util.concurrent.CopyOnWriteArrayList

object ConnectManager {
    private const val TAG= "ConnectManager"

    /**
     * Single library instance shared by the bond, unbond and connect calls and by initBt/unInitBt.
     */
    private val autoDeviceManager = AutoDeviceManager()
    /**
     * Devices keyed by Bluetooth address, so a different BluetoothDevice object for the same
     * hardware still matches; only onA2dpConnected and onA2dpDisconnected change it.
     */
    private val a2dpDevs: HashMap<String, BluetoothDevice>

    init {
        a2dpDevs = HashMap()
    }

    /**
     * Copy-on-write, so a listener may add or remove itself inside a callback; each forEach walks
     * a snapshot taken when iteration starts.
     */
    var a2dpListenerList = CopyOnWriteArrayList<A2dpListener>()

    /**
     * Uses the application context from DeshengApp; until this runs, no pairing, bond or
     * connection events reach this object.
     */
    fun initBt() {
        autoDeviceManager.initDeviceAuto(DeshengApp.instance(), autoDeviceListener)
    }

    fun unInitBt() {
        autoDeviceManager.unInitDeviceAuto()
    }

    fun bondDevice(device: BluetoothDevice) {
        autoDeviceManager.bondDevice(device)
    }

    /**
     * True from a STATE_CONNECTED event for this address until the matching STATE_DISCONNECTED.
     */
    fun isA2dpConnect(device: BluetoothDevice):Boolean{
        return a2dpDevs.containsKey(device.address)
    }

    fun removeBondDevice(device: BluetoothDevice) {
        autoDeviceManager.removeBondDevice(device)
    }

    fun addA2dpListener(a2dpListener: A2dpListener) {
        a2dpListenerList.add(a2dpListener)
    }

    fun removeA2dpListener(a2dpListener: A2dpListener) {
        a2dpListenerList.remove(a2dpListener)
    }

    private val autoDeviceListener: AutoDeviceListener = object : AutoDeviceListener {
        // Only variant 0 gets a fixed PIN; other variants are just logged and left to the system.
        override fun onPairingRequest(device: BluetoothDevice?, key: Int, variant: Int) {
            Log.i(TAG, "onPairingRequest: $key $variant")
            if (variant == 0) {
                // On Android 12 (S) and later, setPin needs the runtime BLUETOOTH_CONNECT
                // permission, so without it the request is left unanswered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && ActivityCompat.checkSelfPermission(DeshengApp.instance(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                // The PIN is four bytes of the ASCII character '0', not numeric zero.
                device?.setPin(byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '0'.code.toByte(), '0'.code.toByte()))
            }
        }

        override fun onFoundDevice(device: BluetoothDevice) {
        }

        override fun onBluetoothStateChanged(state: Int) {}
        override fun onBondStateChanged(device: BluetoothDevice, state: Int) {
            Log.i(TAG, "onBondStateChanged: $state")
            when (state) {
                // A2DP is connected as soon as bonding finishes; every other bond state is only
                // logged.
                BluetoothDevice.BOND_BONDED -> autoDeviceManager.connectA2dp(device)
            }
        }

        override fun onConnectionStateChanged(device: BluetoothDevice?, profile: Int) {
            if (device == null) {
                return
            }
            // The profile argument is compared with the BluetoothProfile connection-state
            // constants; any other value is ignored.
            when (profile) {
                BluetoothProfile.STATE_DISCONNECTED -> {
                    // Local state and listeners are updated before the SPP link is closed.
                    onA2dpDisconnected(device)
                    DeviceManager.disConnectSpp(device)
                }

                BluetoothProfile.STATE_CONNECTED -> onA2dpConnected(device)
            }
        }

        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {}
        override fun onServiceDisconnected(profile: Int) {}
    }

    /**
     * A registered listener stays strongly referenced in a2dpListenerList until removeA2dpListener
     * is called.
     */
    interface A2dpListener{
        fun onA2dpConnected(device: BluetoothDevice)
        fun onA2dpDisconnected(device: BluetoothDevice)
    }
    private fun onA2dpConnected(device: BluetoothDevice) {
        // On a repeated connect event the first stored device is kept, but listeners are still
        // notified each time.
        if (!a2dpDevs.containsKey(device.address)) {
            Log.i(TAG, "a2dpDevs add: " + device.address)
            a2dpDevs[device.address] = device
        }
        reportA2dpConnect(device)
    }

    private fun onA2dpDisconnected(device: BluetoothDevice) {
        Log.i(TAG, "a2dpDevs onA2dpDisconnected: " + device.address)
        // Removing an absent key does nothing, so a disconnect for an unknown device still reaches
        // the listeners.
        a2dpDevs.remove(device.address)
        reportA2dpDisConnect(device)
    }

    private fun reportA2dpConnect(device: BluetoothDevice) {
        a2dpListenerList.forEach { it.onA2dpConnected(device) }
    }

    private fun reportA2dpDisConnect(device: BluetoothDevice) {
        a2dpListenerList.forEach { it.onA2dpDisconnected(device) }
    }

}
