/*
 * Runs real-time speech recognition with the SparkChain RTASR client in the EU region. It streams
 * microphone PCM to the recognizer, keeps a copy of the same audio in a cache file, and reports
 * elapsed recording time. startRTASR saves its settings and hands setup to a single-thread
 * executor, which configures and starts the recognizer and then the recorder whose callbacks feed
 * it audio; stopRTASR and getAudioFile use that same executor, so they run in submission order.
 * Results reach the RTASR listener through onResult, and final segments can be translated by an
 * MTModel and sent again. Pausing drops audio but keeps the session open.
 */
package com.selviro.ai.model;

import android.content.Context;

import com.iflytek.sparkchain.core.asr.RegionType;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.LanguageListItem;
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
 * 海外 实时语音识别(科大讯飞)
 */
public class RTASRModelImplIfOversea implements RTASRModel {

    public static final String TAG = "RTASRModelImplIfOversea";
    /**
     * Each recording start truncates this cache file, because the stream opens without append.
     * getAudioFile converts it to MP3.
     */
    private static final String TEMP_AUDIO_PCM_NAME = "temp_record_audio.pcm";
    private final AudioRecordUtil audioRecordUtil;
    /**
     * Replaced by each session setup on the executor, and read by the recorder callback and by
     * stopRTASR.
     */
    private RTASR rtasr;

    private IDataCallback<RTASRData> asrTextListener;
    private IDataCallback<Double> dbChangeListener;
    private IDataCallback<ErrorMsg> errorListener;

    /**
     * While true, recorded chunks are dropped before they reach the recognizer or the PCM file. It
     * is set on the caller thread and read on the recorder thread.
     */
    private volatile boolean isPause;
    /**
     * A single thread, so a stop or export queued after a start runs after that start's setup has
     * finished.
     */
    private final ExecutorService executorService;
    /**
     * The settings of the last start, kept so resumeRecord can open a new session when the old one
     * has ended.
     */
    private String tempLanguage;
    private String tempTranLanguage;
    private boolean tempIsTran;
    /**
     * The last result delivered with a status other than 3; it is sent again with state 3 when the
     * session ends.
     */
    private RTASRData lastRtasrData;
    private OutputStream tempPcmOutputStream;
    /**
     * Blocks a second start. It is cleared by end status 3, an SDK error, a failed start or
     * stopRTASR.
     */
    private volatile boolean isASRRunning;

    /**
     * Time of the last duration tick; each tick adds the gap since then to recordDuration.
     */
    private long startTime;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Accumulated milliseconds of recording. stopRTASR resets it to 0, and paused time is left out
     * because resumeRecord moves startTime forward.
     */
    private long recordDuration;
    private IDataCallback<Long> recordDurationListener;
    private String tempTag;

    private final MTModel mtModel;

    public RTASRModelImplIfOversea() {
        audioRecordUtil = new AudioRecordUtil();
        executorService = Executors.newSingleThreadExecutor();
        mtModel = new MTModelImplIfOversea();
    }

    /**
     * stopRTASR only queues its work, and shutdown still lets already-submitted tasks finish, so
     * the stop runs even though the executor is shut down next.
     */
    @Override
    public void onClean() {
        stopRTASR();
        stopRecordingDurationTask();
        executorService.shutdown();
        mtModel.onClean();
        // Cleared so results that arrive late are no longer delivered.
        asrTextListener = null;
        AudioUtil.resumeMusic(ContextUtil.getAppContext());
    }

    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void startRTASR(String tag, String language) {
        // Recognition only: empty target language and translation off.
        startRTASR(tag, language, "", false);
    }

