/*
 * Runs offline transcription of a recorded audio file through the SparkChain RAASR client and
 * turns the returned lattice JSON into an RAASRData. The work moves in stages. startRAASR uploads
 * the file asynchronously, and the upload callback schedules a first result fetch. Fetch callbacks
 * then start a fixed-delay poll that ends on status 4, a negative code, an error or the fetch
 * limit. The single-thread scheduler runs the Uri copy and every fetch, while isASRRunning,
 * orderId and scheduledFuture are shared between those tasks and the SDK callbacks. Parsed results
 * go to asrListener, and start, success and failure events go to progressListener.
 */
package com.selviro.ai.model;

import android.net.Uri;

import com.iflytek.sparkchain.core.raasr.RAASR;
import com.iflytek.sparkchain.core.raasr.RAASRCallbacks;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.constant.Key;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.LanguageListItem;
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

public class RAASRModelImplIfOversea implements RAASRModel {
    public static final String TAG = "RAASRModelImplIf";
    private RAASR raasr;
    private static final String TAG_UPLOAD="UPLOAD";
    private static final String TAG_FETCH="FETCH";
    /**
     * Volatile because SDK callbacks and executor tasks write it while callers read it; it blocks
     * a second start while one task is in flight.
     */
    private volatile boolean isASRRunning;
    /**
     * Holds the task id from the most recent callback; each scheduled fetch reads this field when
     * it runs rather than capturing a value.
     */
    private String orderId;
    private IDataCallback<RAASRData> asrListener;
    /**
     * Has one thread, so the Uri copy, the first fetch and the periodic fetches never run at the
     * same time as each other.
     */
    private final ScheduledExecutorService executorService;
    /**
     * Handle of the fixed-delay poll; it is null whenever no poll is active, and the FETCH branch
     * relies on that to avoid scheduling a second poll.
     */
    private ScheduledFuture<?> scheduledFuture;
    private IDataCallback<ErrorMsg> errorListener;
    /**
     * Milliseconds between polls, that is 10 seconds.
     */
    private static final long TASK_RESULT_GET_PERIOD = 10*1000;
    private IProgressCallback progressListener;
    /**
     * Checked before the increment, so counts 0 through 6 pass and a task gets at most seven
     * fetches; the eighth call fails with MAX_GET_RESULT_TIMES.
     */
    private static final int MAX_GET_RESULT_TIMES = 6;
    /**
     * Reset on every start so that a new task gets the full fetch allowance.
     */
    private int getResultTimes = 0;

    public RAASRModelImplIfOversea() {
        this.executorService = Executors.newSingleThreadScheduledExecutor();
    }
    @Override
    public void onClean() {
        // After shutdown the executor rejects new work, so a later startRAASR(Uri) or stopRAASR
        // would throw RejectedExecutionException.
        executorService.shutdown();
    }

    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void startRAASR(Uri uri, String language) {
        if(uri==null){
            LogUtil.error(TAG,"uri is null");
            return;
        }

        // The copy runs on the executor to keep file I/O off the caller's thread; a failed copy is
        // only logged and no listener is told.
        executorService.execute(() -> {
            File file = FileUtil.saveUriToPath(ContextUtil.getAppContext(), uri, ContextUtil.getAppContext().getFilesDir() + Constant.RECORD_AUDIO_PATH);
            if(file != null && file.exists()){
                startRAASR(file.getAbsolutePath(),language);
            }else {
                LogUtil.error(TAG,"file is null");
            }
        });
    }

    @Override
    public void startRAASR(String filePath, String language) {
        startRAASR(filePath,language,"",false);
    }

