/*
 * Runs a streaming speech-recognition session on the RTASR engine in its EU region and delivers
 * each result as an RTASRData to one listener. The engine's language, accent and domain come from
 * the matching entry in LanguageConstant's RTASR list. Setup and stop both run as tasks on one
 * worker thread, so they take effect in submission order. Non-final results are remembered and
 * delivered, and a status-3 result closes the session. Each status-2 result gets a fresh pid and
 * is also sent through MTModel, whose output is delivered on the same object whatever the language
 * pair.
 */
package com.selviro.ai.model;

import com.iflytek.sparkchain.core.asr.RegionType;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.TranslateData;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallRTASRModelImplIfOversea implements CallRTASRModel {

    public static final String TAG = "CallRTASRModelImplIfOversea";
    /**
     * One worker thread runs engine setup and the stop task in the order they are submitted.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Translates each finished sentence after it is recognised.
     */
    private final MTModel mtModel = new MTModelImplIfOversea();
    private RTASR rtasr;
    private IDataCallback<RTASRData> asrTextListener;
    private RTASRData lastRtasrData; //上一次识别数据
    private volatile boolean isASRRunning;
    /**
     * isASRRunning blocks a second startRTASR; isTranRunning becomes true only after rtasr.start
     * returns 0, and writeRecordData needs both.
     */
    private volatile boolean isTranRunning;

    @Override
    public void onClean() {
        stopRTASR();
        executorService.shutdown();

        asrTextListener = null;
    }

    @Override
    public void startRTASR(String tag, String language) {
        // The empty tranLanguage is still passed to MTModel.translate for status-2 results, since
        // no language-pair check is made there.
        startRTASR(tag, language, "", false);
    }

    /**
     * @param tag  用户标签
     * @param language 原文语种
     * @param tranLanguage 翻译语种
     */
    @Override
    synchronized public void startRTASR(String tag, String language, String tranLanguage, boolean isTran) {
        // Because the method is synchronized, two racing calls cannot both start a session; a call
        // made while one runs is ignored.
        if (isASRRunning) {
            return;
        }

        isASRRunning = true;
        isTranRunning = false;
        executorService.execute(() -> {

            // A new engine is built for each session, with a null key and the EU region type.
            rtasr = new RTASR(null, RegionType.EU_TYPE);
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
                    LogUtil.debug(TAG, "transstatus:" + result.getTransResult().getStatus());
                    LogUtil.debug(TAG, "sid:" + uid);
                    LogUtil.debug(TAG, "tag:" + usrTag);
                    LogUtil.debug(TAG, "-----------------------------------");

                    int asrStatus = result.getStatus();
                    int transStatus = result.getTransResult().getStatus();
                    RTASRData rtasrData = new RTASRData((String) usrTag, uid, asrStatus, language, result.getData(), transStatus, tranLanguage, result.getTransResult().getDst());

                    //数据下标标识
                    if (asrStatus == 2) {
                        // Only status-2 results get a new UUID pid here.
                        rtasrData.setPid(UUID.randomUUID().toString());
                    }

                    // Status 3 ends the session: the last result is sent again, now marked 3, and
                    // isASRRunning is cleared. If status 3 arrives before any other result,
                    // there is no earlier result to send again.
                    if (asrStatus != 3) {
                        // Every non-3 result replaces lastRtasrData, so it always holds the latest
                        // delivered result, whatever its status.
                        lastRtasrData = rtasrData;
                        notifyRTASRData(rtasrData);
                    } else {
                        if (lastRtasrData != null) {
                            lastRtasrData.setDataState(3);
                            notifyRTASRData(lastRtasrData);
                        }
                        LogUtil.info(TAG, "isEnd");
                        isASRRunning = false;
                    }

                    //当前一次识别结果结束，获取翻译结果
                    if (rtasrData.getDataState() == 2) {
                        // Only status-2 results reach translation, and every non-empty one is sent
                        // to MTModel whatever the language pair.
                        String data = StringUtil.removeLeadingPunctuationAndSpaces(rtasrData.getData());
                        if (StringUtil.isNullOrEmpty(data)) {
                            return;
                        }
                        mtModel.translate(tag, language, tranLanguage, data, new MTModel.IDataCallback<TranslateData>() {
                            @Override
                            public void onResult(TranslateData data) {
                                if (data != null) {
                                    // The object that was already delivered is changed and
                                    // delivered again, now holding the MTModel output with data
                                    // state 0 and translation state 2.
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

                    // Only isASRRunning is cleared here; writeRecordData still stops because it
                    // needs both flags.
                    isASRRunning = false;
                }

                @Override
                public void onBeginOfSpeech() {
                }

                @Override
                public void onEndOfSpeech() {
                }
            });

            // When the language is not in the RTASR list, the task returns without starting the
            // engine and clears isASRRunning so that a later startRTASR can run.
            LanguageListItem languageListItem = LanguageConstant.getLanguageListItem(language, LanguageConstant.getRtasrLanguageList());
            if (languageListItem == null) {
                isASRRunning = false;
                return;
            }

            // The engine is configured from the matched list item rather than from the raw
            // language code.
            rtasr.lang(languageListItem.getLanguage());
            rtasr.OstAccent(languageListItem.getAccent());
            rtasr.OstDomain(languageListItem.getDomain());

            rtasr.vadMdn(2);

            rtasr.OstDwa("wpgs");

            LogUtil.info(TAG, "lang = " + language + " tranLanguage = " + tranLanguage);

            // This tag comes back as usrTag in each callback and is stored in every RTASRData.
            int result = rtasr.start(tag);

            LogUtil.debug(TAG, "mRTASR.start ret:" + result);
            // Only a zero return lets audio through; any other value resets both flags so that
            // start can be called again.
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
        executorService.execute(() -> {
            // The flag is cleared on the worker thread only after earlier queued tasks have run;
            // until then isRTASRRunning reports true and startRTASR returns early.
            isASRRunning = false;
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
        // A local copy keeps a concurrent setRTASRListener(null) or onClean from nulling the field
        // between the check and the call.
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

        // Audio is dropped, not buffered, until start succeeds and again after a stop or error.
        if (isASRRunning && rtasr != null && isTranRunning) {
            rtasr.write(audioData);
        }
    }
}
