/*
 * Declares the contract for a real-time speech recognition model: listeners for results, Double
 * level changes, recording duration and errors, plus start, stop, pause and resume controls and
 * state queries.
 */
package com.selviro.ai.model;

import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.RTASRData;

public interface RTASRModel {


    void setRTASRListener(IDataCallback<RTASRData> listener);

    void setDbChangeListener(IDataCallback<Double> listener);

    void getAudioFile(IDataCallback<String> listener);

    long getRecordDuration();

    void setRecordDurationListener(IDataCallback<Long> listener);

    void setErrorListener(IDataCallback<ErrorMsg> listener);

    void startRTASR(String sourceLanguage,String translateLanguage);

    void startRTASR(String sourceLanguage,String translateLanguage,String recordingSave,boolean isSaveRecordFile);

    void stopRTASR();

    void pauseRecord();

    void resumeRecord();

    boolean isRTASRRunning();

    boolean isRecording();

    boolean isPause();

    void onClean();

    /**
     * A single-method callback that all the listener setters share, typed by the value it
     * delivers.
     */
    interface IDataCallback<T>{
        void onResult(T data);
    }
}
