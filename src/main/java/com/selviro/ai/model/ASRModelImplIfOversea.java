/*
 * Runs the same microphone speech recognition flow as the other ASR model, but with different
 * engine parameters. A single-thread executor creates the engine, registers callbacks and streams
 * recorded audio into it, while a volatile flag tracks whether a session is running. Every result
 * goes to the text listener, and a status of 2 or an engine error stops recording and the engine.
 * stopASR checks whether the executor is shut down before queueing the stop, rather than catching
 * a rejection.
 */
package com.selviro.ai.model;

import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;
import com.iflytek.sparkchain.core.asr.AudioAttributes;
import com.selviro.ai.data.ASRData;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.util.AudioRecordUtil;
import com.selviro.ai.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ASRModelImplIfOversea implements ASRModel {
	public static final String TAG = "ASRModelImplIf";
	private final AudioRecordUtil audioRecordUtil = new AudioRecordUtil();
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();
	private ASR asr;
	private volatile boolean isASRRunning;

	private IDataCallback<ASRData> asrTextListener;
	private IDataCallback<ErrorMsg> errorListener;

	@Override
	public void onClean() {
		stopASR();
		// After shutdown, later stopASR calls only clear the flag, while the stop queued just
		// above still runs.
		executorService.shutdown();
	}

	@Override
	public void setErrorListener(IDataCallback<ErrorMsg> errorListener) {
		this.errorListener = errorListener;
	}

	@Override
	public void startASR(String lang) {
		startASR(lang, "iat", "mandarin");
	}

	@Override
	public void startASR(String lang, String business, String language) {
		// A second start while one is running is ignored, with no error reported.
		if (isASRRunning) {
			return;
		}
		// Set before queueing, so calls made before the worker runs are also ignored.
		isASRRunning = true;
		executorService.execute(() -> {
			// The engine parameters are fixed; the arguments are not used.
			asr = new ASR("mq_cbm", "iat", "mandarin");
			asr.registerCallbacks(new AsrCallbacks() {
				@Override
				public void onResult(ASR.ASRResult result, Object usrTag) {
					LogUtil.debug(TAG, "onASRResult begin = " + result.getBegin());
					LogUtil.debug(TAG, "onASRResult end = " + result.getEnd());
					LogUtil.debug(TAG, "onASRResult status = " + result.getStatus());
					LogUtil.debug(TAG, "onASRResult bestMatchText = " + result.getBestMatchText());
					LogUtil.debug(TAG, "onASRResult tag = " + usrTag);
					// Every result, partial or final, is forwarded together with its status.
					notifyASRData(new ASRData(result.getStatus(), result.getBestMatchText()));
					// Status 2 is the last result; stopping releases the recorder and the engine.
					if (result.getStatus() == 2) {
						isASRRunning = false;
						stopASR();
					}
				}

				@Override
				public void onError(ASR.ASRError error, Object usrTag) {
					LogUtil.debug(TAG, "ASR.ASRError error " + error.getCode());
					isASRRunning = false;
					stopASR();
				}

				@Override
				public void onBeginOfSpeech() {

				}

				@Override
				public void onEndOfSpeech() {

				}

				@Override
				public void onRecordVolume(double volume, int fftcount) {

				}
			});
			AudioAttributes audioAttributes = new AudioAttributes();
			// The tag passed here comes back as usrTag in the callbacks.
			int asrRet = asr.start(audioAttributes, "ASRModelImplIf");
			LogUtil.debug(TAG, "asr.arun ret:" + asrRet);

			if (asrRet == 0) {
				audioRecordUtil.setOnRecordListener(new AudioRecordUtil.OnRecordListener() {
					@Override
					public void isStart() {

					}

					@Override
					public void isEnd() {

					}

					@Override
					public void onDecibelReport(double volume) {

					}

					@Override
					public void readByte(byte[] data, int readSize) {
						if (data == null || data.length == 0) {
							return;
						}
						asr.write(data);
					}
				});
				audioRecordUtil.startRecord();
			} else {
				isASRRunning = false;
				// The ErrorMsg code field is 0; the engine's return value is only in the message
				// text.
				notifyError(new ErrorMsg(TAG, 0, "run error:" + asrRet));
			}
		});

	}

	@Override
	public void stopASR() {
		isASRRunning = false;
		// After onClean this returns early, because the final stop was already queued before
		// shutdown.
		if (executorService.isShutdown()) {
			return;
		}
		// Runs after any pending start on the same thread, so asr is the engine that start
		// created, or null if none was created.
		executorService.execute(() -> {
			audioRecordUtil.stopRecord();
			if (asr != null) {
				asr.stop(true);
			}
		});
	}

	@Override
	public void setASRTextListener(IDataCallback<ASRData> asrListener) {
		this.asrTextListener = asrListener;
	}

	@Override
	public boolean isASRRunning() {
		return isASRRunning;
	}

	@Override
	public boolean isRecording() {
		return audioRecordUtil.isRecording();
	}

	private void notifyASRData(ASRData data) {
		if(data == null) {
			return;
		}
		if (asrTextListener != null) {
			asrTextListener.onResult(data);
		}
	}

	private void notifyError(ErrorMsg errorMsg) {
		if (errorListener != null && errorMsg != null) {
			errorListener.onResult(errorMsg);
		}
	}
}
