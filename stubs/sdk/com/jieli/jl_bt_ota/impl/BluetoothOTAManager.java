// Stand-in for the JieLi OTA SDK's BluetoothOTAManager (vendor aar, not served). No JieLi device can be
// had, so startOTA runs over the configured firmware (bytes, or the file at the path): it reads the file
// (progress type 0), then sends it in MTU-sized packets through the subclass's sendDataToDevice
// (progress type 1, by bytes sent) and stops with success. A missing or empty firmware, no connected
// device or a refused packet ends in onError. Steps are posted to the main looper, as the SDK reports
// asynchronously.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BluetoothOTAManager {

    public static final int ERR_NO_DEVICE = 0x1001;
    public static final int ERR_FIRMWARE = 0x1002;
    public static final int ERR_SEND = 0x1003;

    protected final String TAG = getClass().getSimpleName();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BtEventCallback> btEventCallbacks = new CopyOnWriteArrayList<>();
    private BluetoothOTAConfigure configure = BluetoothOTAConfigure.createDefault();
    private int mtu;
    private IUpgradeCallback upgradeCallback;
    private byte[] firmware;
    private int offset;
    private volatile boolean ota;

    /** The context is not needed by this stand-in. */
    public BluetoothOTAManager(Context context) {
    }

    public abstract BluetoothDevice getConnectedDevice();

    public abstract BluetoothGatt getConnectedBluetoothGatt();

    public abstract void connectBluetoothDevice(BluetoothDevice device);

    public abstract void disconnectBluetoothDevice(BluetoothDevice device);

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    public abstract void errorEventCallback(BaseError error);

    public void configure(BluetoothOTAConfigure configure) {
        this.configure = configure;
    }

    public void registerBluetoothCallback(BtEventCallback callback) {
        if (callback != null && !btEventCallbacks.contains(callback)) btEventCallbacks.add(callback);
    }

    /** The link reports a connection change; callbacks hear it once the manager has taken it in. */
    public void onBtDeviceConnection(BluetoothDevice device, int status) {
        if (device == null) return;
        handler.post(() -> {
            for (BtEventCallback callback : btEventCallbacks) callback.onConnection(device, status);
        });
    }

    /** Replies of a JieLi device; this stand-in's transfer does not wait for any. */
    public void onReceiveDeviceData(BluetoothDevice device, byte[] data) {
    }

    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) this.mtu = mtu;
    }

    public boolean isOTA() {
        return ota;
    }

    public void startOTA(IUpgradeCallback callback) {
        if (ota) return;
        upgradeCallback = callback;
        if (getConnectedDevice() == null) {
            fail(new BaseError(ERR_NO_DEVICE, "no connected device"));
            return;
        }
        firmware = readFirmware();
        if (firmware == null || firmware.length == 0) {
            fail(new BaseError(ERR_FIRMWARE, "firmware missing or empty: " + configure.getFirmwareFilePath()));
            return;
        }
        ota = true;
        offset = 0;
        if (upgradeCallback != null) upgradeCallback.onStartOTA();
        progress(0, 100f);
        handler.post(this::sendNext);
    }

    private byte[] readFirmware() {
        if (configure.getFirmwareFileData() != null) return configure.getFirmwareFileData();
        String path = configure.getFirmwareFilePath();
        if (path == null) return null;
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private void sendNext() {
        if (!ota) return;
        if (offset >= firmware.length) {
            ota = false;
            if (upgradeCallback != null) upgradeCallback.onStopOTA();
            return;
        }
        int packet = Math.max(20, mtu > 0 ? mtu : configure.getMtu());
        int end = Math.min(firmware.length, offset + packet);
        if (!sendDataToDevice(getConnectedDevice(), Arrays.copyOfRange(firmware, offset, end))) {
            ota = false;
            fail(new BaseError(ERR_SEND, "device refused data at offset " + offset));
            return;
        }
        offset = end;
        progress(1, offset * 100f / firmware.length);
        handler.post(this::sendNext);
    }

    private void progress(int type, float value) {
        if (upgradeCallback != null) upgradeCallback.onProgress(type, value);
    }

    private void fail(BaseError error) {
        errorEventCallback(error);
        if (upgradeCallback != null) upgradeCallback.onError(error);
    }

    public void cancelOTA() {
        if (!ota) return;
        ota = false;
        handler.removeCallbacksAndMessages(null);
        if (upgradeCallback != null) upgradeCallback.onCancelOTA();
    }

    public void release() {
        ota = false;
        handler.removeCallbacksAndMessages(null);
        btEventCallbacks.clear();
        upgradeCallback = null;
    }
}
