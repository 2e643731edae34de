/*
 * Callers register listeners for errors, recognition results, recording state, duration and dB
 * changes, pause and resume the recorder, and start and stop recognition with a session id and
 * languages.
 */
package com.selviro.ai.model;

import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.RTASRData;

public interface FreeTalkModel {

    void setErrorListener(IDataCallback<ErrorMsg> iDataCallback);

    void setRTASRListener(IDataCallback<RTASRData> iDataCallback);

    void setRecordListener(IDataCallback<Boolean> iDataCallback);

    void setRecordDurationListener(IDataCallback<Long> iDataCallback);

    void setDbChangeListener(IDataCallback<Double> iDataCallback);

    void pauseRecord();

    void resumeRecord();

    long getRecordDuration();

    void startRTASR(String sid, String language);

    void startRTASR(String sid, String language, String tranLanguage, boolean isTran);

    void stopRTASR();

    void onClean();

    boolean isRTASRRunning();

    boolean isPause();

    boolean isRecording();

    /**
     * Being single-method, this callback lets any listener be passed as a lambda.
     */
    interface IDataCallback<T> {
        void onResult(T t);
    }
}
