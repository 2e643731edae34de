/*
 * Runs asynchronous transcription of an audio file and turns the service's JSON result into
 * RAASRData. A start uploads the file under the UPLOAD tag. The upload callback schedules one
 * FETCH after the service's time estimate. The first FETCH reply then starts fixed-delay polling
 * every ten seconds. Polling goes on until status 4 arrives, an error or a negative status is
 * seen, the poll limit is passed, or stopRAASR is called. All delayed work runs on one
 * single-thread scheduled executor, and isASRRunning, orderId and scheduledFuture are shared
 * between that thread and the SDK callbacks.
 */
package com.selviro.ai.model;

import android.net.Uri;

import com.iflytek.sparkchain.core.raasr.RAASR;
import com.iflytek.sparkchain.core.raasr.RAASRCallbacks;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.RAASRData;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.FileUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class RAASRModelImplIf implements RAASRModel {

    public static final String TAG = "RAASRModelImplIf";

    private RAASRModel.IDataCallback<ErrorMsg> errorListener;
    private RAASRModel.IDataCallback<RAASRData> asrListener;
    private RAASRModel.IProgressCallback progressListener;

    private RAASR raasr;

    /**
     * Volatile, because it is written on the executor thread and in SDK callbacks and is read by
     * isRAASRRunning from any caller. It is the only guard against starting a second job.
     */
    private volatile boolean isASRRunning;
    /**
     * Counts fetch requests for the current job and is reset on each start. See getTaskResult for
     * the limit.
     */
    private int getResultTimes = 0;
    /**
     * Updated by every result and error callback, so the scheduled fetches always use the most
     * recently reported order.
     */
    private String orderId;

    private final ScheduledExecutorService executorService;
    /**
     * Handle of the fixed-delay polling task. It is null whenever no polling is scheduled, and
     * cancelGetTaskScheduled keeps it that way.
     */
    private ScheduledFuture<?> scheduledFuture;

    private static final int MAX_GET_RESULT_TIMES = 6;
    private static final String TAG_UPLOAD = "UPLOAD";
    private static final String TAG_FETCH = "FETCH";
    /**
     * Delay in milliseconds between the end of one poll and the start of the next.
     */
    private static final long TASK_RESULT_GET_PERIOD = 10_000L;

    public RAASRModelImplIf() {
        this.executorService = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * After shutdown the executor rejects new tasks, so stopRAASR and the Uri overload of
     * startRAASR cannot be used after this call.
     */
    @Override
    public void onClean() {
        executorService.shutdown();
    }

    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> iDataCallback) {
        this.errorListener = iDataCallback;
    }

    @Override
    public void startRAASR(Uri audioUri, String language) {
        if (audioUri == null) {
            LogUtil.error(TAG, "uri is null");
            return;
        }
        // The Uri is copied to a file under the app's files directory on the executor thread. The
        // path overload is then called on that same thread, so the upload starts there.
        executorService.execute(() -> {
            File file = FileUtil.saveUriToPath(ContextUtil.getAppContext(), audioUri, ContextUtil.getAppContext().getFilesDir() + Constant.RECORD_AUDIO_PATH);
            if (file != null && file.exists()) {
                startRAASR(file.getAbsolutePath(), language);
            } else {
                LogUtil.error(TAG, "file is null");
            }
        });

    }

    @Override
    public void startRAASR(String path, String srcLang, String tranLang, boolean isNeedTranslation) {
        // A call made while a job is running returns silently, with no listener told.
        if (isASRRunning) return;

        isASRRunning = true;
        getResultTimes = 0;
        // A fresh RAASR is created for each job, so callbacks and settings do not carry over from
        // an earlier one.
        raasr = new RAASR(Key.getIflyRaasrKey());
        // The audio path is kept so that the final RAASRData can record which file it came from.
        final String TAG_TMP = path;
        raasr.registerCallbacks(new RAASRCallbacks() {
            @Override
            public void onResult(RAASR.RaAsrResult raAsrResult, Object usrTag) {

                int status = raAsrResult.getStatus();
                String orderId = raAsrResult.getOrderId();
                long originalDuration = raAsrResult.getOriginalDuration();
                long realDuration = raAsrResult.getRealDuration();
                int taskEstimateTime = raAsrResult.getTaskEstimateTime();
                LogUtil.debug(TAG, "OrderId:" + orderId);
                LogUtil.debug(TAG, "orderResult:" + raAsrResult.getOrderResult());
                LogUtil.debug(TAG, "status:" + status);
                LogUtil.debug(TAG, "tag:" + usrTag);
                LogUtil.debug(TAG, "originalDuration:" + originalDuration);
                LogUtil.debug(TAG, "realDuration:" + realDuration);
                LogUtil.debug(TAG, "taskEstimateTime:" + taskEstimateTime);

                RAASRModelImplIf.this.orderId = orderId;

                String tag = (String) usrTag;
                // A negative status ends the job whichever request produced it. The result code
                // goes to onFail, and polling is cancelled.
                if (status < 0) {
                    RAASRModelImplIf.this.isASRRunning = false;
                    if (progressListener != null) {
                        int code = raAsrResult.getCode();
                        progressListener.onFail(String.valueOf(code));
                    }
                    cancelGetTaskScheduled();
                    return;
                }

                switch (tag) {
                    case TAG_UPLOAD:

                        // This is a one-shot fetch delayed by the service's estimated time.
                        // Repeated polling only begins once that fetch gets a reply.
                        executorService.schedule(new Runnable() {
                            @Override
                            public void run() {
                                getTaskResult(RAASRModelImplIf.this.orderId);
                            }
                        }, taskEstimateTime, TimeUnit.MILLISECONDS);
                        break;

                    case TAG_FETCH:
                        // A late reply that arrives after stopRAASR, an error or the poll limit is
                        // ignored here.
                        if (!RAASRModelImplIf.this.isASRRunning) {
                            break;
                        }
                        // Only starts polling when none is active, so repeated FETCH replies do
                        // not stack up extra periodic tasks.
                        if (RAASRModelImplIf.this.scheduledFuture == null ||
                                RAASRModelImplIf.this.scheduledFuture.isCancelled() ||
                                RAASRModelImplIf.this.scheduledFuture.isDone()) {
                            RAASRModelImplIf.this.scheduledFuture = RAASRModelImplIf.this.executorService.scheduleWithFixedDelay(new Runnable() {
                                @Override
                                public void run() {
                                    RAASRModelImplIf.this.getTaskResult(RAASRModelImplIf.this.orderId);
                                }
                            }, taskEstimateTime, TASK_RESULT_GET_PERIOD, TimeUnit.MILLISECONDS);
                        }
                        // Status 4 is the one case that finishes the job. The flag is cleared and
                        // polling cancelled before parsing, so no further fetch is sent.
                        if (status == 4) {
                            RAASRModelImplIf.this.isASRRunning = false;
                            cancelGetTaskScheduled();
                            dealRAASRResult(orderId, TAG_TMP, raAsrResult.getOrderResult());

                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(RAASR.RaAsrError raAsrError, Object usrTag) {
                LogUtil.debug(TAG, "errorcode:" + raAsrError.getCode());
                LogUtil.debug(TAG, "orderId:" + raAsrError.getOrderId());
                LogUtil.debug(TAG, "errortag:" + (String) usrTag);
                RAASRModelImplIf.this.orderId = raAsrError.getOrderId();
                int failType = raAsrError.getFailType();
                RAASRModelImplIf.this.isASRRunning = false;
                cancelGetTaskScheduled();
                if (progressListener != null) {
                    progressListener.onFail(String.valueOf(failType));
                }

            }
        });

        // Role type 0 is always sent. A translation language is set only when translation is asked
        // for.
        raasr.language(srcLang);
        raasr.roleType(0);
        if (isNeedTranslation) {
            raasr.transLanguage(tranLang);
        }
        // The task name is made unique with the current time in milliseconds. The UPLOAD tag is
        // what sends the reply into the upload branch above.
        int ret = raasr.uploadAsync(path, "transfer_" + System.currentTimeMillis(), TAG_UPLOAD);
        LogUtil.debug(TAG, "raasr.aRun ret:" + ret);
        // A non-zero return means no callback will follow, so the flag is cleared and both onFail
        // and the error listener are told.
        if (ret != 0) {
            isASRRunning = false;
            if (progressListener != null) {
                progressListener.onFail("转写服务启动失败");
            }
            notifyError(new ErrorMsg(TAG, 0, "run error:" + ret));
        } else {
            if (progressListener != null) {
                progressListener.onStart();
            }
        }

    }

    @Override
    public void startRAASR(String path, String language) {
        startRAASR(path, language, "", false);
    }


    /**
     * Because this is queued on the same single thread as the scheduled fetches, it never runs at
     * the same time as a getTaskResult call.
     */
    @Override
    public void stopRAASR() {
        // This clears the flag and cancels the periodic polling on the executor thread.
        executorService.execute(() -> {
            isASRRunning = false;
            cancelGetTaskScheduled();
        });

    }


    @Override
    public void setRAASRListener(IDataCallback<RAASRData> iDataCallback) {
        this.asrListener = iDataCallback;
    }

    @Override
    public boolean isRAASRRunning() {
        return isASRRunning;
    }

    @Override
    public void setProgressListener(IProgressCallback progressListener) {
        this.progressListener = progressListener;
    }


    /**
     * Walks lattice[i].json_1best, which is itself a JSON string and is parsed a second time. From
     * each entry it takes st.bg and st.ed, then joins every cw word from st.rt[].ws[] in order
     * into one segment. Example: segments "ab" (bg 0, ed 800) and "cd" (bg 900, ed 1500) give the
     * full text "abcd", two parts, and ed 1500 for the RAASRData.
     */
    private void dealRAASRResult(String orderId, String audioFilePath, String jsonContent) {
        try {
            // 解析JSONObject
            JSONObject orderResultObj = new JSONObject(jsonContent);
            JSONArray latticeArray = orderResultObj.getJSONArray("lattice");

            // 存储每个段落的开始时间和内容
            List<RAASRData.RAASRPartData> partList = new ArrayList<>();
            StringBuilder fullText = new StringBuilder();

            // Declared outside the loop so that the last segment's ed survives into RAASRData.
            // With an empty lattice it stays 0, the text and part list are empty, and onSuccess is
            // still called.
            long bg = 0;
            long ed = 0;

            for (int i = 0; i < latticeArray.length(); i++) {
                // 获取json_1best对象
                String json1Best = latticeArray.getJSONObject(i).getString("json_1best");
                JSONObject json1BestObj = new JSONObject(json1Best);
                JSONObject stObj = json1BestObj.getJSONObject("st");

                bg = stObj.getLong("bg");
                ed = stObj.getLong("ed");
                // 存储当前段落内容
                List<String> partContent = new ArrayList<>();

                // 遍历rt数组
                JSONArray rtArray = stObj.getJSONArray("rt");
                for (int j = 0; j < rtArray.length(); j++) {
                    JSONArray wsArray = rtArray.getJSONObject(j).getJSONArray("ws");
                    // 遍历ws数组
                    for (int k = 0; k < wsArray.length(); k++) {
                        JSONArray cwArray = wsArray.getJSONObject(k).getJSONArray("cw");
                        // 遍历cw数组
                        for (int l = 0; l < cwArray.length(); l++) {
                            partContent.add(cwArray.getJSONObject(l).getString("w"));
                        }
                    }
                }

                // 构建当前段落文本
                StringBuilder partText = new StringBuilder();
                for (String part : partContent) {
                    partText.append(part);
                }

                // 添加到总文本
                fullText.append(partText);

                // 添加到段落列表（开始时间 + 内容）
                partList.add(new RAASRData.RAASRPartData(partText.toString(), bg, ed));
            }

            RAASRData asrData = new RAASRData(orderId, ed, fullText.toString(), partList);
            asrData.setAudioFilePath(audioFilePath);

            notifyRAASRData(asrData);

        } catch (Exception e) {
            // If parsing fails, the failure is reported and the result listener is never called.
            LogUtil.debug(TAG, "dealRAASRResult:" + e.getMessage());
            if (progressListener != null) {
                progressListener.onFail("dealRAASRResult:" + e.getMessage());
            }
            return;
        }
        // onSuccess is reached only after the result listener has returned.
        if (progressListener != null) {
            progressListener.onSuccess();
        }
    }

    private void notifyRAASRData(RAASRData data) {
        if (asrListener == null) {
            return;
        }

        LogUtil.debug(TAG, "notifyRAASRData:" + data);
        asrListener.onResult(data);
    }

    /**
     * The check on isASRRunning lets a scheduled fetch that is still queued do nothing after the
     * job has ended.
     */
    private void getTaskResult(String orderId) {
        if (StringUtil.isNullOrEmpty(orderId) || raasr == null || !isASRRunning) {
            return;
        }
        // The check runs before the increment, so fetches 1 to 7 are sent and the eighth call
        // fails. Example: with the count at 6, the seventh fetch passes and sets it to 7, and the
        // next call sees 7 > 6.
        if (getResultTimes > MAX_GET_RESULT_TIMES) {
            isASRRunning = false;
            if (progressListener != null) {
                progressListener.onFail("MAX_GET_RESULT_TIMES");
            }
            cancelGetTaskScheduled();
            return;
        }
        ++getResultTimes;
        raasr.getResultOnceAsync(orderId, TAG_FETCH);
    }

    /**
     * Safe to call more than once. cancel(true) also interrupts a poll that is running, and
     * setting the field to null lets the next FETCH reply start new polling.
     */
    private void cancelGetTaskScheduled() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true); // 取消通过 scheduleWithFixedDelay 安排的任务
            scheduledFuture = null;
        }
    }


    private void notifyError(ErrorMsg errorMsg) {
        if (errorListener != null && errorMsg != null) {
            errorListener.onResult(errorMsg);
        }
    }

}