    @Override
    public void startRAASR(String filePath, String language, String translateLanguage, boolean isTL) {
        // A start while a task is running is ignored silently, with no progress callback.
        if(isASRRunning){
            return;
        }
        isASRRunning = true;
        getResultTimes = 0;

        // A fresh client is created for each task, and only the callbacks below are registered on
        // it.
        raasr = new RAASR(Key.getIflyRaasrKey());

        RAASRCallbacks raasrCallbacks = new RAASRCallbacks() {
            @Override
            public void onResult(RAASR.RaAsrResult ret, Object usrTag) {
                int code = ret.getCode();
                String orderResult = ret.getOrderResult();
                String status = ret.getOstTaskStatus();
                String taskId = ret.getOstTaskId();
                String sid = ret.getOstSid();
                String taskType = ret.getOstTaskType();
                // The tag is the string passed to uploadAsync or getResultOnceAsync, and it picks
                // the branch of the switch below.
                String tag = (String)usrTag;
                long originalDuration = ret.getOriginalDuration();
                long realDuration = ret.getRealDuration();
                int taskEstimateTime = ret.getTaskEstimateTime();

                LogUtil.debug(TAG, "code:" + code);
                LogUtil.debug(TAG, "OrderId:" + taskId);
                LogUtil.debug(TAG, "orderResult:" + orderResult);
                LogUtil.debug(TAG, "status:" + status);
                LogUtil.debug(TAG, "sid:" + sid);
                LogUtil.debug(TAG, "taskType:" + taskType);
                LogUtil.debug(TAG, "tag:" + tag);
                LogUtil.debug(TAG, "originalDuration:" + originalDuration);
                LogUtil.debug(TAG, "realDuration:" + realDuration);
                LogUtil.debug(TAG, "taskEstimateTime:" + taskEstimateTime);

                orderId = taskId;
                // A missing or non-numeric status leaves 0, which counts as not finished, so
                // polling goes on.
                int fStatus = 0;
                try {
                    fStatus = Integer.parseInt(status);
                } catch (NumberFormatException ignored) {

                }

                // A negative code ends the task for both upload and fetch results, before the tag
                // is examined.
                if (code < 0) {
                    isASRRunning = false;
                    if (progressListener != null) {
                        int ec = ret.getCode();
                        progressListener.onFail(String.valueOf(ec));
                    }
                    cancelGetTaskScheduled();
                    return;
                }

                switch (tag) {
                    case TAG_UPLOAD:
                        // One-shot first fetch after the server's estimate; for example, an
                        // estimate of 30000 waits 30 seconds.
                        executorService.schedule(()->{
                            getTaskResult(orderId);
                        }, taskEstimateTime, TimeUnit.MILLISECONDS);
                        break;

                    case TAG_FETCH:
                        // Later FETCH results find an active future and skip this block, so only
                        // one poll runs; its first run waits for the estimate from this result and
                        // then repeats every 10 seconds.
                        if (scheduledFuture == null || scheduledFuture.isCancelled() || scheduledFuture.isDone()) {
                            scheduledFuture = executorService.scheduleWithFixedDelay(new Runnable() {
                                @Override
                                public void run() {
                                    getTaskResult(orderId);
                                }
                            }, taskEstimateTime, TASK_RESULT_GET_PERIOD, TimeUnit.MILLISECONDS);
                        }

                        // status 4: the transcription task has finished
                        if (fStatus == 4) {
                            isASRRunning = false;
                            cancelGetTaskScheduled();
                            // The order result holds the lattice JSON that dealRAASRResult parses.
                            dealRAASRResult(orderId,filePath, ret.getOrderResult());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(RAASR.RaAsrError ret, Object usrTag) {
                String tag = (String)usrTag;
                LogUtil.debug(TAG, "errorcode:" + ret.getCode());
                LogUtil.debug(TAG, "orderId:" + ret.getOrderId());
                LogUtil.debug(TAG, "errortag:" + tag);

                // An error ends the task the same way a negative code does, but it reports the
                // fail type rather than the error code.
                orderId = ret.getOrderId();
                int errorCode = ret.getFailType();
                isASRRunning = false;
                cancelGetTaskScheduled();
                if (progressListener != null) {
                    progressListener.onFail(String.valueOf(errorCode));
                }
            }
        };
        raasr.registerCallbacks(raasrCallbacks);

        // Fallback channel used when no entry in the RAASR language list matches; language must
        // not be null, because equals is called on it.
        String ostTaskType = "iflyrec_voice_cn_10m_ed";

        for (LanguageListItem languageListItem : LanguageConstant.getRaasrLanguageList()) {
            if (language.equals(languageListItem.getLanguage())) {
                ostTaskType = languageListItem.getRaasrChannel();
                break;
            }
        }

        raasr.OstTaskType(ostTaskType);
        raasr.OstNunum(1);

        // The order name embeds the current time in milliseconds; the return value only says
        // whether submission started, and results arrive through the callbacks.
        int ret = raasr.uploadAsync(filePath, "transfer_"+System.currentTimeMillis(), TAG_UPLOAD);
        LogUtil.debug(TAG, "raasr.aRun ret:" + ret);
        // On a submission failure the flag is cleared so that a retry is possible, and the failure
        // goes to both the progress listener and the error listener.
        if (ret != 0) {
            isASRRunning = false;
            if(progressListener!=null){
                progressListener.onFail("转写服务启动失败");
            }
            notifyError(new ErrorMsg(TAG, 0,"run error:"+ret));
        }else{
            if(progressListener!=null){
                progressListener.onStart();
            }
        }
    }

    @Override
    public void stopRAASR() {
        // Only clears the flag, queued on the executor behind work submitted earlier.
        executorService.execute(()->{
            isASRRunning = false;
        });
    }

    @Override
    public void setRAASRListener(IDataCallback<RAASRData> listener) {
        this.asrListener = listener;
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
     * Walks the lattice entries, where each json_1best is itself a JSON string, and builds one
     * part per entry from st.bg, st.ed and the cw.w words joined along rt and ws.
     */
    private void dealRAASRResult(String orderId, String filePath,String result) {
        try {
            JSONObject textObject = new JSONObject(result);
            JSONArray latticeArray = textObject.getJSONArray("lattice");
            List<RAASRData.RAASRPartData> raasrDatas = new ArrayList<>();
            StringBuilder content = new StringBuilder();
            long begin = 0;
            long end = 0;
            // Example: an entry with bg 0, ed 1200 and words Hel and lo, followed by one with bg
            // 1200, ed 3000 and word world, gives parts Hello and world, content Helloworld and
            // duration 3000.
            for (int i = 0; i < latticeArray.length(); i++) {
                String latticeString = latticeArray.getJSONObject(i).getString("json_1best");
                JSONObject stObject = new JSONObject(latticeString);
                JSONObject stImportantObject = stObject.getJSONObject("st");
                JSONArray rtArray = stImportantObject.getJSONArray("rt");
                begin = stImportantObject.getLong("bg");
                end = stImportantObject.getLong("ed");

                List<String> partWords = new ArrayList<>();
                for (int j = 0; j < rtArray.length(); j++) {
                    JSONArray wsArray = rtArray.getJSONObject(j).getJSONArray("ws");
                    for (int k = 0; k < wsArray.length(); k++) {
                        JSONArray cwArray = wsArray.getJSONObject(k).getJSONArray("cw");
                        for (int l = 0; l < cwArray.length(); l++) {
                            String word = cwArray.getJSONObject(l).getString("w");
                            partWords.add(word);
                        }
                    }
                }

                StringBuilder ch = new StringBuilder();
                for (String word : partWords) {
                    ch.append(word);
                }
                content.append(ch.toString());
                RAASRData.RAASRPartData raasrData = new RAASRData.RAASRPartData(ch.toString(), begin, end);
                raasrDatas.add(raasrData);
            }

            // end is the ed of the last entry, or 0 when lattice is empty.
            RAASRData raasrData = new RAASRData(orderId, end, content.toString(), raasrDatas);
            raasrData.setAudioFilePath(filePath);
            notifyRAASRData(raasrData);

        }catch (Exception e){
            LogUtil.debug(TAG,"dealRAASRResult:"+e.getMessage());
            if (progressListener != null) {
                progressListener.onFail("dealRAASRResult:" + e.getMessage());
            }
            return;
        }
        if (progressListener != null) {
            progressListener.onSuccess();
        }

    }

    private void notifyRAASRData(RAASRData raasrData) {
        if(asrListener == null){
            return;
        }
        LogUtil.debug(TAG,"notifyRAASRData:"+raasrData);
        asrListener.onResult(raasrData);

    }

    private void getTaskResult(String orderId) {
        // Returns silently while no task id is known or before any client exists; a skipped call
        // does not count toward the limit.
        if (StringUtil.isNullOrEmpty(orderId)) {
            return;
        }
        if (raasr == null) {
            return;
        }

        if(getResultTimes > MAX_GET_RESULT_TIMES){
            isASRRunning = false;
            if (progressListener != null) {
                progressListener.onFail("MAX_GET_RESULT_TIMES");
            }
            cancelGetTaskScheduled();
            return;
        }
        getResultTimes++;
        raasr.getResultOnceAsync(orderId, TAG_FETCH);
    }

    private void cancelGetTaskScheduled() {
        if (scheduledFuture != null) {
            // cancel(true) also interrupts a poll in progress, and clearing the field lets the
            // next FETCH result start a new poll.
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    private void notifyError(ErrorMsg errorMsg){
        if(errorListener!=null&&errorMsg!=null){
            errorListener.onResult(errorMsg);
        }
    }
}
