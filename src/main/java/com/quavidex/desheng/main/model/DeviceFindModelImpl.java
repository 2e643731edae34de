/*
 * Drives the device-finding ring tone locally through the MediaPlayManager singleton, which the
 * constructor initializes. setDeviceFindRing plays the tone for RINGING and pauses it for every
 * other state. It then reports success to the optional result callback and pushes a DeviceFindInfo
 * to the registered listener. onClean resets through the same path with NORMAL before stopping the
 * player.
 */
package com.quavidex.desheng.main.model;

import com.quavidex.desheng.main.constant.DeviceFindState;
import com.quavidex.desheng.main.data.DeviceFindInfo;
import com.quavidex.desheng.main.data.DeviceSide;
import com.quavidex.desheng.main.manager.MediaPlayManager;

/**
 * 铃声的播放、暂停等等
 */
public class DeviceFindModelImpl implements DeviceFindModel {
    private static final String TAG = "DeviceFindModelJLImpl";

    private static final int SEARCH_TIMEOUT = 60;
    /**
     * 播放回调
     */
    private IDataCallback<Boolean> playStateCallback;
    /**
     * 目标回调
     */
    private IDataCallback<DeviceFindInfo> deviceFindInfoCallback;

    /**
     * 构造
     */
    public DeviceFindModelImpl() {
        MediaPlayManager.getInstance().init();
    }

    @Override
    public void onClean() {
        // Going through setDeviceFindRing with NORMAL pauses playback and also sends the listener
        // a NORMAL report before the player is stopped.
        setDeviceFindRing(DeviceSide.ALL, DeviceFindState.NORMAL, null);
        MediaPlayManager.getInstance().stop();
    }

    @Override
    public void setPlayStateListener(IDataCallback<Boolean> playback) {
        playStateCallback = playback;
    }

    @Override
    public void setDeviceFindInfoListener(IDataCallback<DeviceFindInfo> deviceFindInfoCb) {
        deviceFindInfoCallback = deviceFindInfoCb;
    }

    @Override
    public void setDeviceFindRing(DeviceSide deviceSide, final DeviceFindState deviceFindState, final IResultCallback callback) {
        if (deviceFindState == DeviceFindState.RINGING) {
            MediaPlayManager.getInstance().play(true);
        } else {
            MediaPlayManager.getInstance().pause();
        }
        // Success is reported right after play or pause is issued; this method has no failure
        // path.
        if (null != callback)
            callback.onSuccess();
        // The listener gets two bytes, both set to the state's value, so both entries carry the
        // same state whatever deviceSide is.
        if (null != deviceFindInfoCallback)
            deviceFindInfoCallback.onResult(new DeviceFindInfo(new byte[]{
                    (byte) deviceFindState.getValue(),
                    (byte) deviceFindState.getValue()}));
    }

    @Override
    public void getDeviceFindInfo() {

    }


}
