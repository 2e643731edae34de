/*
 * Runs a streaming speech-recognition session on the iFlytek SparkChain RTASR engine and turns
 * each engine result into an RTASRData for one listener. startRTASR queues engine setup on a
 * single worker thread, and stopRTASR queues its stop there too, so the two take effect in call
 * order. writeRecordData forwards audio only while both running flags are set, which first happens
 * after the engine's start returns 0. Results carry a pid: a status-2 recognition result gets a
 * fresh one and is remembered, and a later status-2 translation reuses it. For some Cantonese
 * language pairs, finished text also goes through MTModel and the updated object is delivered
 * again.
 */
package com.selviro.ai.model;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.TranslateData;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallRTASRModelImplIf implements CallRTASRModel {

    public static final String TAG = "CallRTASRModelImplIf";
    /**
     * One worker thread handles engine creation, start and stop; once onClean shuts it down,
     * stopRTASR returns at once.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final MTModel mtModel = new MTModelImplIf();

    /**
     * Assigned on the worker thread when a session starts and read by writeRecordData on the
     * caller's thread.
     */
    private RTASR rtasr;
    private IDataCallback<RTASRData> asrTextListener;
    private RTASRData lastRtasrData; //上一次识别数据
    /**
     * isASRRunning marks a session as requested or live and blocks a second startRTASR;
     * isTranRunning becomes true only after rtasr.start returns 0, and audio is written only while
     * both are true.
     */
    private volatile boolean isASRRunning;
    private volatile boolean isTranRunning;

    @Override
    public void onClean() {
        // The stop task is queued before shutdown, and shutdown still runs queued tasks, so the
        // engine is stopped before the worker ends.
        stopRTASR();
        executorService.shutdown();

        asrTextListener = null;
    }

    @Override
    public void startRTASR(String tag, String language) {
        // With an empty tranLanguage and isTran false, no translation strategy or target language
        // is set on the engine.
        startRTASR(tag, language, "", false);
    }

    /**
     * @param tag  用户标签
     * @param language 原文语种
     * @param tranLanguage 翻译语种
     */
    @Override
    synchronized public void startRTASR(String tag, String language, String tranLanguage, boolean isTran) {
        // Because the method is synchronized, two racing calls cannot both pass this check; a call
        // made while a session runs is ignored.
        if (isASRRunning) {
            return;
        }

        isASRRunning = true;
        // Cleared here so that audio is held back until the new engine's start succeeds.
        isTranRunning = false;
        executorService.execute(() -> {

            rtasr = new RTASR(Key.getIflyRtasrKey());
            rtasr.registerCallbacks(new RTASRCallbacks() {
                @Override
                public void onResult(RTASR.RtAsrResult result, Object usrTag) {
                    String uid = result.getSid();

                    LogUtil.debug(TAG, "-----------------------------------");
                    LogUtil.debug(TAG, "data:" + result.getData());
                    LogUtil.debug(TAG, "RawResult:" + result.getRawResult());
                    LogUtil.debug(TAG, "data status:" + result.getStatus());
                    LogUtil.debug(TAG, "src:" + result.getTransResult().getSrc());
                    LogUtil.debug(TAG, "dst:" + result.getTransResult().getDst());
                    LogUtil.debug(TAG, "trans status:" + result.getTransResult().getStatus());
                    LogUtil.debug(TAG, "sid:" + uid);
                    LogUtil.debug(TAG, "tag:" + usrTag);
                    LogUtil.debug(TAG, "-----------------------------------");

                    int asrStatus = result.getStatus();
                    int transStatus = result.getTransResult().getStatus();
                    RTASRData rtasrData = new RTASRData((String) usrTag, uid, asrStatus, language, result.getData(), transStatus, tranLanguage, result.getTransResult().getDst());

                    //数据下标标识
                    if (asrStatus == 2) {
                        // A status-2 recognition result gets a new pid and becomes lastRtasrData,
                        // the anchor that a later translation result is tied to.
                        rtasrData.setPid(UUID.randomUUID().toString());
                        lastRtasrData = rtasrData;
                    }
                    // Leading punctuation and spaces are stripped from both texts before delivery.
                    rtasrData.setData(StringUtil.removeLeadingPunctuationAndSpaces(rtasrData.getData()));
                    rtasrData.setTransData(StringUtil.removeLeadingPunctuationAndSpaces(rtasrData.getTransData()));
                    //翻译结果
                    if (transStatus == 2 && lastRtasrData != null) {
                        // A status-2 translation takes the pid of the last status-2 recognition
                        // result, so the listener can pair the translation with its source text.
                        rtasrData.setPid(lastRtasrData.getPid());
                    }
                    notifyRTASRData(rtasrData);

                    // MTModel runs only when at least one side is cn_cantonese and the pair is not
                    // cn with cn_cantonese. For example, cn to cn_cantonese returns here, en to fr
                    // returns at the next check, and cn_cantonese to en goes on.
                    if (("cn".equals(language) && "cn_cantonese".equals(tranLanguage))
                            || ("cn".equals(tranLanguage) && "cn_cantonese".equals(language))) {
                        return;
                    }
                    if (!"cn_cantonese".equals(language) & !"cn_cantonese".equals(tranLanguage)) {
                        return;
                    }

                    //当前一次识别结果结束，获取翻译结果
                    if (rtasrData.getDataState() == 2) {
                        String data = StringUtil.removeLeadingPunctuationAndSpaces(rtasrData.getData());
                        // Text that is empty after stripping is not sent for translation.
                        if (StringUtil.isNullOrEmpty(data)) {
                            return;
                        }
                        mtModel.translate(tag, language, tranLanguage, data, new MTModel.IDataCallback<TranslateData>() {
                            @Override
                            public void onResult(TranslateData data) {
                                if (data != null) {
                                    // The object that was already delivered is changed and
                                    // delivered a second time, now holding the MTModel output with
                                    // data state 0 and translation state 2.
                                    rtasrData.setDataState(0);
                                    rtasrData.setTranState(2);
                                    rtasrData.setTransData(data.getOutText());
                                    notifyRTASRData(rtasrData);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(RTASR.RtAsrError error, Object usrTag) {
                    LogUtil.debug(TAG, "errorcode:" + error.getCode());
                    LogUtil.debug(TAG, "errortag:" + (String) usrTag);

                    // An engine error ends the session: both flags drop, so writes stop and a new
                    // startRTASR is accepted.
                    isASRRunning = false;
                    isTranRunning = false;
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
            if (isTran) {
                rtasr.transStrategy(2);
                rtasr.targetLang(tranLanguage);
            }

            LogUtil.info(TAG, "lang = " + language + " tranLanguage = " + tranLanguage);

            rtasr.vadMdn(2);

            // This tag comes back as usrTag in each callback and is stored in every RTASRData.
            int result = rtasr.start(tag);

            LogUtil.debug(TAG, "mRTASR.start ret:" + result);
            // Only a zero return lets writeRecordData send audio; any other value resets both
            // flags so that start can be called again.
            if (result == 0) {
                isTranRunning = true;
            } else {
                isASRRunning = false;
                isTranRunning = false;
            }
        });
    }

    @Override
    public void stopRTASR() {
        if (executorService == null || executorService.isShutdown()) {
            return;
        }
        // The flag is cleared at once, so no more audio is written and a start called right after
        // this is queued behind the stop.
        isASRRunning = false;
        executorService.execute(() -> {
            // The field is copied to a local so that the null check and stop use the same engine.
            RTASR rtasr = this.rtasr;
            if (rtasr != null) {
                rtasr.stop();
            }
        });
    }

    @Override
    public void setRTASRListener(IDataCallback<RTASRData> listener) {
        this.asrTextListener = listener;
    }

    @Override
    public boolean isRTASRRunning() {
        return isASRRunning;
    }

    private void notifyRTASRData(RTASRData data) {
        if (data == null) {
            return;
        }
        LogUtil.debug(TAG, "notifyRTASRData " + data);
        // Copying to a local keeps a concurrent setRTASRListener(null) or onClean from nulling the
        // field between the check and the call.
        IDataCallback<RTASRData> asrTextListener = this.asrTextListener;
        if (asrTextListener != null) {
            asrTextListener.onResult(data);
        }
    }

    @Override
    public void writeRecordData(byte[] audioData) {
        if (audioData == null || audioData.length == 0) {
            return;
        }

        // Audio that arrives before start succeeds, after stop, or after an error is dropped, not
        // buffered.
        if (isASRRunning && rtasr != null && isTranRunning) {
            rtasr.write(audioData);
        }
    }
}
