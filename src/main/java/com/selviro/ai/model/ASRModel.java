/*
 * Contract for speech recognition: start with a language and optional extra settings, stop, check
 * running and recording state, and get text and errors through listeners.
 */
package com.selviro.ai.model;

import com.selviro.ai.data.ASRData;
import com.selviro.ai.data.ErrorMsg;

public interface ASRModel {
	interface IDataCallback<T> {
		void onResult(T data);
	}

	void onClean();

	void startASR(String lang);

	void startASR(String lang, String user, String accent);

	void stopASR();

	void setASRTextListener(IDataCallback<ASRData> asrListener);

	void setErrorListener(IDataCallback<ErrorMsg> errorListener);

	boolean isASRRunning();

	boolean isRecording();
}
