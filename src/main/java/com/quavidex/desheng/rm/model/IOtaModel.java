package com.quavidex.desheng.rm.model;

import android.bluetooth.BluetoothDevice;

import com.quavidex.desheng.main.utils.DeviceStateManager;
import com.quavidex.desheng.rm.ota.UpgradeError;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Firmware update of one connected device, one implementation per chip family (OtaViewModel picks
 * it by Product.chipType).
 */
public interface IOtaModel {

    /** Reconnects the device (after the update restarted it). */
    void connectDev(BluetoothDevice dev);

    /** Called with the device and true when it connects, false when it drops. */
    void setConnectListener(Function2<BluetoothDevice, Boolean, Unit> listener);

    /**
     * True only while the given device is connected.
     */
    boolean isConnectState(BluetoothDevice dev);

    /** Receives the device's state reports while the model is alive. */
    void setStateListener(DeviceStateManager.DevStateListener listener);

    /** Detaches from the device managers; the model is not used afterwards. */
    void onCleared();

    /** Asks the device for its battery levels; the answer lands in {@link #getBatteryData()}. */
    void getPowerInfo();

    /**
     * Holds the levels from the last getPowerInfo() answer, so it can be stale before the first
     * one lands.
     */
    BatteryData getBatteryData();

    /** Downloads the image from downloadUrl, checks it against fileMd5 and sends it. */
    void startOta(String downloadUrl, String fileMd5, IUpgradeListener callback);

    /**
     * Stops an update started by startOta.
     */
    void cancelOta();

    /**
     * Steps of one startOta call, in order: ready, start, progress, and then either success or
     * fail.
     */
    interface IUpgradeListener {
        /** The image is downloaded and checked. */
        void onOtaReady();

        /**
         * Sending of the checked image begins.
         */
        void onOtaStart();

        /** Percent sent, 0 to 100. */
        void onProgress(int progress);

        /**
         * The whole image was sent and the update finished.
         */
        void onSuccess();

        /**
         * The update failed; the error tells where, and no more callbacks follow for this update.
         */
        void onFail(UpgradeError error);
    }
}
