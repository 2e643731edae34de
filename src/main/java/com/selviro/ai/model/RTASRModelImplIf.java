/*
 * Runs live speech recognition, with optional translation, on an RTASR engine and also saves the
 * raw microphone audio. startRTASR configures the engine on a single worker thread; once it
 * starts, AudioRecordUtil buffers go both to the engine and to a PCM file in the cache directory.
 * Engine results become RTASRData for the listener, and for Cantonese pairs other than
 * cn/cn_cantonese, final recognition text is translated through MTModel and sent again. A
 * one-second scheduled task adds elapsed time to recordDuration. Start, stop and getAudioFile are
 * queued on the same executor, so they run in call order; getAudioFile turns the PCM file into an
 * MP3.
 */
package com.selviro.ai.model;

import android.content.Context;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.util.AudioRecordUtil;
import com.selviro.ai.util.AudioUtil;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.Mp3Util;
import com.selviro.ai.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 实时语音
 */
public class RTASRModelImplIf implements RTASRModel {

    public static final String TAG = "RTASRModelImplIf";

    /**
     * Used only for the Cantonese translation path in onResult.
     */
    private final MTModel mtModel = new MTModelImplIf();

    /**
     * Replaced by a new engine on every successful start; stopRTASR stops whichever one was
     * created last.
     */
    private RTASR rtasr;

    private IDataCallback<RTASRData> asrTextListener;

    private IDataCallback<Double> dbChangeListener;

    private final AudioRecordUtil audioRecordUtil = new AudioRecordUtil();

    /**
     * Read on the recorder's callback thread; while true, incoming audio is dropped and never
     * reaches the engine or the PCM file.
     */
    private volatile boolean isPause;

    /**
     * Set before the start work is queued, so a second startRTASR returns at once even if the
     * worker has not run yet.
     */
    private volatile boolean isASRRunning;

    /**
     * One thread, so start, stop and audio export tasks never overlap and run in submission order.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Latest result with status 2; its pid is copied onto later translation results with
     * tranStatus 2 so the listener can pair them.
     */
    private RTASRData lastRtasrData;

    //开始录音的开始时间
    private long startTime;

    //录音时长
    private long recordDuration;

    /**
     * Written with a non-append stream, so each recorder start truncates the previous recording.
     */
    private static final String TEMP_AUDIO_PCM_NAME = "temp_record_audio.pcm";

    private IDataCallback<ErrorMsg> errorListener;

    /**
     * Recreated on each start of the duration task, because a shut-down executor cannot be reused.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private IDataCallback<Long> recordDurationListener;

    /**
     * The temp fields keep the last start arguments so resumeRecord can restart the engine after a
     * stop or engine error.
     */
    private String tempLanguage;

    private String tempTranLanguage;

    private boolean tempIsTran;

    private String tempTag;

    /**
     * Opened in the recorder's isStart, written in readByte, closed in isEnd or getAudioFile; null
     * means audio is not saved.
     */
    private OutputStream tempPcmOutputStream;

    public RTASRModelImplIf() {

    }

