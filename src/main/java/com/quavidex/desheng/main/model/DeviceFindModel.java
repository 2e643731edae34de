/*
 * Declares how a find-device screen rings an earbud. setDeviceFindRing sends a side and a state
 * together with a completion callback. getDeviceFindInfo returns nothing, so its answer can only
 * arrive through the listener set with setDeviceFindInfoListener.
 */
package com.quavidex.desheng.main.model;

import com.quavidex.desheng.main.constant.DeviceFindState;
import com.quavidex.desheng.main.data.DeviceFindInfo;
import com.quavidex.desheng.main.data.DeviceSide;

/**
 * Ringing a device that is being looked for.
 */
public interface DeviceFindModel {

    void onClean();

    void setPlayStateListener(IDataCallback<Boolean> playback);

    void setDeviceFindInfoListener(IDataCallback<DeviceFindInfo> deviceFindInfoCb);

    void setDeviceFindRing(DeviceSide deviceSide, DeviceFindState deviceFindState, IResultCallback callback);

    void getDeviceFindInfo();
}
