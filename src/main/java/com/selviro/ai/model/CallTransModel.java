/*
 * Callers register listeners for state, recognition results, record duration, the recording and
 * playback switches, and delay, then drive a call session with startCallTrans and stopCallTrans
 * using country codes.
 */
package com.selviro.ai.model;

import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.StateInfo;

public interface CallTransModel {

    void setStateListener(IDataCallback<StateInfo> iDataCallback);

    void setRTASRListener(IDataCallback<RTASRData> iDataCallback);

    void setRecordDurationListener(IDataCallback<Long> iDataCallback);

    void setEnableRecordListener(IDataCallback<Boolean> iDataCallback);

    void setEnablePlayTransListener(IDataCallback<Boolean> iDataCallback);

    void setDelayListener(IDataCallback<Long> iDataCallback);

    void fetchEnableRecord();

    void fetchEnablePlayTrans();

    void setEnableRecord(boolean enable);

    void setEnablePlayTrans(boolean enable);

    long getLastRecordDuration();

    void getAudioFile(IDataCallback<String> iDataCallback);

    void startCallTrans(String countryCode, String transCountryCode);

    void stopCallTrans();

    void onClean();

    boolean isRTASRRunning();

    boolean isCalling();

    void test();

    /**
     * One single-method callback type serves every listener setter and getAudioFile, so a lambda
     * can be passed.
     */
    interface IDataCallback<T> {
        void onResult(T t);
    }
}