    @Override
    public void onClean() {
        stopRTASR();
        stopRecordingDurationTask();
        // shutdown still runs tasks already queued, including the stop task submitted just above.
        executorService.shutdown();
        asrTextListener = null;
        AudioUtil.resumeMusic(ContextUtil.getAppContext());
    }

    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> listener) {
        this.errorListener = listener;
    }


    @Override
    public void startRTASR(String tag, String language) {
        // Recognition only: empty target language and translation off.
        startRTASR(tag, language, "", false);
    }

    @Override
    public synchronized void startRTASR(String tag, String language, String tranLanguage,
                                        boolean isTran) {
        if (isASRRunning) {
            return;
        }
        AudioUtil.stopMusic(ContextUtil.getAppContext());

        tempLanguage = language;
        tempTranLanguage = tranLanguage;
        tempIsTran = isTran;
        tempTag = tag;

        // isPause is reset here so a session started after a pause does not discard its audio.
        isASRRunning = true;
        isPause = false;

        executorService.execute(() -> {

                rtasr = new RTASR(Key.getIflyRtasrKey());
                rtasr.registerCallbacks(new RTASRCallbacks() {
                    @Override
                    public void onResult(RTASR.RtAsrResult result, Object usrTag) {
                        String sid = result.getSid();

                        LogUtil.debug(TAG, "-----------------------------------");
                        LogUtil.debug(TAG, "data:" + result.getData());
                        LogUtil.debug(TAG, "RawResult:" + result.getRawResult());
                        LogUtil.debug(TAG, "data status:" + result.getStatus());

                        LogUtil.debug(TAG, "src:" + result.getTransResult().getSrc());
                        LogUtil.debug(TAG, "dst:" + result.getTransResult().getDst());
                        LogUtil.debug(TAG,
                                      "transstatus:" + result.getTransResult().getStatus());

                        LogUtil.debug(TAG, "sid:" + sid);
                        LogUtil.debug(TAG, "tag:" + usrTag);
                        LogUtil.debug(TAG, "-----------------------------------");

                        int status = result.getStatus();

                        int tranStatus = result.getTransResult().getStatus();

                        RTASRData rtasrData = new RTASRData((String) usrTag, sid,
                                                            status, language,
                                                            result.getData(),
                                                            tranStatus, tranLanguage,
                                                            result.getTransResult()
                                                                    .getDst());



                        // A status of 2 gets a fresh UUID pid and becomes lastRtasrData.
                        if (status == 2) {
                            rtasrData.setPid(UUID.randomUUID().toString());
                            lastRtasrData = rtasrData;
                        }

                        // Example: a result with status 2 gets pid X; a later result with
                        // tranStatus 2 also gets X. If one result has both statuses, it just keeps
                        // the pid it was given above.
                        if (tranStatus == 2) {
                            if (lastRtasrData != null) {
                                rtasrData.setPid(lastRtasrData.getPid());
                            }
                        }

                        notifyRTASRData(rtasrData);

                        // For the cn and cn_cantonese pair, the engine's own result is all that is
                        // sent.
                        if (("cn".equals(language) && "cn_cantonese".equals(tranLanguage))
                                || ("cn".equals(tranLanguage) && "cn_cantonese".equals(
                                language))) {
                            return;
                        }

                        // For other pairs involving cn_cantonese, a result whose data state is 2
                        // is translated again through MTModel.
                        if ("cn_cantonese".equals(language) || "cn_cantonese".equals(
                                tranLanguage)) {
                            if (rtasrData.getDataState() == 2) {
                                // Leading punctuation and spaces are removed; if nothing is left,
                                // no translation request is made.
                                String sourceText = StringUtil.removeLeadingPunctuationAndSpaces(
                                                        rtasrData.getData() );
                                if (StringUtil.isNullOrEmpty(sourceText)) {
                                    return;
                                }

                                // The callback updates the same rtasrData object (data state 0,
                                // tran state 2, translated text) and notifies again, so the
                                // listener sees the same pid a second time.
                                mtModel.translate(tag, language, tranLanguage, sourceText,
                                                  data -> {
                                                      if (data != null) {
                                                          rtasrData.setDataState(0);

                                                          rtasrData.setTranState(2);

                                                          rtasrData.setTransData(
                                                                  data.getOutText());

                                                          notifyRTASRData(rtasrData);
                                                      }
                                                  });
                            }
                        }
                    }


                    @Override
                    public void onError(RTASR.RtAsrError error, Object usrTag) {
                        LogUtil.debug(TAG, "errorcode:" + error.getCode());
                        LogUtil.debug(TAG, "errortag:" + (String) usrTag);
                        // An engine error clears the running flag, stops the recorder and the
                        // duration task, and reports the error.
                        isASRRunning = false;
                        stopRecordingDurationTask();
                        audioRecordUtil.stopRecord();
                        notifyError(new ErrorMsg(TAG, 0, "error code:" + error.getCode()));
                    }

                    @Override
                    public void onBeginOfSpeech() {

                    }

                    @Override
                    public void onEndOfSpeech() {

                    }
                });

                rtasr.lang(language);

                rtasr.transType("normal");

                rtasr.vadMdn(2);

                // Target language and translation strategy are set only when translation is
                // requested.
                if (isTran) {
                    rtasr.transStrategy(2);
                    rtasr.targetLang(tranLanguage);
                }

                LogUtil.info(TAG, "lang = " + language + " tranLanguage = " + tranLanguage);

                // The tag comes back as usrTag in every callback and is cast to String for
                // RTASRData and the log.
                int ret = rtasr.start(tag);
                LogUtil.debug(TAG, "mRTASR.start ret:" + ret);

                // Only a return value of 0 starts the microphone; any other value ends the attempt
                // with an error.
                if (ret == 0) {
                    audioRecordUtil.setOnRecordListener(new AudioRecordUtil.OnRecordListener() {
                        @Override
                        public void isStart() {
                            initPcmOutputStream();
                        }

                        @Override
                        public void readByte(byte[] audioSource, int size) {
                            if (audioSource == null || audioSource.length == 0) {
                                return;
                            }
                            if (isPause) {
                                return;
                            }

                            // Each accepted buffer goes to the engine and to the PCM file that
                            // getAudioFile later converts.
                            rtasr.write(audioSource);
                            writePcmData(audioSource, 0, size);
                        }

                        @Override
                        public void isEnd() {
                            closePcmOutputStream();
                        }

                        @Override
                        public void onDecibelReport(double db) {
                            if (dbChangeListener != null) {
                                dbChangeListener.onResult(db);
                            }
                        }


                    });
                    // startTime is set before the task starts, so its first tick, which runs at
                    // once, adds almost nothing.
                    startTime = System.currentTimeMillis();
                    startRecordingDurationTask();
                    audioRecordUtil.startRecord();
                } else {
                    // Clearing the flag lets a later start try again.
                    isASRRunning = false;
                    notifyError(new ErrorMsg(TAG, 0,"run error:" + ret));
                }
        });
    }

    @Override
    public void stopRTASR() {
        // The flag is cleared at once so a start called right after this is queued behind the stop.
        isASRRunning = false;
        executorService.execute(() -> {
            stopRecordingDurationTask();
            // The duration is reset and pushed out so listeners show zero after a stop.
            recordDuration = 0;
            notifyRecordDuration();
            audioRecordUtil.stopRecord();
            // rtasr is still null if no start has run on the worker yet.
            if (rtasr != null) {
                rtasr.stop();
            }
        });

    }

    @Override
    public void pauseRecord() {
        // The engine session stays open; only audio and the timer stop, and recordDuration keeps
        // its value.
        isPause = true;
        stopRecordingDurationTask();
    }

    @Override
    public void resumeRecord() {
        isPause = false;
        // Resetting startTime leaves the paused gap uncounted: paused at 10 s and resumed 5 s
        // later, the next tick adds only the time since resume.
        startTime = System.currentTimeMillis();

        if (isASRRunning) {
            startRecordingDurationTask();
        } else {
            // If the engine stopped during the pause, a new session starts with the saved
            // arguments.
            startRTASR(tempTag, tempLanguage, tempTranLanguage, tempIsTran);
        }
    }

    @Override
    public void setRTASRListener(IDataCallback<RTASRData> listener) {
        this.asrTextListener = listener;
    }

    @Override
    public void setDbChangeListener(IDataCallback<Double> listener) {
        this.dbChangeListener = listener;
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    @Override
    public boolean isRTASRRunning() {
        return isASRRunning;
    }

    @Override
    public boolean isRecording() {
        return audioRecordUtil.isRecording();
    }

    @Override
    public long getRecordDuration() {
        return recordDuration;
    }

    @Override
    public void setRecordDurationListener(IDataCallback<Long> listener) {
        this.recordDurationListener = listener;
    }

    @Override
    public void getAudioFile(IDataCallback<String> callback) {
        executorService.execute(() -> {
            // Closing first finishes the file and sets the stream to null, so later audio is no
            // longer appended.
            closePcmOutputStream();
            Context context = ContextUtil.getAppContext();
            String tempPcmFile = context.getCacheDir() + File.separator + TEMP_AUDIO_PCM_NAME;

            // The MP3 is named from the current time and placed under the app's files directory.
            String mp3FilePath = context.getFilesDir() + Constant.RECORD_AUDIO_PATH + DateUtil.convertAbsoluteTime(System.currentTimeMillis()) + ".mp3";

            File file = new File(mp3FilePath);
            // getParentFile is the recordings folder, created on first use.
            if (!file.exists()) {
                boolean result = file.getParentFile().mkdirs();
                LogUtil.debug(TAG, "mkdirs result " + result);
            }

            boolean convertAudioFiles = Mp3Util.convertAudioFiles(tempPcmFile, mp3FilePath);
            // The callback receives the MP3 path on success, or null if conversion failed.
            if (convertAudioFiles) {
                callback.onResult(mp3FilePath);
            } else {
                callback.onResult(null);
            }

        });


    }

    private void notifyRTASRData(RTASRData data) {
        if (data == null) {
            return;
        }

        LogUtil.debug(TAG, "notifyRTASRData " + data);
        if (asrTextListener != null) {
            asrTextListener.onResult(data);
        }
    }

    /**
     * Any running timer is shut down first so only one task updates recordDuration.
     */
    private void startRecordingDurationTask() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleWithFixedDelay(() -> {
            long now = System.currentTimeMillis();
            // Adds the milliseconds since the last tick: startTime 1000 and now 2000 add 1000,
            // then startTime moves to 2000.
            recordDuration = recordDuration + (now - startTime);
            startTime = now;
            notifyRecordDuration();
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void notifyRecordDuration() {
        if (recordDurationListener != null) {
            recordDurationListener.onResult(recordDuration);
        }
    }

    /**
     * Stops further ticks but leaves recordDuration as it is; stopRTASR resets it separately.
     */
    private void stopRecordingDurationTask() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * An open failure is only logged; the stream stays null and writePcmData skips every buffer.
     */
    private void initPcmOutputStream() {
        Context context = ContextUtil.getAppContext();
        File file = new File(context.getCacheDir(), TEMP_AUDIO_PCM_NAME);
        try {
            tempPcmOutputStream = new FileOutputStream(file);
            LogUtil.debug(TAG, "initPcmOutputStream" );
        } catch (IOException e) {
            LogUtil.error(TAG, "initPcmOutputStream error " + e.getMessage() );
        }
    }

    /**
     * Calling this again is harmless because the stream is set to null after a successful close.
     */
    private void closePcmOutputStream() {
        if (tempPcmOutputStream == null) {
            return;
        }

        try {
            tempPcmOutputStream.close();
            tempPcmOutputStream = null;
            LogUtil.debug(TAG, "closePcmOutputStream" );
        } catch (IOException e) {
            LogUtil.debug(TAG, "closePcmOutputStream error " +  e.getMessage() );
        }
    }

    /**
     * Does nothing before isStart opens the stream or after it is closed.
     */
    private void writePcmData(byte[] audioData, int off, int len) {
        if (tempPcmOutputStream == null) {
            return;
        }
        try {
            tempPcmOutputStream.write(audioData, off, len);
        } catch (IOException e) {
            LogUtil.error(TAG, "writePcmData error " + e.getMessage() );
        }
    }

    /**
     * Errors are dropped when no listener is set.
     */
    private void notifyError(ErrorMsg errorMsg) {
        if (errorListener != null && errorMsg != null) {
            errorListener.onResult(errorMsg);
        }
    }
}
