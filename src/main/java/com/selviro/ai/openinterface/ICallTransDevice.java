package com.selviro.ai.openinterface;

import com.selviro.ai.data.StateInfo;

/**
 * A device (the earbuds) that carries a phone call's audio for call translation: it reports the
 * call state and the call's audio packets, and plays back the packets the module sends.
 */
public interface ICallTransDevice {

    void startCallTrans();

    void stopCallTrans();

    /**
     * @return false when the packet could not be sent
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
