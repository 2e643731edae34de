/*
 * Declares what the call-translation code needs from its host: start and stop calls, UI pause and
 * resume hooks, state and incoming-audio listeners through the generic IDataCallback, and a way to
 * send audio out.
 */
package com.selviro.ai.openinterface;

import com.selviro.ai.data.StateInfo;

/**
 * 宿主提供的通话翻译设备:收发通话音频,报告通话状态
 */
public interface ICallTransDevice {

    void startCallTrans();

    void stopCallTrans();

    /**
     * 发送给通话对方的音频,返回是否已发出
     */
    boolean sendCallData(byte[] data);

    boolean isCalling();

    void setStateListener(IDataCallback<StateInfo> listener);

    void setCallDataListener(IDataCallback<byte[]> listener);

    void uiPause();

    void uiResume();

    void onClean();

    interface IDataCallback<T> {
        void onResult(T data);
    }
}
