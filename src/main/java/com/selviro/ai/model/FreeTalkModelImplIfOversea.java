/*
 * Runs continuous speech recognition for a two-language conversation and pairs each recognized
 * sentence with a translation. startRTASR saves its parameters and queues the creation and start
 * of an ASR session on a single-thread executor. Once the session starts, the audio recorder feeds
 * captured bytes into it, skipping them while paused. Each result is assigned to speaker A or B by
 * its most frequent segment language and sent to the RTASR listener. It is then passed to the
 * MTModel and sent again with the translation, while a separate one-thread scheduler adds up
 * recorded time every second.
 */
package com.selviro.ai.model;

import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;
import com.iflytek.sparkchain.core.asr.AudioAttributes;
import com.iflytek.sparkchain.core.asr.Segment;
import com.iflytek.sparkchain.core.asr.Transcription;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.util.AudioRecordUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FreeTalkModelImplIfOversea implements FreeTalkModel {
    public static final String TAG = "FreeTalkModelImplIf";
    /**
     * Translation backend used for every recognized sentence; its callback fills in the translated
     * text of the RTASRData already sent.
     */
    private final MTModel mtModel = new MTModelImplIfOversea();
    private final AudioRecordUtil audioRecordUtil = new AudioRecordUtil();

    private IDataCallback<ErrorMsg> errorListener;
    private IDataCallback<RTASRData> asrTextListener;
    private IDataCallback<Double> dbChangeListener;
    private IDataCallback<Boolean> recordListener;
    private IDataCallback<Long> recordDurationListener;

    /**
     * Single worker thread that runs ASR start and stop tasks in submission order, so a stop
     * queued after a start runs after it; once shut down in onClean it rejects new tasks, so the
     * model can't be started again.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Parameters of the last accepted start, kept so a restart after status 2 or from resumeRecord
     * reuses the same tag and languages.
     */
    private String tempLanguage;
    private String tempTranLanguage;
    private boolean tempIsTran;
    private String tempTag;

    /**
     * Volatile because it is written by callers, the executor thread and SDK callbacks; it makes
     * startRTASR ignore a second session and tells resumeRecord whether to restart.
     */
    private volatile boolean isASRRunning;
    /**
     * While true, audio is still captured but not written to the ASR.
     */
    private volatile boolean isPause;

    private ASR asr;

    /**
     * Count of transcriptions already consumed; reset to 0 on each accepted start so a new session
     * reads from its first transcription.
     */
    private int lastWordIndex; // 通常结果的解析位置

    /**
     * Recreated on every start of the duration task, since a shut-down executor can't be reused.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Milliseconds of unpaused recording summed by the duration task; startTime marks the last
     * moment already counted.
     */
    private long recordDuration;
    private long startTime;

    @Override
    public void onClean() {
        stopRTASR();
        stopRecordingDurationTask();
        executorService.shutdown();

        mtModel.onClean();
    }

    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> iDataCallback) {
        this.errorListener = iDataCallback;
    }

    @Override
    public void startRTASR(String tag, String language) {
        // Recognition without a translation target: the target language is empty and isTran is
        // false.
        startRTASR(tag, language, "", false);
    }

    @Override
    public synchronized void startRTASR(String tag, String language, String tranLanguage, boolean isTran) {
        // A start while a session is live is ignored; the method is synchronized so two callers
        // can't both pass this check.
        if (isASRRunning) {
            return;
        }
        this.tempLanguage = language;
        this.tempTranLanguage = tranLanguage;
        this.tempIsTran = isTran;
        this.tempTag = tag;

        isASRRunning = true;
        isPause = false;

        lastWordIndex = 0;
        executorService.execute(() -> {
            // The ASR is created on the executor thread, so the asr field is replaced only after
            // any earlier queued stop has run on the old session.
            asr = new ASR("mq_cbm", "iat", "mandarin");
            asr.registerCallbacks(new AsrCallbacks() {
                @Override
                public void onResult(ASR.ASRResult asrResult, Object o) {
                    int status = asrResult.getStatus();
                    LogUtil.debug(TAG, "onASRResult begin = " + asrResult.getBegin());
                    LogUtil.debug(TAG, "onASRResult end = " + asrResult.getEnd());
                    LogUtil.debug(TAG, "onASRResult status = " + status);
                    LogUtil.debug(TAG, "onASRResult bestMatchText = " + asrResult.getBestMatchText());
                    LogUtil.debug(TAG, "onASRResult tag = " + o);
                    // Status 2 ends the session: the flag is cleared first so the synchronized
                    // startRTASR accepts the restart, which queues a fresh ASR with the saved
                    // parameters and resets lastWordIndex.
                    if (status == 2) {
                        isASRRunning = false;
                        startRTASR(tempTag, tempLanguage, tempTranLanguage, tempIsTran);
                        return;
                    }

                    // This ID ties the first RTASRData to its translated resend and is passed to
                    // the translator as its tag.
                    String sID = TAG + System.currentTimeMillis();
                    StringBuilder textSb = new StringBuilder();
                    String resultTextLang = null;

                    Map<String, Integer> lgCountMap = new HashMap<>();
                    int lgMaxCount = 0;

                    List<Transcription> list = asrResult.getTranscriptions();
                    // Only transcriptions at or after lastWordIndex are read, and each one read
                    // advances it, so text sent for an earlier result isn't sent again; if the
                    // list is no longer than lastWordIndex, nothing is read.
                    for (int i = lastWordIndex; i < list.size(); i++) {
                        lastWordIndex++;
                        List<Segment> segmentList = list.get(i).getSegments();
                        for (int j = 0; j < segmentList.size(); j++) {
                            Segment segment = segmentList.get(j);
                            String text = segment.getText();
                            String lg = segment.getLg();

                            textSb.append(text);

                            // 语言统计
                            Integer langCount = lgCountMap.get(lg);
                            if (langCount == null) {
                                langCount = 1;
                            } else {
                                langCount++;
                            }
                            lgCountMap.put(lg, langCount);

                            // Strict comparison keeps the first language to reach the top count:
                            // segments en, cn give en; en, cn, cn give cn.
                            if (langCount > lgMaxCount) {
                                resultTextLang = lg;
                                lgMaxCount = langCount;
                            }
                        }
                    }

                    // No new segment was counted, so nothing is sent for this result.
                    if (resultTextLang == null) {
                        return;
                    }

                    LogUtil.debug(TAG, "onASRResult language = " + language);
                    LogUtil.debug(TAG, "onASRResult tranLanguage = " + tranLanguage);
                    LogUtil.debug(TAG, "onASRResult resultTextLang = " + resultTextLang);
                    LogUtil.debug(TAG, "onASRResult textSb = " + textSb);
                    LogUtil.debug(TAG, "onASRResult lgCountMap = " + GsonUtil.toJson(lgCountMap));

                    // Both languages are looked up in the free-talk list to get their ASR language
                    // codes; if either lookup gives null, the result is dropped.
                    LanguageListItem languageItem = LanguageConstant.getLanguageListItem(language, LanguageConstant.getFreeTalkLanguageList());
                    LanguageListItem languageTranItem = LanguageConstant.getLanguageListItem(tranLanguage, LanguageConstant.getFreeTalkLanguageList());
                    if (languageItem == null || languageTranItem == null) {
                        return;
                    }

                    // Text in the source language is speaker A and is translated source to target;
                    // text in the target language is speaker B and is translated the other way;
                    // text in any other language is dropped.
                    if (resultTextLang.equals(languageItem.getAiAsrLang())) {
                        // Sent first with an empty translation; the translate callback updates
                        // this same object to dataState 0 and tranState 2 with the translated text
                        // and sends it again.
                        RTASRData rtasrData = new RTASRData(Role.A.name(),
                                sID,
                                2,
                                language,
                                textSb.toString(),
                                0,
                                tranLanguage,
                                "");
                        notifyRTASRData(rtasrData);
                        mtModel.translate(sID, language, tranLanguage, textSb.toString(), translateData -> {
                            // A null reply leaves the untranslated notification as the only one
                            // for this sentence.
                            if (translateData != null) {
                                rtasrData.setDataState(0);
                                rtasrData.setTranState(2);
                                rtasrData.setTransData(translateData.getOutText());
                                notifyRTASRData(rtasrData);
                            }
                        });
                    } else if (resultTextLang.equals(languageTranItem.getAiAsrLang())) {
                        RTASRData rtasrData = new RTASRData(Role.B.name(),
                                sID,
                                2,
                                tranLanguage,
                                textSb.toString(),
                                0,
                                language,
                                "");
                        notifyRTASRData(rtasrData);
                        mtModel.translate(sID, tranLanguage, language, textSb.toString(), translateData -> {
                            if (translateData != null) {
                                rtasrData.setDataState(0);
                                rtasrData.setTranState(2);
                                rtasrData.setTransData(translateData.getOutText());
                                notifyRTASRData(rtasrData);
                            }
                        });
                    }
                }

                @Override
                public void onError(ASR.ASRError asrError, Object o) {
                    LogUtil.debug(TAG, "ASR.ASRError error " + asrError.getCode());
                    // An ASR error clears the flag at once and queues a full stop of recording and
                    // timing; nothing here restarts recognition.
                    isASRRunning = false;
                    stopRTASR();
                }

                @Override
                public void onBeginOfSpeech() {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onRecordVolume(double v, int i) {

                }
            });
            // 2、音频属性，录音器参数
            AudioAttributes audio = new AudioAttributes();
            // 3、设置vgap
            asr.vgap(1000);  // 静音检测1s为一个语句,可以设置的更小,语句更短
            // 设置长静音断句
            asr.vadEos(60000);

            // 4、开始识别
            int ret = asr.start(audio, TAG);
            LogUtil.debug(TAG, "asr.arun ret:" + ret);

            // Recording starts only when the session started; otherwise the flag is cleared so a
            // later start is accepted, and the return code is reported as an error.
            if (ret == 0) {
                audioRecordUtil.setOnRecordListener(new AudioRecordUtil.OnRecordListener() {
                    @Override
                    public void isStart() {
                        notifyRecord(true);
                    }

                    @Override
                    public void readByte(byte[] encodedBuf, int frameCount) {
                        if (encodedBuf == null || encodedBuf.length == 0) {
                            return;
                        }
                        // Audio that arrives while paused is discarded, not buffered.
                        if (!isPause) {
                            asr.write(encodedBuf);
                        }
                    }

                    @Override
                    public void isEnd() {
                        notifyRecord(false);
                    }

                    @Override
                    public void onDecibelReport(double v) {
                        if (dbChangeListener != null) {
                            dbChangeListener.onResult(v);
                        }
                    }
                });
                // startTime is set before the duration task, whose first run at delay 0 then adds
                // almost nothing.
                startTime = System.currentTimeMillis();
                startRecordingDurationTask();
                audioRecordUtil.startRecord();
            } else {
                isASRRunning = false;
                notifyError(new ErrorMsg(TAG, 0, "run error:" + ret));
            }
        });
    }

    @Override
    public void stopRTASR() {
        // The flag is cleared at once so a start called right after this is queued behind the stop.
        isASRRunning = false;
        // The stop steps run on the executor after any queued start, so asr refers to the session
        // that start created.
        executorService.execute(() -> {
            stopRecordingDurationTask();
            // The duration resets to 0 and the listener is told so.
            recordDuration = 0;
            notifyRecordDuration();

            audioRecordUtil.stopRecord();
            if (asr != null) {
                asr.stop(true);
            }
        });
    }

    @Override
    public void pauseRecord() {
        // Pausing stops only the duration task and audio forwarding; the ASR session and the
        // recorder stay up.
        isPause = true;
        stopRecordingDurationTask();
    }

    @Override
    public void resumeRecord() {
        isPause = false;
        // Resetting startTime keeps the paused interval out of recordDuration.
        startTime = System.currentTimeMillis();
        // If the session ended while paused, for example after an ASR error, resuming starts a new
        // one with the saved parameters.
        if (isASRRunning) {
            startRecordingDurationTask();
        } else {
            startRTASR(tempTag, tempLanguage, tempTranLanguage, tempIsTran);
        }
    }

    @Override
    public void setRTASRListener(IDataCallback<RTASRData> iDataCallback) {
        this.asrTextListener = iDataCallback;
    }

    @Override
    public void setDbChangeListener(IDataCallback<Double> iDataCallback) {
        this.dbChangeListener = iDataCallback;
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
    public void setRecordListener(IDataCallback<Boolean> iDataCallback) {
        this.recordListener = iDataCallback;
    }

    @Override
    public long getRecordDuration() {
        return recordDuration;
    }

    @Override
    public void setRecordDurationListener(IDataCallback<Long> iDataCallback) {
        this.recordDurationListener = iDataCallback;
    }

    private void notifyRTASRData(RTASRData rtasrData) {
        if (rtasrData == null) {
            return;
        }
        LogUtil.debug(TAG, "notifyRTASRData " + rtasrData);
        if (this.asrTextListener != null) {
            this.asrTextListener.onResult(rtasrData);
        }
    }

    private void startRecordingDurationTask() {
        // Any previous timer is shut down first so two tasks never add time at once.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // Every second, adds the time since startTime and moves startTime forward: startTime 10000
        // and a tick at 11000 add 1000 and set startTime to 11000.
        scheduledExecutorService.scheduleWithFixedDelay(() -> {
            long current = System.currentTimeMillis();
            recordDuration += (current - startTime);
            startTime = current;
            notifyRecordDuration();
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void notifyRecordDuration() {
        if (this.recordDurationListener != null) {
            this.recordDurationListener.onResult(recordDuration);
        }
    }

    private void stopRecordingDurationTask() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
    }

    private void notifyRecord(boolean isStart) {
        if (this.recordListener != null) {
            this.recordListener.onResult(isStart);
        }
    }

    private void notifyError(ErrorMsg errorMsg) {
        if (this.errorListener != null && errorMsg != null) {
            this.errorListener.onResult(errorMsg);
        }
    }
}
