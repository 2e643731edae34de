/*
 * Tracks which bonded Bluetooth devices are connected and which one is bound as the authorised
 * device, and tells registered listeners when either changes. init() hooks a listener into
 * BluetoothManager. Connection and ACL events then call fetchConnectedDeviceState(), which scans
 * bonded devices and reports whether any is connected; when auto-update is on and no authorisation
 * is held, it binds the first connected device through changeAuthDevice(). The bound device id
 * lives in AuthManager, while the chosen DeviceInfo is kept here. Every automatic step is skipped
 * while SettingsManager's auto-update flag is off.
 */
package com.selviro.ai.manager;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.permissionx.guolindev.PermissionX;
import com.selviro.ai.constant.BleScanState;
import com.selviro.ai.data.DeviceInfo;
import com.selviro.ai.util.AppUtil;
import com.selviro.ai.util.BluetoothUtil;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 设备管理类
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";
    /**
     * A HashSet, so adding the same listener twice registers it once and notification order is
     * unspecified; a listener that adds or removes listeners from inside a callback makes the
     * iteration throw ConcurrentModificationException.
     */
    private final Set<IDeviceEventListener> deviceEventListeners = new HashSet<>();
    private DeviceInfo currentDeviceInfo;
    /**
     * Only the two connection callbacks do work here; the other overrides just delegate to the
     * base class.
     */
    private final BluetoothManager.IBluetoothEventListener bluetoothEventListener =
            new BluetoothManager.IBluetoothEventListener() {
                @Override
                public void onBluetoothState(int state) {
                    super.onBluetoothState(state);
                }

                @Override
                public void onBleScanState(BleScanState state) {
                    super.onBleScanState(state);
                }

                @Override
                public void onDiscovery(BluetoothDevice bluetoothDevice) {
                    super.onDiscovery(bluetoothDevice);
                }

                @Override
                public void onA2dpConnection(BluetoothDevice device, int state) {
                    super.onA2dpConnection(device, state);
                }

                @Override
                public void onConnectionChange(BluetoothDevice device, int state) {
                    super.onConnectionChange(device, state);
                    fetchConnectedDeviceState();
                }

                @Override
                public void onACLConnectionChange(BluetoothDevice bluetoothDevice, int state) {
                    super.onACLConnectionChange(bluetoothDevice, state);
                    if (!SettingsManager.getInstance().isAutoUpdateDeviceInfo()) {
                        return;
                    }
                    // When the device that dropped its ACL link is the stored authorised one, the
                    // stored id is cleared before the state is fetched again, so it no longer
                    // names a disconnected device.
                    if (bluetoothDevice.getAddress().equals(AuthManager.getInstance().getDeviceId()) && state == BluetoothProfile.STATE_DISCONNECTED) {
                        AuthManager.getInstance().setDeviceId("");
                    }
                    fetchConnectedDeviceState();
                }
            };

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return SingleTon.instance;
    }

    private static final class SingleTon {
        public static final DeviceManager instance = new DeviceManager();
    }

    /**
     * Connection events only start arriving here once this registers the listener, so nothing
     * updates automatically before init runs.
     */
    public void init(Context context) {
        BluetoothManager.getInstance().init(context);
        BluetoothManager.getInstance().addBluetoothEventListener(bluetoothEventListener);
    }

    public DeviceInfo getCurrentDeviceInfo() {
        return currentDeviceInfo;
    }

    public void setCurrentDeviceInfo(DeviceInfo currentDeviceInfo) {
        this.currentDeviceInfo = currentDeviceInfo;
    }

    public void updateDeviceInfo() {
        //如果关闭自动更新状态
        if (!SettingsManager.getInstance().isAutoUpdateDeviceInfo()) {
            return;
        }

        if (AuthManager.getInstance().getDeviceId().equals(AppUtil.getAndroidId(ContextUtil.getAppContext())) && AuthManager.getInstance().isAuth()) {
            return;
        }

        // Any authorised state also ends here, so a device is picked automatically only while
        // authorisation is not held.
        if (AuthManager.getInstance().isAuth()) {
            return;
        }

        // Example: with two connected bonded devices, the first one in BluetoothUtil's bonded-list
        // order becomes the authorised device.
        List<DeviceInfo> connectedDeviceList = getConnectedDeviceList();
        if (!connectedDeviceList.isEmpty()) {
            DeviceInfo deviceInfo = connectedDeviceList.get(0);
            LogUtil.debug(TAG, "updateDeviceInfo deviceInfo = " + deviceInfo);
            changeAuthDevice(deviceInfo);
        }
    }

    /**
     * 选择当前使用的设备
     */
    public void changeAuthDevice(DeviceInfo deviceInfo) {
        // AuthManager is updated and the current device stored before listeners are notified, so a
        // listener reading getCurrentDeviceInfo() inside the callback sees the new device.
        AuthManager.getInstance().setDeviceId(deviceInfo.getMac());
        AuthManager.getInstance().bindMacToLicense(deviceInfo.getMac());
        setCurrentDeviceInfo(deviceInfo);

        //通知当前使用的设备改变
        notifyCurrentDeviceChange(deviceInfo);
    }

    public void addDeviceEventListener(IDeviceEventListener listener) {
        if (listener == null) {
            return;
        }
        deviceEventListeners.add(listener);
    }

    public void removeDeviceEventListener(IDeviceEventListener listener) {
        if (listener == null) {
            return;
        }
        deviceEventListeners.remove(listener);
    }

    public void fetchConnectedDeviceState() {
        if (!SettingsManager.getInstance().isAutoUpdateDeviceInfo()) {
            return;
        }

        // From API 31 on, BLUETOOTH_CONNECT is a runtime permission needed to read bonded devices;
        // without it the method returns before notifying anyone, leaving listeners with their last
        // state.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && !PermissionX.isGranted(ContextUtil.getAppContext(), Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }

        List<DeviceInfo> connectedDeviceList = getConnectedDeviceList();
        // With no connection, listeners hear false and the current device is cleared, but the id
        // stored in AuthManager is left as it is.
        if (connectedDeviceList.isEmpty()) {
            notifyHaveDeviceConnected(false);
            setCurrentDeviceInfo(null);
        } else {
            notifyHaveDeviceConnected(true);
            updateDeviceInfo();
        }
    }

    /**
     * Builds fresh DeviceInfo objects on each call, marked connected, for every bonded device
     * whose address BluetoothUtil reports as classically connected, and returns an empty list when
     * the permission is missing. Example: three bonded devices with one connected yield a
     * one-element list.
     */
    public List<DeviceInfo> getConnectedDeviceList() {
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && !PermissionX.isGranted(ContextUtil.getAppContext(), Manifest.permission.BLUETOOTH_CONNECT)) {
            return deviceInfoList;
        }

        List<BluetoothDevice> bondedDeviceList = BluetoothUtil.getBondedDeviceList();
        for (BluetoothDevice bluetoothDevice : bondedDeviceList) {
            boolean isConnected = BluetoothUtil.isConnectClassicBT(bluetoothDevice.getAddress());
            if (isConnected) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setMac(bluetoothDevice.getAddress());
                deviceInfo.setDeviceName(bluetoothDevice.getName());
                deviceInfo.setConnected(true);
                deviceInfoList.add(deviceInfo);
            }
        }

        return deviceInfoList;
    }

    private void notifyHaveDeviceConnected(boolean isHaveDeviceConnected) {
        LogUtil.info(TAG, "notifyHaveDeviceConnected = " + isHaveDeviceConnected);
        for (IDeviceEventListener deviceEventListener : deviceEventListeners) {
            deviceEventListener.onHaveDeviceConnected(isHaveDeviceConnected);
        }
    }

    private void notifyDeviceListChange(List<DeviceInfo> deviceInfoList) {
        LogUtil.info(TAG, "notifyDeviceListChange = " + deviceInfoList.size());
        for (IDeviceEventListener deviceEventListener : deviceEventListeners) {
            deviceEventListener.onConnectedDeviceListChange(deviceInfoList);
        }
    }

    private void notifyCurrentDeviceChange(DeviceInfo currentDeviceInfo) {
        LogUtil.info(TAG, "notifyCurrentDeviceChange = " + currentDeviceInfo);
        for (IDeviceEventListener deviceEventListener : deviceEventListeners) {
            deviceEventListener.onCurrentDeviceChange(currentDeviceInfo);
        }
    }

    /**
     * An abstract class with empty bodies rather than an interface, so listeners override only the
     * callbacks they need.
     */
    public static abstract class IDeviceEventListener {
        /**
         * 是否有设备连接
         */
        public void onHaveDeviceConnected(boolean isConnected) {
        }

        /**
         * 已经连接的设备列表
         */
        public void onConnectedDeviceListChange(List<DeviceInfo> deviceInfoList) {
        }

        /**
         * Receives the device chosen by changeAuthDevice; it is not called when
         * fetchConnectedDeviceState clears the current device to null.
         */
        public void onCurrentDeviceChange(DeviceInfo currentDeviceInfo) {

        }
    }
}
