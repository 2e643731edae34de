/*
 * Recognizes speech from the microphone with a SparkChain ASR engine. Engine setup, recording and
 * teardown all run on one background thread, so start and stop tasks run in the order they were
 * queued. startASR sets the volatile running flag at once. The worker then creates the engine,
 * registers callbacks and, if start returns 0, streams recorded buffers into it. Every result goes
 * to the text listener, and a status of 2 or an engine error ends the session through stopASR.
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
import java.util.concurrent.RejectedExecutionException;

public class ASRModelImplIf implements ASRModel {
	public static final String TAG = "ASRModelImplIf";
	private final AudioRecordUtil audioRecordUtil = new AudioRecordUtil();
	/**
	 * A single thread means a stop queued after a start always runs after that start's setup has
	 * finished.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();
	private ASR asr;
	/**
	 * volatile because it is read on the caller's thread and written from the worker and from
	 * engine callbacks.
	 */
	private volatile boolean isASRRunning;

	private IDataCallback<ASRData> asrTextListener;
	private IDataCallback<ErrorMsg> errorListener;

	@Override
	public void onClean() {
		stopASR();
		// shutdown still lets the stop that stopASR just queued run before the thread ends.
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
		// Set before queueing, so a call made before the worker even runs is also ignored.
		isASRRunning = true;
		executorService.execute(() -> {
			// The engine parameters are fixed; the arguments are not used.
			asr = new ASR("mul_cn", "slm", "mandarin");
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
					// Status 2 is the last result; stopping here releases the recorder and the
					// engine.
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
			// The tag passed here comes back as usrTag in the callbacks above.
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
						// Each buffer goes to the engine from the recorder's callback as soon as
						// it is read.
						asr.write(data);
					}
				});
				audioRecordUtil.startRecord();
			} else {
				isASRRunning = false;
				// The ErrorMsg code field is 0; the engine's return value appears only in the
				// message text.
				notifyError(new ErrorMsg(TAG, 0, "run error:" + asrRet));
			}
		});

	}

	@Override
	public void stopASR() {
		// Cleared immediately, even though the recorder and engine stop later on the worker.
		isASRRunning = false;
		try {
			executorService.execute(() -> {
				audioRecordUtil.stopRecord();
				if (asr != null) {
					asr.stop(true);
				}
			});
		} catch (RejectedExecutionException e) {
			// Already cleaned; the stop queued by onClean has run or will run.
		}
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
		// Reports the recorder's own state, which can lag isASRRunning because stops run on the
		// worker.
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
