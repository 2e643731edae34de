/*
 * Central Bluetooth helper kept as one process-wide instance. init registers a broadcast receiver
 * for adapter, ACL, A2DP, headset and discovery broadcasts, and requests A2DP and headset profile
 * proxies; the proxy listeners store them in fields once the system connects them. The receiver
 * turns each broadcast into calls on a static set of IBluetoothEventListener objects. connect
 * hands a device to both stored proxies through reflected connect methods, so it can only succeed
 * after those proxy listeners have fired. BLE scanning is time-boxed: scanLeDevice starts a scan
 * and posts stopLeScan on the handler, and the scanning flag blocks overlapping scans.
 */
package com.selviro.ai.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.selviro.ai.constant.BleScanState;
import com.selviro.ai.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BluetoothManager {
    private static final String TAG = "BluetoothManager";

    /**
     * Fallback that getIntExtra returns when a broadcast carries no state extra; it is forwarded
     * to listeners unchanged, so a listener may receive 1000 instead of a platform state constant.
     */
    private static final int DEFAULT_VALUE_BLUETOOTH = 1000;

    // 扫描周期
    private static final long SCAN_PERIOD = 1000 * 30;

    /**
     * Both values are read once when the singleton is built and either may be null (no adapter, or
     * getBluetoothLeScanner returning null while Bluetooth is off), which is why scanLeDevice
     * re-reads them before use.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
    private final BluetoothReceiver bluetoothReceiver = new BluetoothReceiver();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, which
     * is whichever thread first calls getInstance; that thread must have a Looper, and
     * stopScanTask later runs on it.
     */
    private final Handler handler = new Handler();

    /**
     * Kept as a single field so removeCallbacks matches the exact Runnable that postDelayed
     * queued; a fresh lambda per call would never be removed.
     */
    private final Runnable stopScanTask = this::stopLeScan;
    /**
     * Guards against starting a second scan: set in scanLeDevice, cleared in stopLeScan, and
     * exposed through isScanning.
     */
    private boolean scanning;
    /**
     * Profile proxies filled in by the service listeners below and reset to null on disconnect;
     * connect reads whatever they hold at call time.
     */
    private BluetoothA2dp bluetoothA2dp;
    private BluetoothHeadset bluetoothHeadset;

    private BluetoothManager() {
    }

    public static BluetoothManager getInstance() {
        return SingleTon.instance;
    }

    /**
     * Registers the receiver on the given context for seven actions and asks for both proxies; the
     * boolean results of the proxy requests are ignored, so a failed request only shows up later
     * as connect returning false.
     */
    public void init(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        context.registerReceiver(bluetoothReceiver, intentFilter);

        getA2dpProfileProxy(context, a2dpServiceListener);
        getHfpProfileProxy(context, hfpServiceListener);
    }

    /**
     * 扫描Ble设备
     */
    public void scanLeDevice() {

        // Each null check returns silently, so when scanning is impossible listeners get no
        // BLE_SCAN_START and the flag stays false.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter == null) {
            return;
        }
        if (bluetoothLeScanner == null) {
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        if (bluetoothLeScanner == null) {
            return;
        }

        // 是否打开了蓝牙
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        // 是否已经在扫描
        if (scanning) {
            return;
        }

        LogUtil.info(TAG, "scanLeDevice...");
        // Clearing any pending stop before posting a new one keeps at most one stop queued; with
        // SCAN_PERIOD = 1000 * 30 = 30000 ms, the scan ends 30 seconds after this call unless
        // stopLeScan runs sooner.
        handler.removeCallbacks(stopScanTask);
        handler.postDelayed(stopScanTask, SCAN_PERIOD);
        // The flag is set before startScan, and listeners get BLE_SCAN_START right after startScan
        // is called; a later start failure is only logged in onScanFailed.
        scanning = true;
        bluetoothLeScanner.startScan(leScanCallback);
        notifyBleScanState(BleScanState.BLE_SCAN_START);
    }

    /**
     * 停止扫描
     */
    public void stopLeScan() {
        // If Bluetooth was switched off, this clears scanning and returns, so a later
        // scanLeDevice can start a new scan once Bluetooth is enabled again.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            scanning = false;
            return;
        }
        // With Bluetooth on but no scanner, the flag keeps its value and no stop is issued.
        if (bluetoothLeScanner == null) {
            return;
        }
        LogUtil.info(TAG, "stopLeScan");
        scanning = false;
        // Removing the queued task matters for manual stops: otherwise the old 30 s timer would
        // later stop a scan started after this one.
        handler.removeCallbacks(stopScanTask);
        bluetoothLeScanner.stopScan(leScanCallback);
    }

    /**
     * 是否正在扫描
     */
    public boolean isScanning() {
        return scanning;
    }

    // 获取A2dp profile
    public boolean getA2dpProfileProxy(Context context, BluetoothProfile.ServiceListener listener) {
        // Uses the default adapter directly rather than the field; returns false without an
        // adapter, otherwise the result of getProfileProxy, which only reports whether the request
        // was accepted, since the proxy itself arrives later in the listener.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.getProfileProxy(context, listener, BluetoothProfile.A2DP);
    }

    // 获取Hfp profile
    public boolean getHfpProfileProxy(Context context, BluetoothProfile.ServiceListener listener) {
        // Same as the A2DP request but for the HEADSET profile, whose proxy lands in
        // hfpServiceListener.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.getProfileProxy(context, listener, BluetoothProfile.HEADSET);
    }

    // 连接Hfp
    public boolean connectHfp(BluetoothHeadset bluetoothHeadset, BluetoothDevice device) {
        boolean result = false;
        if (bluetoothHeadset == null) {
            return result;
        }
        try {
            // connect(BluetoothDevice) is found by reflection and made accessible rather than
            // called directly; any lookup or invocation failure is printed and the method returns
            // false.
            Method connectMethod = BluetoothHeadset.class.getDeclaredMethod("connect", BluetoothDevice.class);
            connectMethod.setAccessible(true);
            // The passed proxy may be null if the profile service has not connected yet; that
            // case returns false above.
            result = (boolean) connectMethod.invoke(bluetoothHeadset, device);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 连接A2dp
    public boolean connectA2dp(BluetoothA2dp bluetoothA2dp, BluetoothDevice device) {
        // Same reflective pattern as connectHfp, applied to the A2DP proxy; a null proxy returns
        // false before any lookup.
        boolean result = false;
        if (bluetoothA2dp == null) {
            return result;
        }
        try {
            Method connectMethod = BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
            connectMethod.setAccessible(true);
            result = (boolean) connectMethod.invoke(bluetoothA2dp, device);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 连接设备
     */
    public void connect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // A2DP is tried first, then HFP, each with the proxy held at this moment; both results are
        // discarded, so outcomes only show up in later connection-state broadcasts.
        connectA2dp(bluetoothA2dp, device);
        connectHfp(bluetoothHeadset, device);
    }

    // 处理搜索
    private void dealDeviceDiscovery(Intent intent) {
        String action = intent.getAction();
        // Only ACTION_FOUND is handled here; getName can be null for a device that has not
        // reported a name, and it is only logged.
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "DeviceDiscovery name = " + bluetoothDevice.getName() + " mac = " + bluetoothDevice.getAddress());
            notifyDeviceDiscovery(bluetoothDevice);
        }
    }

    // 处理接收器
    private void dealConnectionReceive(Intent intent) {
        String action = intent.getAction();
        // Each branch reads the state extra that fits its action: adapter on/off uses EXTRA_STATE,
        // adapter connection uses EXTRA_CONNECTION_STATE, and both profile actions use
        // BluetoothProfile.EXTRA_STATE; a missing extra yields DEFAULT_VALUE_BLUETOOTH.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, DEFAULT_VALUE_BLUETOOTH);
            LogUtil.info(TAG, "蓝牙开关状态 ：" + state);
            notifyBluetoothState(state);
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, DEFAULT_VALUE_BLUETOOTH);
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "设备连接状态 ：mac = " + bluetoothDevice.getAddress() + " state = " + state);
            notifyConnectionChange(bluetoothDevice, state);
        } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, DEFAULT_VALUE_BLUETOOTH);
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "A2dp连接状态 ：mac = " + bluetoothDevice.getAddress() + " state = " + state);
            notifyA2dpConnection(bluetoothDevice, state);
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // Headset changes are logged but not forwarded, since IBluetoothEventListener has no
            // callback for them.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, DEFAULT_VALUE_BLUETOOTH);
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "Hfp连接状态 ：mac = " + bluetoothDevice.getAddress() + " state = " + state);
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // ACL broadcasts are read here without a state extra; the branch supplies
            // STATE_CONNECTED or STATE_DISCONNECTED itself, so listeners get the same int form as
            // the other callbacks.
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "ACL已连接 ：mac = " + bluetoothDevice.getAddress());
            notifyACLConnectionChange(bluetoothDevice, BluetoothProfile.STATE_CONNECTED);
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "ACL已断连 ：mac = " + bluetoothDevice.getAddress());
            notifyACLConnectionChange(bluetoothDevice, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    // 开始搜索
    public void startDiscovery() {
        // Classic discovery, separate from the BLE scan: found devices arrive as ACTION_FOUND
        // broadcasts and reach listeners through onDiscovery; nothing happens while Bluetooth is
        // off.
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        bluetoothAdapter.startDiscovery();
    }

    // 停止搜索
    public void cancelDiscovery() {
        // Ends classic discovery only; a running BLE scan is ended by stopLeScan.
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        bluetoothAdapter.cancelDiscovery();
    }

    /**
     * Static and shared by the single instance; as a HashSet, adding the same listener twice keeps
     * one entry, and the order of notification is not defined.
     */
    private static final Set<IBluetoothEventListener> bluetoothEventListeners = new HashSet<>();

    public void addBluetoothEventListener(IBluetoothEventListener listener) {
        if (listener == null) {
            return;
        }
        bluetoothEventListeners.add(listener);
    }

    /**
     * A listener stays reachable from this static set until it is removed here.
     */
    public void removeBluetoothEventListener(IBluetoothEventListener listener) {
        if (listener == null) {
            return;
        }
        bluetoothEventListeners.remove(listener);
    }

    /**
     * 获取已配对设备
     *
     * @return 已经配对设备列表
     */
    public Set<BluetoothDevice> getBondedDevice() {
        // Returns the adapter's bonded set as-is, with no filtering by profile or connection
        // state.
        return bluetoothAdapter.getBondedDevices();
    }

    private void notifyDeviceDiscovery(BluetoothDevice bluetoothDevice) {
        // Each notify helper walks the listener set on the calling thread: broadcast-driven events
        // arrive on the main thread, and BLE_SCAN_START on the thread that called scanLeDevice.
        for (IBluetoothEventListener listener : bluetoothEventListeners) {
            listener.onDiscovery(bluetoothDevice);
        }
    }

    private void notifyConnectionChange(BluetoothDevice bluetoothDevice, int state) {
        for (IBluetoothEventListener listener : bluetoothEventListeners) {
            listener.onConnectionChange(bluetoothDevice, state);
        }
    }

    private void notifyA2dpConnection(BluetoothDevice bluetoothDevice, int state) {
        for (IBluetoothEventListener listener : bluetoothEventListeners) {
            listener.onA2dpConnection(bluetoothDevice, state);
        }
    }

    private void notifyBleScanState(BleScanState bleScanState) {
        for (IBluetoothEventListener listener : bluetoothEventListeners) {
            listener.onBleScanState(bleScanState);
        }
    }

    private void notifyBluetoothState(int state) {
        for (IBluetoothEventListener listener : bluetoothEventListeners) {
            listener.onBluetoothState(state);
        }
    }

    private void notifyACLConnectionChange(BluetoothDevice bluetoothDevice, int state) {
        for (IBluetoothEventListener listener : bluetoothEventListeners) {
            listener.onACLConnectionChange(bluetoothDevice, state);
        }
    }

    /**
     * Abstract with empty bodies, so a subclass overrides only the events it needs; the state ints
     * are raw broadcast values, DEFAULT_VALUE_BLUETOOTH when an extra was missing, or for ACL
     * events the two profile state constants.
     */
    public static abstract class IBluetoothEventListener {

        public void onDiscovery(BluetoothDevice bluetoothDevice) {
        }

        public void onConnectionChange(BluetoothDevice bluetoothDevice, int state) {
        }

        public void onA2dpConnection(BluetoothDevice bluetoothDevice, int state) {
        }

        public void onBluetoothState(int state) {
        }

        public void onBleScanState(BleScanState bleScanState) {
        }

        public void onACLConnectionChange(BluetoothDevice bluetoothDevice, int state) {
        }
    }

    /**
     * Holder class: the manager is built on the first getInstance call, and JVM class
     * initialization ensures that happens once.
     */
    private static final class SingleTon {
        public static final BluetoothManager instance = new BluetoothManager();
    }

    private class BluetoothReceiver extends BroadcastReceiver {

        /**
         * Every intent goes to both handlers, and each ignores actions it does not own; because
         * ACTION_FOUND appears only in the discovery handler, one broadcast runs at most one
         * branch overall.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            dealDeviceDiscovery(intent);
            dealConnectionReceive(intent);
        }
    }

    private final BluetoothProfile.ServiceListener a2dpServiceListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
            LogUtil.info(TAG, "onServiceConnected i = " + i + " profile =" + bluetoothProfile);
            // The cast holds because this listener is only passed to getA2dpProfileProxy, which
            // asks for BluetoothProfile.A2DP.
            bluetoothA2dp = (BluetoothA2dp) bluetoothProfile;
        }

        @Override
        public void onServiceDisconnected(int i) {
            LogUtil.info(TAG, "onServiceDisconnected i = " + i);
            // With the field cleared, connect skips A2DP and that call returns false until the
            // service reconnects.
            bluetoothA2dp = null;
        }
    };

    private final BluetoothProfile.ServiceListener hfpServiceListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
            LogUtil.info(TAG, "onServiceConnected i = " + i + " profile =" + bluetoothProfile);
            // The cast holds because this listener is only requested with
            // BluetoothProfile.HEADSET; clearing it on disconnect makes connectHfp return false.
            bluetoothHeadset = (BluetoothHeadset) bluetoothProfile;
        }

        @Override
        public void onServiceDisconnected(int i) {
            LogUtil.info(TAG, "onServiceDisconnected i = " + i);
            bluetoothHeadset = null;
        }
    };

    /**
     * Single and batch results only go to the base class, so BLE hits do not reach listeners;
     * failures are logged with the platform error code, and the scanning flag stays set until the
     * posted stop runs.
     */
    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogUtil.error(TAG, "onScanFailed : " + errorCode);
        }
    };
}
