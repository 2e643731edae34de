/*
 * Backs a device-finding screen by holding the selected device in LiveData and turning device
 * coordinates, which are stored as strings, into latitude/longitude pairs and map markers. It also
 * starts and pauses sound playback through MediaPlayManager. Markers come from the list passed to
 * setDeviceList, from the connected devices of DeviceManager, or from its current device. Each
 * source goes through the same conversion, which drops devices that lack usable coordinates.
 * Find-info updates arrive from DeviceFindModelImpl through a listener and are posted to LiveData.
 */
package com.quavidex.desheng.main.vm;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.quavidex.desheng.dev.bean.DevState;
import com.quavidex.desheng.dev.vm.BaseDeviceViewModel;
import com.quavidex.desheng.main.constant.DeviceFindState;
import com.quavidex.desheng.main.data.DeviceFindInfo;
import com.quavidex.desheng.main.data.DeviceMarker;
import com.quavidex.desheng.main.manager.MediaPlayManager;
import com.quavidex.desheng.main.model.DeviceFindModel;
import com.quavidex.desheng.main.model.DeviceFindModelImpl;
import com.quavidex.desheng.main.utils.StringUtil;
import com.selviro.ai.data.DeviceInfo;
import com.selviro.ai.manager.DeviceManager;
import com.selviro.ai.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DeviceFindViewModel extends BaseDeviceViewModel {

    private static final String TAG = DeviceFindViewModel.class.getSimpleName();

    private final DeviceFindModel model;
    private MutableLiveData<DeviceFindInfo> deviceFindInfoLiveData;

    private MutableLiveData<Pair<Double, Double>> userLocationLiveData;
    private MutableLiveData<Float> directLiveData;

    /**
     * Created eagerly, unlike the lazily built LiveData fields, so getDeviceLocation and
     * getDeviceLastRecordTime can read it without a null check.
     */
    private MutableLiveData<DeviceInfo> currentDeviceLiveData = new MutableLiveData<>();

    /**
     * Set only through setDeviceList, and getDeviceMarker(String) iterates it, so it must be set
     * before that lookup.
     */
    private List<DeviceInfo> deviceList;


    private MutableLiveData<String> locationTextLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getLocationTextLiveData() {
        return locationTextLiveData;
    }

    public DeviceFindViewModel(@NonNull Application application) {
        super(Objects.requireNonNull(application));
        model = new DeviceFindModelImpl();
    }

    public MutableLiveData<DeviceFindInfo> getDeviceFindInfoLiveData() {
        if (deviceFindInfoLiveData == null) {
            deviceFindInfoLiveData = new MutableLiveData<>();
        }
        // Each call to this getter registers the listener again; postValue lets the listener fire
        // from any thread, and the value reaches observers on the main thread.
        model.setDeviceFindInfoListener(info -> {
            deviceFindInfoLiveData.postValue(info);
        });
        // Starts a fetch every time the getter is called; the returned LiveData receives the
        // result once the listener fires.
        model.getDeviceFindInfo();
        return deviceFindInfoLiveData;
    }


    public MutableLiveData<Pair<Double, Double>> getUserLocationLiveData() {
        if (userLocationLiveData == null) {
            userLocationLiveData = new MutableLiveData<>();
        }
        return userLocationLiveData;
    }

    public MutableLiveData<Float> getDirectLiveData() {
        if (directLiveData == null) {
            directLiveData = new MutableLiveData<>();
        }
        return directLiveData;
    }

    public MutableLiveData<DeviceInfo> getCurrentDeviceLiveData() {
        return currentDeviceLiveData;
    }

    public void startLocation() {

    }

    public void stopLocation() {

    }

    public void onPlayStart() {
        MediaPlayManager.getInstance().play(true);
    }

    public void onPlayStop() {
        // Skips pausing when MediaPlayManager has no instance.
        if (MediaPlayManager.getInstance() == null) {
            return;
        }
        MediaPlayManager.getInstance().pause();
    }

    public void setDeviceFindRing(DeviceFindState state) {

    }

    public void setCurrentDevice(DeviceInfo deviceInfo) {
        // A null device is ignored, so the previous selection stays.
        if (deviceInfo == null) {
            return;
        }
        // postValue applies the value later on the main thread, so getValue right after this call
        // may still return the previous device.
        currentDeviceLiveData.postValue(deviceInfo);
    }

    public Pair<Double, Double> getDeviceLocation() {
        return getPositionPair(currentDeviceLiveData.getValue());
    }

    /**
     * Returns null for a missing device or when either coordinate is null, empty or the literal
     * text "null". For example, lat "31.2" and lon "121.5" give (31.2, 121.5). A non-numeric
     * string makes parseDouble throw NumberFormatException.
     */
    private static Pair<Double, Double> getPositionPair(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        String lat = deviceInfo.getLatitude();
        String lon = deviceInfo.getLongitude();
        if (StringUtil.isNullOrEmpty(lon) || StringUtil.isNullOrEmpty(lat) || lat.equals("null") || lon.equals("null")) {
            return null;
        }
        Double latitude = Double.parseDouble(lat);
        Double longitude = Double.parseDouble(deviceInfo.getLongitude());
        return new Pair<>(latitude, longitude);
    }

    public String getDeviceLocationText(DeviceInfo deviceInfo) {
        return getLocationString(deviceInfo);
    }

    /**
     * Returns an empty string when there is no device; otherwise returns the device's own location
     * text as is.
     */
    private static String getLocationString(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return "";
        }
        return deviceInfo.getLocation();
    }

    public String getDeviceLastRecordTime() {
        return getDeviceLastRecordTime(currentDeviceLiveData.getValue());
    }

    /**
     * Returns an empty string when there is no device; otherwise the formatting is left to
     * DateUtil.convertAbsoluteTime.
     */
    private static String getDeviceLastRecordTime(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return "";
        }
        return DateUtil.convertAbsoluteTime(deviceInfo.getLastRecordTime());
    }

    public void setDeviceList(List<DeviceInfo> deviceList) {
        this.deviceList = deviceList;
    }


    /**
     * Runs a linear search over the setDeviceList list, skipping devices without usable
     * coordinates. The first marker whose MAC equals mac wins, and null is returned if none
     * matches. mac must not be null because equals is called on it.
     */
    public DeviceMarker getDeviceMarker(String mac) {
        for (DeviceInfo deviceInfo : deviceList) {
            DeviceMarker deviceMarker = getDeviceMarker(deviceInfo);
            if (deviceMarker == null) {
                continue;
            }
            if (mac.equals(deviceMarker.getMac())) {
                return deviceMarker;
            }
        }
        return null;
    }

    @NonNull
    public List<DeviceMarker> getAllDevice() {
        List<DeviceMarker> deviceList = new ArrayList<>();
        DeviceManager deviceManager = DeviceManager.getInstance();
        for (DeviceInfo device : deviceManager.getConnectedDeviceList()) {
            DeviceMarker marker = getDeviceMarker(device);
            if (marker == null) {
                continue;
            }
            deviceList.add(marker);
        }
        return deviceList;
    }

    /**
     * Returns the marker for DeviceManager's current device, or null when there is no current
     * device or it lacks coordinates.
     */
    public DeviceMarker getSingleDevice() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        return getDeviceMarker(deviceManager.getCurrentDeviceInfo());
    }

    /**
     * Shared by every marker lookup. The position is checked before any field is copied, so a
     * device without coordinates yields null rather than a marker with no position.
     */
    private static DeviceMarker getDeviceMarker(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        DeviceMarker deviceMarker = new DeviceMarker();
        Pair<Double, Double> deviceLocation = getPositionPair(deviceInfo);
        if (deviceLocation == null) {
            return null;
        }
        deviceMarker.setDeviceName(deviceInfo.getDeviceName());
        deviceMarker.setLatitude(deviceLocation.first);
        deviceMarker.setLongitude(deviceLocation.second);
        deviceMarker.setImageResId(deviceInfo.getImageResId());
        deviceMarker.setMac(deviceInfo.getMac());
        return deviceMarker;
    }

    @Override
    public void onDevStateChange(BluetoothDevice dev, int type, DevState devState) {

    }

    @Override
    public void onSetResult(BluetoothDevice dev, int type, DevState devState, boolean isSuccess) {

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopLocation();
    }
}
