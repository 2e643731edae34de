package com.quavidex.libautodevice.interfaces;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

/**
 * Events of {@link com.quavidex.libautodevice.AutoDeviceManager}: discovery, bonding, adapter state,
 * pairing requests, A2DP connection state and the A2DP profile proxy.
 */
public interface AutoDeviceListener {

    /** A device seen by classic discovery. */
    void onFoundDevice(BluetoothDevice device);

    /** New bond state: BluetoothDevice.BOND_NONE, BOND_BONDING or BOND_BONDED. */
    void onBondStateChanged(BluetoothDevice device, int bondState);

    /** New adapter state: BluetoothAdapter.STATE_OFF, STATE_TURNING_ON, STATE_ON, STATE_TURNING_OFF. */
    void onBluetoothStateChanged(int state);

    /** A pairing request; key is the passkey or -1, variant a BluetoothDevice.PAIRING_VARIANT_*. */
    void onPairingRequest(BluetoothDevice device, int key, int variant);

    /** New A2DP connection state: BluetoothProfile.STATE_*. */
    void onConnectionStateChanged(BluetoothDevice device, int state);

    /**
     * Called only for the A2DP profile. The proxy stays usable until onServiceDisconnected.
     */
    void onServiceConnected(int profile, BluetoothProfile proxy);

    /**
     * Called only for the A2DP profile. A2DP connects wait until the proxy returns.
     */
    void onServiceDisconnected(int profile);
}
