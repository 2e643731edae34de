/*
 * Drives classic Bluetooth setup of earbuds. initDeviceAuto registers one receiver for discovery,
 * bond, adapter, pairing and A2DP connection broadcasts and requests the A2DP profile proxy. Each
 * broadcast then goes to the single listener; unInitDeviceAuto undoes both and drops the listener,
 * after which broadcasts are ignored. bondDevice, removeBondDevice and connectA2dp act on one
 * device and mostly report back through those broadcasts, but an already bonded or already
 * connected device is reported at once.
 */
package com.quavidex.libautodevice;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.quavidex.libautodevice.interfaces.AutoDeviceListener;

/**
 * Classic Bluetooth for earbuds: discovery, bonding (the listener answers PIN requests), and
 * connecting A2DP once bonded. Events come from system broadcasts and the A2DP profile proxy.
 */
@SuppressLint("MissingPermission")
public class AutoDeviceManager {

    private static final String TAG = "AutoDeviceManager";

    /**
     * Application context, so the receiver and proxy do not hold an activity; null means not
     * initialised, which unInitDeviceAuto checks first.
     */
    private Context context;
    private AutoDeviceListener listener;
    /**
     * Set and cleared by serviceListener; null until the proxy connects, after it disconnects and
     * after unInitDeviceAuto.
     */
    private BluetoothA2dp a2dp;
    /** Asked to connect before the A2DP proxy was there; connected when it comes. */
    private BluetoothDevice pendingA2dp;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Read once so every use below sees the same listener even if unInitDeviceAuto clears
            // the field meanwhile; with no listener the broadcast is dropped.
            AutoDeviceListener l = listener;
            String action = intent.getAction();
            if (l == null || action == null) return;
            // Null for ACTION_STATE_CHANGED, which carries no device; that branch does not use it.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothDevice.ACTION_FOUND:
                    l.onFoundDevice(device);
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    l.onBondStateChanged(device, intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    l.onBluetoothStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
                    break;
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    // key is -1 when the request carries no passkey, and variant is ERROR when it
                    // carries none.
                    l.onPairingRequest(device, intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, -1),
                            intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR));
                    break;
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    l.onConnectionStateChanged(device, intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
                    break;
                default:
                    break;
            }
        }
    };

    private final BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // Other profiles are ignored, although only A2DP is requested.
            if (profile != BluetoothProfile.A2DP) return;
            a2dp = (BluetoothA2dp) proxy;
            if (listener != null) listener.onServiceConnected(profile, proxy);
            // Taken and cleared before connecting, so connectA2dp, now seeing the proxy, connects
            // instead of parking the device again: connectA2dp(d) before the proxy leaves d here,
            // and this call then connects d.
            BluetoothDevice device = pendingA2dp;
            pendingA2dp = null;
            if (device != null) connectA2dp(device);
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile != BluetoothProfile.A2DP) return;
            // Later connectA2dp calls park their device until a new proxy comes.
            a2dp = null;
            if (listener != null) listener.onServiceDisconnected(profile);
        }
    };

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public void initDeviceAuto(Context ctx, AutoDeviceListener l) {
        context = ctx.getApplicationContext();
        listener = l;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // One below SYSTEM_HIGH_PRIORITY, so for ordered broadcasts such as the pairing request
        // this receiver comes before lower-priority receivers.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        BluetoothAdapter adapter = adapter();
        // The proxy arrives later through serviceListener; with no adapter it never does, and
        // connectA2dp only parks devices.
        if (adapter != null) adapter.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP);
    }

    public void unInitDeviceAuto() {
        if (context == null) return;
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is only logged.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "receiver not registered");
        }
        BluetoothAdapter adapter = adapter();
        if (adapter != null && a2dp != null) adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
        // Clearing pendingA2dp and the listener keeps a parked device from connecting and stops
        // further events from being reported.
        a2dp = null;
        pendingA2dp = null;
        listener = null;
        context = null;
    }

    public void startDiscovery() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) return;
        // A running scan is cancelled first, so startDiscovery begins a fresh one.
        if (adapter.isDiscovering()) adapter.cancelDiscovery();
        adapter.startDiscovery();
    }

    public void cancelDiscovery() {
        BluetoothAdapter adapter = adapter();
        if (adapter != null) adapter.cancelDiscovery();
    }

    /** Bonds the device; one already bonded is reported bonded at once. */
    public void bondDevice(BluetoothDevice device) {
        if (device == null) return;
        cancelDiscovery();
        // A device in BOND_BONDING gets no call here; its bond in progress reports through the
        // bond broadcast.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            if (listener != null) listener.onBondStateChanged(device, BluetoothDevice.BOND_BONDED);
        } else if (device.getBondState() == BluetoothDevice.BOND_NONE && !device.createBond()) {
            // A createBond that returns false is only logged; the listener hears nothing.
            Log.w(TAG, "createBond failed " + device.getAddress());
        }
    }

    /** Unpairs through the hidden BluetoothDevice.removeBond(). */
    public void removeBondDevice(BluetoothDevice device) {
        if (device == null) return;
        try {
            // Any reflection failure is only logged; a removal that works shows up as a bond-state
            // broadcast.
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "removeBond " + device.getAddress() + ": " + e);
        }
    }

    /** Connects A2DP through the hidden BluetoothA2dp.connect(); waits for the proxy if needed. */
    public void connectA2dp(BluetoothDevice device) {
        if (device == null) return;
        BluetoothA2dp proxy = a2dp;
        if (proxy == null) {
            // Only the latest parked device is kept: after two calls before the proxy comes, only
            // the second device is connected.
            pendingA2dp = device;
            return;
        }
        // An already connected device is reported at once instead of being connected again.
        if (proxy.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
            if (listener != null) listener.onConnectionStateChanged(device, BluetoothProfile.STATE_CONNECTED);
            return;
        }
        try {
            // The return value of connect is ignored; progress arrives as A2DP connection-state
            // broadcasts, and failures are only logged.
            proxy.getClass().getMethod("connect", BluetoothDevice.class).invoke(proxy, device);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "a2dp connect " + device.getAddress() + ": " + e);
        }
    }
}
