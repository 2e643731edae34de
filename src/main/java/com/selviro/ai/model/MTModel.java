/*
 * Contract for a text translation backend: translate with or without a per-call result callback,
 * listeners for errors and results, and onClean; IDataCallback delivers one value.
 */
package com.selviro.ai.model;

import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.TranslateData;

public interface MTModel {
    void onClean();

    void setErrorListener(IDataCallback<ErrorMsg> iDataCallback);

    void translate(String tag, String srcLanguage, String outLanguage, String srcText);

    void translate(String tag, String srcLanguage, String outLanguage, String srcText, IDataCallback<TranslateData> iDataCallback);

    void setTranslationResultListener(IDataCallback<TranslateData> iDataCallback);

    interface IDataCallback<R> {
        void onResult(R result);
    }
}
