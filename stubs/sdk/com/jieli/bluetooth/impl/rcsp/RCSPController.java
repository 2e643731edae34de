// Stand-in for the JieLi RCSP SDK's RCSPController (vendor aar, not served). No JieLi link can be opened
// here: connectDevice connects a device the adapter has bonded (status 1) and fails any other (status 2);
// data is accepted for the connected device only. Events are posted to the main looper, as the SDK
// delivers them asynchronously. status: 0 disconnected, 1 connected, 2 connect failed.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.impl.BluetoothOperationImpl;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;
import com.jieli.bluetooth.utils.BluetoothUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RCSPController {

    private static RCSPController instance;

    private final BluetoothOption option;
    private final BluetoothOperationImpl btOperation = new BluetoothOperationImpl();
    private final List<BTRcspEventCallback> eventCallbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile BluetoothDevice usingDevice;

    private RCSPController(BluetoothOption option) {
        this.option = option;
    }

    public static synchronized boolean isInit() {
        return instance != null;
    }

    public static synchronized void init(Context context, BluetoothOption option) {
        if (instance == null) instance = new RCSPController(option);
    }

    public static synchronized RCSPController getInstance() {
        if (instance == null) instance = new RCSPController(BluetoothOption.createDefaultOption());
        return instance;
    }

    public BluetoothOperationImpl getBtOperation() {
        return btOperation;
    }

    public void addBTRcspEventCallback(BTRcspEventCallback callback) {
        if (callback != null && !eventCallbacks.contains(callback)) eventCallbacks.add(callback);
    }

    public void removeBTRcspEventCallback(BTRcspEventCallback callback) {
        eventCallbacks.remove(callback);
    }

    public void connectDevice(BluetoothDevice device) {
        if (device == null) return;
        boolean bonded;
        try {
            bonded = device.getBondState() == BluetoothDevice.BOND_BONDED;
        } catch (SecurityException e) {
            bonded = false;
        }
        if (bonded) usingDevice = device;
        dispatch(device, bonded ? 1 : 2);
    }

    public void disconnectDevice(BluetoothDevice device) {
        if (!BluetoothUtil.deviceEquals(device, usingDevice)) return;
        usingDevice = null;
        dispatch(device, 0);
    }

    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        return data != null && BluetoothUtil.deviceEquals(device, usingDevice);
    }

    public BluetoothDevice getUsingDevice() {
        return usingDevice;
    }

    public void switchUsingDevice(BluetoothDevice device) {
        if (isDeviceConnected() && device != null) usingDevice = device;
    }

    public boolean isDeviceConnected() {
        return usingDevice != null;
    }

    private void dispatch(BluetoothDevice device, int status) {
        handler.post(() -> {
            btOperation.dispatchConnection(device, status);
            for (BTRcspEventCallback callback : eventCallbacks) callback.onConnection(device, status);
        });
    }

    @Override
    public String toString() {
        return "RCSPController{" + option + ", usingDevice=" + usingDevice + '}';
    }
}
