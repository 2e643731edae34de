/*
 * Contract for real-time speech recognition: start a session, push recorded bytes through
 * writeRecordData, stop it, and receive results through one listener.
 */
package com.selviro.ai.model;

import com.selviro.ai.data.RTASRData;

public interface CallRTASRModel {
	interface IDataCallback<T> {
		void onResult(T data);
	}
	
	void onClean();

	void startRTASR(String lang, String language);

	void startRTASR(String lang, String language, String domain, boolean dwa);

	void stopRTASR();

	void writeRecordData(byte[] data);

	boolean isRTASRRunning();

	void setRTASRListener(IDataCallback<RTASRData> listener);
}
