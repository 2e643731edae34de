/*
 * Wraps one BTSppLink to keep a serial-port connection to a single Bluetooth device and fans its
 * events out to registered listeners. The private SppStatusCallback, registered with the link at
 * construction, turns link events into reportSppConnected, reportSppDisConnected and
 * reportSppDataReceived calls, which update the connected flag and notify each listener. connect()
 * starts a link connection on the standard serial-port UUID and arms a one-second retry timer that
 * gives up after three ticks. The timer is cancelled once the link reports a connection or
 * disconnect() is called. unInit() detaches everything, and the instance is not meant to be reused
 * after it.
 */
package com.quavidex.spplib.audiospp;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.quavidex.spplib.BTSppLink;
import com.quavidex.spplib.SppStatusCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class SppManager implements SppManagerInterface {

    private final static String TAG = "SppManager";

    /**
     * Copy-on-write lists let a listener add or remove listeners from inside a callback: the
     * report loops walk a snapshot, so no ConcurrentModificationException is thrown.
     */
    protected List<SppConnectStateListener> sppConnectStateListenerList = new CopyOnWriteArrayList<>();
    protected List<SppReceiveDataListener> sppReceiveDataListeners = new CopyOnWriteArrayList<>();
    protected BluetoothDevice device;

    private BTSppLink mBTSppLink;
    /**
     * Set only by the report methods and read by the retry timer's filter; isSppConnected()
     * instead asks the link directly, so the two can briefly differ.
     */
    private boolean isSppConnected = false;
    /**
     * Subscription of the running retry timer, or null when none is armed.
     */
    private Disposable recountSpp;

    /**
     * Single entry point for link events: a link loss and a normal disconnect both end in the same
     * disconnected report.
     */
    private final SppStatusCallback sppStatusCallback = new SppStatusCallback() {

        @Override
        public void onConnected() {
            Log.i(TAG, "spp connected");
            // Stopping the timer first keeps a late tick from tearing down the connection that was
            // just made.
            cancelReConnectTimer();
            reportSppConnected(device);
        }

        @Override
        public void onConnectLost() {
            Log.i(TAG, "spp onConnectedLost");
            reportSppDisConnected(device);
        }

        @Override
        public void onDisConnected() {
            Log.i(TAG, "spp disconnected");
            reportSppDisConnected(device);
        }

        @Override
        public void onDataReceive(byte[] data) {
            reportSppDataReceived(data);
        }

        @Override
        public void onError(String error) {

        }
    };

    public SppManager(BluetoothDevice device) {
        this.device = device;
        mBTSppLink = new BTSppLink();
        init();
    }

    private void init() {
        mBTSppLink.setCmdSendIntervalMS(20);
        addSppListener(sppStatusCallback);
    }

    /**
     * Also removes the callback from the link, so later link events no longer reach listeners;
     * device is null afterwards.
     */
    public void unInit() {
        if (recountSpp != null)
            recountSpp.dispose();
        delSppListener(sppStatusCallback);
        sppConnectStateListenerList.clear();
        sppReceiveDataListeners.clear();
        device = null;
    }

    private void addSppListener(SppStatusCallback listener) {
        mBTSppLink.addSppStatusListener(listener);
    }

    private void delSppListener(SppStatusCallback listener) {
        mBTSppLink.delSppStatusListener(listener);
    }

    public void connect() {
        Log.i(TAG, "spp connecting");
        if (isSppConnected()) {
            reportSppConnected(device);
        }
        mBTSppLink.connect(device, UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        reConnectTimer();
    }

    /**
     * 连接超时计时
     */
    private void reConnectTimer() {
        cancelReConnectTimer();
        // Emits 0, 1 and 2 at one, two and three seconds. The filter drops ticks once the
        // connected flag is set. Ticks 0 and 1 disconnect and retry; tick 2 only disconnects.
        recountSpp = Observable.intervalRange(0L, 3, 1000, 1000, TimeUnit.MILLISECONDS)
                .filter(along -> !isSppConnected)
                .subscribe(aLong -> {
                    if (aLong < 2) {
                        disconnect();
                        reConnect();
                    } else {
                        disconnect();
                    }
                });
    }

    private void cancelReConnectTimer() {
        // An already-disposed subscription is left in the field; only a live one is disposed and
        // cleared.
        if (recountSpp != null && !recountSpp.isDisposed()) {
            recountSpp.dispose();
            recountSpp = null;
        }
    }

    private void reConnect() {
        Log.i(TAG, "spp reconnecting");
        if (isSppConnected()) {
            reportSppConnected(device);
            return;
        }
        mBTSppLink.connect(device, UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    public void disconnect() {
        Log.i(TAG, "spp disConnectting");
        cancelReConnectTimer();
        mBTSppLink.disconnect();
    }

    @Override
    public void sendCommand(byte[] data) {
        Log.i(TAG, "sendCommand: " + byteArrayToString(data));
        // When the link is not connected, the data is dropped without notice.
        if (isSppConnected()) {
            mBTSppLink.sendCommandData(data);
        }
    }

    public boolean isSppConnected() {
        return mBTSppLink.isConnected(device);
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    /**
     * Two hex digits per byte, each followed by a space. The & 0xff keeps negative bytes from
     * sign-extending, so {0x0A, (byte) 0xFF} gives "0a ff ".
     */
    private String byteArrayToString(byte[] bytes) {

        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            result += String.format("%02x", bytes[i] & 0xff) + " ";
        }
        return result;
    }

    private boolean isBtEnable() {
        return mBTSppLink.getBluetoothEnabled();
    }

    /**
     * impl of {@link SppManagerInterface }
     */
    @Override
    public void addSppConnectStateListener(SppConnectStateListener listener) {
        // Ignoring a duplicate keeps one listener from being notified twice per event.
        if (sppConnectStateListenerList.contains(listener)) return;
        sppConnectStateListenerList.add(listener);
    }

    @Override
    public void removeSppConnectStateListener(SppConnectStateListener listener) {
        sppConnectStateListenerList.remove(listener);
    }

    @Override
    public void addSppReceivedDataListener(SppReceiveDataListener listener) {
        if (sppReceiveDataListeners.contains(listener)) return;
        sppReceiveDataListeners.add(listener);
    }

    @Override
    public void removeSppReceivedDataListener(SppReceiveDataListener listener) {
        sppReceiveDataListeners.remove(listener);
    }

    private void reportSppConnected(BluetoothDevice device) {
        isSppConnected = true;
        for (SppConnectStateListener listener : sppConnectStateListenerList) {
            listener.onSppConnected(device);
        }
    }

    private void reportSppDisConnected(BluetoothDevice device) {
        isSppConnected = false;
        for (SppConnectStateListener listener : sppConnectStateListenerList) {
            listener.onSppDisConnected(device);
        }
    }

    private void reportSppDataReceived(byte[] data) {
        for (SppReceiveDataListener listener : sppReceiveDataListeners) {
            listener.onDataReceived(device, data);
        }
    }
}
