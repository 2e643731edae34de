/*
 * Streams microphone audio into a speech recognizer and turns each recognition result into a
 * transcript assigned to one of two configured languages. It then asks the translation model for
 * the other language and reports both stages to a listener. Starting and stopping the recognizer
 * both run as tasks on one single-thread executor, so a stop and a following start are handled in
 * call order. When the engine reports status 2, the session restarts itself with the tag and
 * languages saved by the last start, and resume uses the same saved values. A separate scheduled
 * timer adds elapsed wall time to the recording duration about once a second while recording is
 * not paused.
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

public class FreeTalkModelImplIf implements FreeTalkModel {

    public static final String TAG = "FreeTalkModelImplIf";
    private final MTModel mtModel = new MTModelImplIf();
    private final AudioRecordUtil audioRecordUtil = new AudioRecordUtil();
    //实时进行转语音线程池
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private IDataCallback<RTASRData> asrTextListener;
    private IDataCallback<Double> dbChangeListener;
    private volatile boolean isPause;
    private volatile boolean isASRRunning;
    private IDataCallback<ErrorMsg> errorListener;
    private ASR asr;
    /**
     * Index of the first transcription not yet reported in the current engine session; it is reset
     * to 0 on each start, when a new engine is created.
     */
    private int lastWordIndex = 0;
    private IDataCallback<Boolean> recordListener;
    /**
     * Accumulated recording time in milliseconds; startTime is the point from which the next timer
     * tick measures.
     */
    private long recordDuration;
    private IDataCallback<Long> recordDurationListener;
    private ScheduledExecutorService scheduledExecutorService;
    private long startTime;
    /**
     * Parameters of the last accepted start. The automatic restart on status 2 reuses them, and so
     * does resumeRecord when no session is running.
     */
    private String tempLanguage;
    private String tempTranLanguage;
    private boolean tempIsTran;
    private String tempTag;


    @Override
    public void onClean() {
        // stopRTASR only queues its work. Shutting the executor down afterwards still lets that
        // queued stop run, but any task submitted later is rejected.
        stopRTASR();
        stopRecordingDurationTask();
        executorService.shutdown();
        mtModel.onClean();
    }

    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> listener) {
        this.errorListener = listener;
    }

    @Override
    public void startRTASR(String tag, String language) {
        startRTASR(tag, language, "", false);
    }

    @Override
    public synchronized void startRTASR(String tag, String language, String tranLanguage, boolean isTran) {
        // Calls made while a session is marked running are ignored, so only one engine is started;
        // synchronized keeps two concurrent starts from both passing this check.
        if (isASRRunning) {
            return;
        }
        tempLanguage = language;
        tempTranLanguage = tranLanguage;
        tempIsTran = isTran;
        tempTag = tag;

        // The flag is set before the work is queued, not when the engine starts, so a second start
        // that arrives before the task runs is still rejected.
        isASRRunning = true;
        isPause = false;
        lastWordIndex = 0;
        executorService.execute(() -> {
            // A new engine is created on the executor thread for every start and stored in asr, so
            // the stop task, which runs on the same thread, can stop it.
            asr = new ASR("mul_cn", "slm", "mandarin");
            asr.registerCallbacks(new AsrCallbacks() {
                @Override
                public void onResult(ASR.ASRResult asrResult, Object usrTag) {
                    int status = asrResult.getStatus();
                    // 处理识别结果
                    LogUtil.debug(TAG, "onASRResult begin = " + asrResult.getBegin());
                    LogUtil.debug(TAG, "onASRResult end = " + asrResult.getEnd());
                    LogUtil.debug(TAG, "onASRResult status = " + status);
                    LogUtil.debug(TAG, "onASRResult bestMatchText = " + asrResult.getBestMatchText());
                    LogUtil.debug(TAG, "onASRResult tag = " + usrTag);
                    // Status 2 ends this engine session. Clearing the flag first lets the
                    // recursive start pass its guard and queue a new session with the saved
                    // parameters, and nothing from this result is reported.
                    if (status == 2) {
                        isASRRunning = false;
                        //重启实时转语音
                        startRTASR(tempTag, tempLanguage, tempTranLanguage, tempIsTran);
                        return;
                    }
                    // The same id is attached to the transcript and to its later translation
                    // update, so a listener can match the two.
                    String id = TAG + System.currentTimeMillis();
                    StringBuilder textSb = new StringBuilder();
                    Map<String, Integer> lgCountMap = new HashMap<>();
                    List<Transcription> asrResultTranscriptions = asrResult.getTranscriptions();
                    // 统计各语种出现次数，取最多的语种
                    String resultTextLang = null;
                    int lgCount = 0;
                    // Only transcriptions past lastWordIndex are read, and the index advances with
                    // i, so after the loop it equals the list size. Example: with 3 transcriptions
                    // already reported and 5 in this result, indices 3 and 4 are read and
                    // lastWordIndex becomes 5.
                    for (int i = lastWordIndex; i < asrResultTranscriptions.size(); i++, lastWordIndex++) {
                        Transcription transcription = asrResultTranscriptions.get(i);
                        List<Segment> segments = transcription.getSegments();
                        for (int j = 0; j < segments.size(); j++) {
                            Segment segment = segments.get(j);
                            String text = segment.getText();
                            String lg = segment.getLg();
                            textSb.append(text);
                            Integer count = lgCountMap.get(lg);
                            // The first segment seen for a language stores 1, and each later one
                            // adds 1. A language only becomes the result when its count rises
                            // above the best count so far.
                            int newCount = count == null ? 1 : count + 1;
                            lgCountMap.put(lg, newCount);
                            // Example: segment languages x, y, y give x 1 (best x), then y 1 (a
                            // tie, so x is kept), then y 2 (best y), so y is chosen.
                            if (newCount > lgCount) {
                                resultTextLang = lg;
                                lgCount = newCount;
                            }
                        }
                    }

                    // No segments means no language, so nothing is sent, though lastWordIndex has
                    // still moved past the transcriptions read.
                    if (resultTextLang == null) {
                        return;
                    }
                    LogUtil.debug(TAG, "onASRResult language = " + language);
                    LogUtil.debug(TAG, "onASRResult tranLanguage = " + tranLanguage);
                    LogUtil.debug(TAG, "onASRResult resultTextLang = " + resultTextLang);
                    LogUtil.debug(TAG, "onASRResult textSb = " + textSb);
                    LogUtil.debug(TAG, "onASRResult lgCountMap = " + GsonUtil.toJson(lgCountMap));

                    LanguageListItem languageListItem = LanguageConstant.getLanguageListItem(language, LanguageConstant.getFreeTalkLanguageList());
                    LanguageListItem tranLanguageListItem = LanguageConstant.getLanguageListItem(tranLanguage, LanguageConstant.getFreeTalkLanguageList());
                    // Both configured codes must be found in the free talk language list, because
                    // their recognizer codes decide which side spoke.
                    if (languageListItem == null || tranLanguageListItem == null) {
                        return;
                    }


                    // Text recognized in the first language is assigned to Role A and translated
                    // into the second; text in the second language goes to Role B and is
                    // translated back. Text in any other language is dropped.
                    if (resultTextLang.equals(languageListItem.getAiAsrLang())) {
                        // The data is sent right away with the recognized text and an empty
                        // translation. When the translation arrives, the same object is changed
                        // and sent again; a null translation leaves only the first notification.
                        RTASRData data = new RTASRData(Role.A.name(), id, 2, language, textSb.toString(), 0, tranLanguage, "");
                        notifyRTASRData(data);

                        mtModel.translate(id, language, tranLanguage, textSb.toString(), translateData -> {
                            if (translateData != null) {
                                data.setDataState(0);
                                data.setTranState(2);
                                data.setTransData(translateData.getOutText());

                                notifyRTASRData(data);
                            }
                        });
                    } else if (resultTextLang.equals(tranLanguageListItem.getAiAsrLang())) {
                        RTASRData data = new RTASRData(Role.B.name(), id, 2, tranLanguage, textSb.toString(), 0, language, "");
                        notifyRTASRData(data);
                        //自动翻译
                        mtModel.translate(id, tranLanguage, language, textSb.toString(), translateData -> {
                            if (translateData != null) {
                                data.setDataState(0);
                                data.setTranState(2);
                                data.setTransData(translateData.getOutText());

                                notifyRTASRData(data);
                            }
                        });
                    }


                }

                @Override
                public void onError(ASR.ASRError asrError, Object usrTag) {
                    LogUtil.debug(TAG, "ASR.ASRError error " + asrError.getCode());

                    // An error ends the session without restarting it. Because the flag is now
                    // false, a later resumeRecord starts a new session.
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
                public void onRecordVolume(double db, int volume) {
                }
            });

            AudioAttributes audioAttributes = new AudioAttributes();

            asr.vgap(1000);
            asr.vadEos(60000);

            // Only a return of 0 counts as success. Any other value leaves the session not running
            // and is passed to the error listener inside the message text.
            int ret = asr.start(audioAttributes, TAG);
            LogUtil.debug(TAG, "asr.arun ret:" + ret);
            if (ret == 0) {
                audioRecordUtil.setOnRecordListener(new AudioRecordUtil.OnRecordListener() {
                    @Override
                    public void isStart() {
                        notifyRecord(true);
                    }

                    @Override
                    public void readByte(byte[] audioData, int readSize) {
                        if (audioData != null && audioData.length != 0) {
                            // While paused, the recorder keeps running and reporting decibels, but
                            // its audio is dropped instead of being written to the engine.
                            if (!isPause) {
                                asr.write(audioData);
                            }
                        }

                    }

                    @Override
                    public void isEnd() {
                        notifyRecord(false);
                    }

                    @Override
                    public void onDecibelReport(double decibel) {
                        if (dbChangeListener != null) {
                            dbChangeListener.onResult(decibel);
                        }
                    }
                });
                // startTime is set before the timer starts, so the first tick, which runs with no
                // initial delay, adds only the few milliseconds since this point.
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
        // The stop runs on the same executor as the start task, so it cannot overtake a start that
        // is already queued, and it sees the asr that task created.
        executorService.execute(() -> {
            stopRecordingDurationTask();
            // The duration is zeroed and pushed to the listener so a displayed duration resets
            // with each stop.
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
        // Pausing stops only the duration timer and audio forwarding; the engine session and the
        // recording stay open.
        isPause = true;
        stopRecordingDurationTask();
    }

    @Override
    public void resumeRecord() {
        isPause = false;
        // Moving startTime to now keeps the paused time out of the next timer tick.
        startTime = System.currentTimeMillis();
        if (isASRRunning) {
            startRecordingDurationTask();
        } else {
            // If the session ended while paused, by an error or a stop, resuming starts a new one
            // with the last saved parameters.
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
    public void setRecordListener(IDataCallback<Boolean> listener) {
        this.recordListener = listener;
    }

    @Override
    public long getRecordDuration() {
        return recordDuration;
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


    @Override
    public void setRecordDurationListener(IDataCallback<Long> listener) {
        recordDurationListener = listener;
    }

    //开始计时录音时长
    private void startRecordingDurationTask() {
        // Any running timer is shut down first so that at most one timer keeps adding to the same
        // duration, even across repeated starts from resume.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleWithFixedDelay(() -> {
            long currentTimeMillis = System.currentTimeMillis();
            // Each tick adds the time since startTime and then moves startTime forward. Example:
            // startTime 10000 and a tick at 11005 add 1005 ms and set startTime to 11005.
            recordDuration += (currentTimeMillis - startTime);
            startTime = currentTimeMillis;
            notifyRecordDuration();
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void notifyRecordDuration() {
        if (recordDurationListener != null) {
            recordDurationListener.onResult(recordDuration);
        }
    }

    //停止计时录音时长
    private void stopRecordingDurationTask() {
        // Shutdown stops further periodic runs of the task. The executor is not reused; the next
        // start creates a new one.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
    }

    private void notifyRecord(boolean isRecord) {
        if (recordListener != null) {
            recordListener.onResult(isRecord);
        }
    }


    private void notifyError(ErrorMsg errorMsg) {
        // Errors are dropped when no listener is set or the message is null.
        if (errorListener != null && (errorMsg != null)) {
            errorListener.onResult(errorMsg);
        }
    }
}