    @Override
    synchronized public void startRTASR(String tag, String language, String tranLanguage, boolean isTran) {
        // The flag is set before setup is queued, so a second call before setup runs is also
        // ignored. The method returns before the recognizer has started.
        if (isASRRunning) return;
        // Music is stopped for the session and resumed in onClean.
        AudioUtil.stopMusic(ContextUtil.getAppContext());
        this.tempLanguage = language;
        this.tempTranLanguage = tranLanguage;
        this.tempIsTran = isTran;
        this.tempTag = tag;
        //开启识别服务
        isASRRunning = true;
        isPause = false;
        executorService.execute(() -> {
            rtasr = new RTASR(null, RegionType.EU_TYPE);//国外版专用 海外版需指定类型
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
                    LogUtil.debug(TAG, "transstatus:" + result.getTransResult().getStatus());
                    LogUtil.debug(TAG, "sid:" + sid);
                    LogUtil.debug(TAG, "tag:" + usrTag);
                    LogUtil.debug(TAG, "-----------------------------------");
                    int status = result.getStatus();
                    int transState = result.getTransResult().getStatus();
                    // The language and target language captured at start are stored with every
                    // result of this session.
                    RTASRData data = new RTASRData(((String) usrTag), sid, status, language, result.getData(), transState, tranLanguage, result.getTransResult().getDst());
                    // Status 2 marks a final segment. It gets a fresh random pid and is the only
                    // state that leads to translation below.
                    if (status == 2) {
                        data.setPid(UUID.randomUUID().toString());
                    }
                    // Status 3 ends the session and carries no new text, so the last delivered
                    // item is re-sent with state 3. If status 3 arrives before any other result,
                    // lastRtasrData is still null and this status 3 item is sent instead.
                    if (status == 3) {
                        RTASRData endData = lastRtasrData != null ? lastRtasrData : data;
                        endData.setDataState(3);
                        notifyRTASRData(endData);
                        LogUtil.info(TAG, "isEnd");
                        isASRRunning = false;
                        //识别结束
                    } else {
                        lastRtasrData = data;
                        notifyRTASRData(data);
                    }
                    if (isTran && data.getDataState() == 2) {
                        // Leading punctuation and spaces are stripped first. A segment with
                        // nothing left, for example ", ", is not translated.
                        String data1 = StringUtil.removeLeadingPunctuationAndSpaces(data.getData());
                        if (StringUtil.isNullOrEmpty(data1)) {
                            return;
                        }
                        mtModel.translate(tag, language, tranLanguage, data1, translateData -> {
                            if (translateData == null) return;
                            // The same instance already delivered as final is changed and sent
                            // again, now with dataState 0, tranState 2 and the translated text.
                            data.setDataState(0);
                            data.setTranState(2);
                            data.setTransData(translateData.getOutText());
                            notifyRTASRData(data);
                        });
                    }
                }

                @Override
                public void onBeginOfSpeech() {
                    //检测到说话
                }

                @Override
                public void onEndOfSpeech() {
                    //检测到说话结束
                }

                @Override
                public void onError(RTASR.RtAsrError error, Object usrTag) {
                    //识别出错
                    LogUtil.debug(TAG, "errorcode:" + error.getCode());
                    LogUtil.debug(TAG, "errortag:" + ((String) usrTag));
                    // Clearing the flag lets a new start, or resumeRecord, begin another session
                    // after the error.
                    isASRRunning = false;
                    stopRecordingDurationTask();
                    audioRecordUtil.stopRecord();
                    // The SDK error code only appears in the message text; the numeric code in
                    // ErrorMsg is always 0.
                    notifyError(new ErrorMsg(TAG, 0, "error code:" + error.getCode()));
                }
            });
            //设置语言类型
            LanguageListItem languageListItem = LanguageConstant.getLanguageListItem(language, LanguageConstant.getRtasrLanguageList());
            if (languageListItem == null) return;
            rtasr.lang(languageListItem.getLanguage());
            rtasr.OstAccent(languageListItem.getAccent());
            rtasr.OstDomain(languageListItem.getDomain());
            rtasr.vadMdn(2);
            rtasr.OstDwa("wpgs");
            LogUtil.info(TAG, "lang = " + language + " tranLanguage = " + tranLanguage);
            //开启实时转写
            int ret = rtasr.start(tag);
            LogUtil.debug(TAG, "mRTASR.start ret:" + ret);
            //0为启动成功
            if (ret == 0) {
                // The recorder is wired up and started only after the recognizer reports 0, so no
                // audio is sent to a recognizer that failed to start.
                audioRecordUtil.setOnRecordListener(new AudioRecordUtil.OnRecordListener() {

                    @Override
                    public void isStart() {
                        // Opens, or truncates, the cache PCM file when capture begins.
                        initPcmOutputStream();
                    }

                    @Override
                    public void readByte(byte[] bytes, int len) {
                        if (bytes == null || bytes.length == 0) {
                            return;
                        }
                        if (isPause) {
                            return;
                        }
                        //音频数据发送
                        rtasr.write(bytes);
                        writePcmData(bytes, 0, len);
                    }

                    @Override
                    public void isEnd() {
                        // Closing the file when capture ends leaves complete data for
                        // getAudioFile.
                        closePcmOutputStream();
                    }

                    @Override
                    public void onDecibelReport(double v) {
                        if (dbChangeListener != null) {
                            dbChangeListener.onResult(v);
                        }
                    }

                });

                // Set just before the first tick, which runs immediately, so that tick adds about
                // 0 ms.
                startTime = System.currentTimeMillis();
                startRecordingDurationTask();
                audioRecordUtil.startRecord();
            } else {
                //启动失败
                isASRRunning = false;
                notifyError(new ErrorMsg(TAG, 0, "run error:" + ret));
            }
        });
    }

    @Override
    public void stopRTASR() {
        executorService.execute(() -> {
            // Runs on the executor after any pending setup. The duration listener gets 0 before
            // the recorder and recognizer are stopped.
            stopRecordingDurationTask();
            recordDuration = 0;
            notifyRecordDuration();
            audioRecordUtil.stopRecord();
            //发送end到讯飞
            RTASR rtasr = this.rtasr;
            if (rtasr != null) {
                rtasr.stop();
            }
            isASRRunning = false;
        });
    }

    @Override
    public void pauseRecord() {
        // The recorder keeps running and its chunks are discarded in readByte. Only the duration
        // ticks stop.
        isPause = true;
        stopRecordingDurationTask();
    }

    @Override
    public void resumeRecord() {
        isPause = false;
        // Moving startTime here leaves the pause out of the total. For example, 5000 ms before a
        // 10 s pause stays 5000 at the next tick instead of about 15000.
        startTime = System.currentTimeMillis();
        if (isASRRunning) {
            startRecordingDurationTask();
        } else {
            // If the session ended while paused, through status 3 or an error, a new session
            // starts with the saved settings.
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
    public void setRecordDurationListener(IDataCallback<Long> recordDurationListener) {
        this.recordDurationListener = recordDurationListener;
    }

    @Override
    public void getAudioFile(IDataCallback<String> iDataCallback) {
        executorService.execute(() -> {
            // Closing the PCM stream first means the conversion reads a finished file.
            closePcmOutputStream();
            Context context = ContextUtil.getAppContext();
            String cacheDir = context.getCacheDir() + File.separator + TEMP_AUDIO_PCM_NAME;//cache
            // The MP3 goes under the files directory and is named from the current time.
            String recordFile = context.getFilesDir() + Constant.RECORD_AUDIO_PATH + DateUtil.convertAbsoluteTime(System.currentTimeMillis()) + ".mp3";//file
            File file = new File(recordFile);
            if (!file.exists()) {
                File folder = file.getParentFile();
                boolean ret = folder.mkdirs();
                LogUtil.debug(TAG, "mkdirs result " + ret);
            }
            // The callback runs on the executor thread. It gets the MP3 path if conversion
            // succeeds and null if it fails.
            boolean converted = Mp3Util.convertAudioFiles(cacheDir, recordFile);
            if (converted) {
                iDataCallback.onResult(recordFile);
            } else {
                iDataCallback.onResult(null);
            }
        });
    }

    private void notifyRTASRData(RTASRData data) {
        if (data == null) {
            return;
        }
        LogUtil.debug(TAG, "notifyRTASRData " + data);
        // Copied to a local first so that onClean clearing the field cannot cause a null call
        // between the check and the call.
        IDataCallback<RTASRData> asrTextListener = this.asrTextListener;
        if (asrTextListener != null) {
            asrTextListener.onResult(data);
        }
    }

    private void startRecordingDurationTask() {
        // The previous ticker is shut down before a new one is created, so repeated starts or
        // resumes never leave two tickers adding time.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // 延迟0秒后开始执行，然后每隔1秒执行一次
        scheduledExecutorService.scheduleWithFixedDelay(() -> {
            long currentTime = System.currentTimeMillis();
            // With a fixed 1 s delay, a tick at 2003 with startTime 1000 adds 1003 and sets
            // startTime to 2003.
            this.recordDuration += (currentTime - startTime);
            startTime = currentTime;
            notifyRecordDuration();
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void notifyRecordDuration() {
        IDataCallback<Long> recordDurationListener = this.recordDurationListener;
        if (recordDurationListener != null) {
            recordDurationListener.onResult(this.recordDuration);
        }
    }

    private void stopRecordingDurationTask() {
        // After shutdown no further ticks run. The next startRecordingDurationTask creates a new
        // scheduler.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
    }

    private void initPcmOutputStream() {
        //创建输出文件
        Context context = ContextUtil.getAppContext();
        File cacheDir = context.getCacheDir();
        File recordFile = new File(cacheDir, TEMP_AUDIO_PCM_NAME);
        try {
            // If opening fails, the stream stays null and writePcmData skips every chunk, while
            // recognition continues.
            tempPcmOutputStream = new FileOutputStream(recordFile);
            LogUtil.debug(TAG, "initPcmOutputStream");
        } catch (IOException e) {
            LogUtil.error(TAG, "initPcmOutputStream error " + e.getMessage());
        }
    }

    private void closePcmOutputStream() {
        OutputStream tempPcmOutputStream = this.tempPcmOutputStream;
        if (tempPcmOutputStream == null) {
            return;
        }
        try {
            tempPcmOutputStream.close();
            // The field is cleared only after a successful close.
            this.tempPcmOutputStream = null;
            LogUtil.debug(TAG, "closePcmOutputStream");
        } catch (IOException e) {
            LogUtil.debug(TAG, "closePcmOutputStream error " + e.getMessage());
        }
    }

    private void writePcmData(byte[] bytes, int start, int len) {
        OutputStream tempPcmOutputStream = this.tempPcmOutputStream;
        if (tempPcmOutputStream == null) {
            return;
        }
        try {
            // A failed write is logged and the chunk is lost from the file, but recognition is not
            // affected.
            tempPcmOutputStream.write(bytes, start, len);
        } catch (IOException e) {
            LogUtil.error(TAG, "writePcmData error " + e.getMessage());
        }
    }

    private void notifyError(ErrorMsg errorMsg) {
        IDataCallback<ErrorMsg> errorListener = this.errorListener;
        if (errorListener != null && errorMsg != null) {
            errorListener.onResult(errorMsg);
        }
    }
}
