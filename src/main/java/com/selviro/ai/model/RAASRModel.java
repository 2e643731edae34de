/*
 * Contract for long-audio transcription: starting and stopping a job, checking whether one is
 * running, and setting error, result and progress listeners.
 */
package com.selviro.ai.model;

import android.net.Uri;

import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.RAASRData;

public interface RAASRModel {

    interface IDataCallback<T> {
        void onResult(T iData);
    }

    /**
     * Progress events for one job. In the implementation in this package, onFail can receive a
     * service code, a fail type or a text reason.
     */
    interface IProgressCallback {
        void onStart();

        void onEstimatedCost(int time);

        void onSuccess();

        void onFail(String errorCode);
    }

    void onClean();

    void setErrorListener(IDataCallback<ErrorMsg> iDataCallback);

    void startRAASR(Uri audioUri, String language);

    void startRAASR(String filePath, String language);

    void stopRAASR();

    /**
     * The most general start. When isNeedTranslation is false, tranLang is not used.
     */
    void startRAASR(String path, String srcLang, String tranLang, boolean isNeedTranslation);

    void setRAASRListener(IDataCallback<RAASRData> iDataCallback);

    boolean isRAASRRunning();

    void setProgressListener(IProgressCallback progressListener);

}
