/*
 * Loads one stored recording by id and publishes its title, transcript segments, audio path and
 * any saved summary through LiveData, then makes a new summary on request. textSummary picks a
 * backend by the oversea setting. The GPT path sends one chat-completions call and uses the first
 * choice. The Ifly path submits a summary task, then polls for its result on a single-thread
 * scheduler until a summary arrives or the attempt limit passes. setId and a completed
 * fetchRecordInfo must come first, because textSummary needs the transcript that fetch stores. A
 * summary from either path is posted, saved under the same id, and sets isSummary.
 */
package com.selviro.ai.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.R;
import com.selviro.ai.api.ChatGptAzureApi;
import com.selviro.ai.api.IflySolApi;
import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.request.IflyTextSummaryRequest;
import com.selviro.ai.data.request.ParagraphInfo;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;
import com.selviro.ai.data.response.IflySummaryResponse;
import com.selviro.ai.data.response.SummaryTaskData;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.FileUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordSummaryViewModel extends ViewModel {

    /**
     * getTaskResult checks getTimes > MAX_TEST_TIMES before incrementing, so six queries run
     * (getTimes 0 through 5). The seventh tick reports failure, roughly 5 s + 6 × 10 s after
     * polling starts.
     */
    private static final int MAX_TEST_TIMES = 5;
    private MutableLiveData<String> summaryLiveData;
    private MutableLiveData<List<RecordPartListItem>> recordPartListLiveData;
    private MutableLiveData<String> recordNameLiveData;
    private static final String TAG = "RecordSummaryViewModel";
    /**
     * -1 means no record chosen; fetchRecordInfo returns at once while it is unchanged.
     */
    private long id = -1;
    /**
     * Handle of the current Ifly poll. It is cancelled on success, on reaching the limit, or
     * before a new poll is scheduled.
     */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * Number of poll attempts for the current Ifly task. textSummaryIfly resets it and each
     * getTaskResult tick increments it.
     */
    private int getTimes = 0;
    /**
     * Milliseconds from the end of one poll run to the start of the next, because the task is
     * scheduled with a fixed delay rather than a fixed rate.
     */
    public static final long TASK_RESULT_GET_PERIOD = 10000;
    private final ScheduledExecutorService executorService;
    /**
     * Full transcript from the database. It stays null until fetchRecordInfo's callback stores it,
     * and textSummary does nothing while it is empty.
     */
    private String originText;
    private String lang;
    private MutableLiveData<String> audioFilePathLiveData;
    /**
     * Set to true once a summary is loaded or generated; nothing shown here sets it back to false.
     */
    private boolean isSummary;

    public RecordSummaryViewModel() {
        // A single thread, so at most one polling run executes at a time.
        executorService = Executors.newSingleThreadScheduledExecutor();
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Scheduled executors by default drop periodic tasks on shutdown, so a poll still pending
        // stops here as well.
        executorService.shutdown();
    }

    /**
     * Each getter creates its LiveData on first use, so observers and the fetch callbacks share
     * the same instance.
     */
    public MutableLiveData<List<RecordPartListItem>> getRecordPartListLiveData() {
        if (recordPartListLiveData == null) {
            recordPartListLiveData = new MutableLiveData<>();
        }
        return recordPartListLiveData;
    }

    public MutableLiveData<String> getSummaryLiveData() {
        if (summaryLiveData == null) {
            summaryLiveData = new MutableLiveData<>();
        }
        return summaryLiveData;
    }

    public MutableLiveData<String> getRecordNameLiveData() {
        if (recordNameLiveData == null) {
            recordNameLiveData = new MutableLiveData<>();
        }
        return recordNameLiveData;
    }

    public MutableLiveData<String> getAudioFilePathLiveData() {
        if (audioFilePathLiveData == null) {
            audioFilePathLiveData = new MutableLiveData<>();
        }
        return audioFilePathLiveData;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The callback posts the title first, then stops at the first missing piece. A record with
     * empty or unparsable list data gets no segments, path, transcript or summary, and a later
     * textSummary returns silently.
     */
    public void fetchRecordInfo() {
        LogUtil.debug(TAG, "fetchRecordInfo id = " + id);
        if (id == -1) {
            return;
        }
        DatabaseManager.getInstance().getRecordInfo(id, result -> {
            getRecordNameLiveData().postValue(result.getTitle());
            String listData = result.getListData();
            if (StringUtil.isNullOrEmpty(listData)) {
                return;
            }

            List<RecordPartListItem> recordPartList = GsonUtil.fromJson(listData, new TypeToken<List<RecordPartListItem>>() {
            }.getType());
            if (recordPartList == null || recordPartList.isEmpty()) {
                return;
            }
            getRecordPartListLiveData().postValue(recordPartList);

            getAudioFilePathLiveData().postValue(result.getFilePath());

            // The transcript and language are stored only after the segment list parsed non-empty.
            originText = result.getTextData();
            lang = result.getLang();
            String summaryData = result.getSummaryData();
            if (StringUtil.isNullOrEmpty(summaryData)) {
                return;
            }
            // A summary already stored means the record counts as summarized before any new
            // request.
            isSummary = true;
            getSummaryLiveData().postValue(summaryData);
        });
    }

    public boolean isSummary() {
        return isSummary;
    }

    /**
     * With no transcript or no callback it returns without calling onStart, so the caller gets no
     * notice.
     */
    public void textSummary(SummaryCallback callback) {
        if (StringUtil.isNullOrEmpty(originText)) {
            return;
        }
        if (callback == null) {
            return;
        }
        //海外版本走gpt接口
        if (SettingsManager.getInstance().isOversea()) {
            textSummaryGpt(callback);
        } else {
            //国内版本走讯飞接口
            textSummaryIfly(callback);
        }

    }

    /**
     * Sends the whole transcript as one paragraph. If the request succeeds, it schedules polling
     * with the task id the server returns.
     */
    public void textSummaryIfly(SummaryCallback callback) {
        getTimes = 0;
        callback.onStart();
        List<ParagraphInfo> ws = new ArrayList<>();
        ParagraphInfo paragraphInfo = new ParagraphInfo();
        paragraphInfo.setWs(originText);
        ws.add(paragraphInfo);
        String lc;
        // "cn" and the six codes below pass through unchanged; any other value, null included,
        // becomes "en" (for example "de" → "en").
        if ("cn".equals(this.lang)) {
            lc = this.lang;
        }else if ("en".equals(this.lang) || "ko".equals(this.lang) || "ru".equals(this.lang) || "es".equals(this.lang) || "fr".equals(this.lang) || "ja".equals(this.lang)) {
            lc = this.lang;
        }else {
            lc = "en";
        }
        // On success, the response data is the task id that every later getTaskResult query uses.
        IflySolApi.create().textSummary(new IflyTextSummaryRequest(lc, ws)).enqueue(new Callback<IflySummaryResponse<String>>() {
            @Override
            public void onResponse(@NonNull Call<IflySummaryResponse<String>> call, @NonNull Response<IflySummaryResponse<String>> response) {
                if (!response.isSuccessful()) {
                    LogUtil.error(TAG, "textSummary response error");
                    callback.onFail("textSummary response error");
                    return;
                }
                IflySummaryResponse<String> ifTekResponse = response.body();
                if (ifTekResponse == null || ifTekResponse.getData() == null) {
                    LogUtil.error(TAG, "textSummary commonResponse error");
                    // Code 20003 is reported with the localized record_too_short text; every other
                    // failure here gets a fixed English message.
                    if (ifTekResponse != null && 20003 == ifTekResponse.getCode()) {
                        callback.onFail(ContextUtil.getAppContext().getString(R.string.record_too_short));
                    } else {
                        callback.onFail("textSummary commonResponse error");
                    }
                    return;
                }
                LogUtil.info(TAG, "textSummary response " + ifTekResponse);
                String data = ifTekResponse.getData();
                if (data == null) {
                    LogUtil.error(TAG, "textSummary data error");
                    callback.onFail("textSummary data error");
                    return;
                }

                // Same 5000 ms as the initial delay of the first poll below.
                callback.onEstimatedCost(5000);
                // Any earlier polling is cancelled first, so scheduledFuture always holds the only
                // running poll.
                cancelGetTaskScheduled();
                // The first query runs 5000 ms after scheduling, then each TASK_RESULT_GET_PERIOD
                // after the previous run ends.
                scheduledFuture = executorService.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        getTaskResult(data, callback);
                    }
                }, 5000, TASK_RESULT_GET_PERIOD, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onFailure(@NonNull Call<IflySummaryResponse<String>> call, @NonNull Throwable t) {
                LogUtil.error(TAG, "textSummary onFailure " + t.getMessage());
                callback.onFail("textSummary onFailure");
            }
        });
    }

    /**
     * One request with no polling, so the estimated cost is 0 and getTimes is left untouched.
     */
    public void textSummaryGpt(SummaryCallback callback) {
        callback.onStart();
        callback.onEstimatedCost(0);
        ChatCompletionsAzureRequestBody requestBody = getChatCompletionsAzureRequestBody();
        ChatGptAzureApi chatGptAzureApi = ChatGptAzureApi.create();
        Call<ChatGptCompletionsResponse> completionsResponseCall
                = chatGptAzureApi.chatCompletions("2024-02-15-preview", requestBody);
        completionsResponseCall.enqueue(new Callback<ChatGptCompletionsResponse>() {
            @Override
            public void onResponse(@NonNull Call<ChatGptCompletionsResponse> call, @NonNull Response<ChatGptCompletionsResponse> response) {
                if (response.isSuccessful()) {
                    ChatGptCompletionsResponse completionsResponse = response.body();
                    LogUtil.debug(TAG, "chatCompletions " + completionsResponse);
                    if (completionsResponse == null) {
                        LogUtil.error(TAG, "chatCompletions response error");
                        callback.onFail("chatCompletions response error");
                        return;
                    }
                    List<ChatGptCompletionsResponse.Choices> choices = completionsResponse.getChoices();
                    if (choices == null || choices.isEmpty()) {
                        LogUtil.error(TAG, "chatCompletions choices error");
                        callback.onFail("chatCompletions choices error");
                        return;
                    }
                    // Only the first choice is read; any others are ignored.
                    ChatGptCompletionsResponse.Choices choices0 = choices.get(0);
                    ChatGptMessages message = choices0.getMessage();
                    if (message == null) {
                        LogUtil.error(TAG, "chatCompletions messages error");
                        callback.onFail("chatCompletions messages error");
                        return;
                    }

                    String content = message.getContent();
                    LogUtil.debug(TAG, "content " + content);
                    if (!StringUtil.isNullOrEmpty(content)) {
                        isSummary = true;
                        getSummaryLiveData().postValue(content);
                        DatabaseManager.getInstance().saveRecordInfoSummary(id, content);
                        callback.onSuccess();
                        // This also stops any Ifly poll still scheduled from an earlier request.
                        cancelGetTaskScheduled();
                    }
                } else {
                    LogUtil.error(TAG, "response failed");
                    callback.onFail("response failed");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChatGptCompletionsResponse> call, @NonNull Throwable t) {
                LogUtil.error(TAG, "textSummaryGpt onFailure " + t.getMessage());
                callback.onFail("textSummaryGpt onFailure");
            }
        });

    }

    /**
     * Builds a two-message conversation: a system role line, then a user prompt with the full
     * transcript appended directly after the colon.
     */
    private ChatCompletionsAzureRequestBody getChatCompletionsAzureRequestBody() {
        List<ChatGptMessages> messages = new ArrayList<>();
        ChatGptMessages result = new ChatGptMessages("system", "You are a master of summarization");
        ChatGptMessages user = new ChatGptMessages("user", "To summarize the following:" + originText);
        messages.add(result);
        messages.add(user);
        ChatCompletionsAzureRequestBody requestBody = new ChatCompletionsAzureRequestBody();
        requestBody.setMessages(messages);
        return requestBody;
    }

    /**
     * Runs on the executor thread at each tick. An unsuccessful response, missing or unparsable
     * data, a nonzero code, or a network failure only returns, leaving the schedule to retry. Only
     * passing the attempt limit reports failure to the callback.
     */
    private void getTaskResult(String taskId, SummaryCallback callback) {
        if (callback == null) {
            return;
        }
        if (getTimes > MAX_TEST_TIMES) {
            callback.onFail("MAX_TEST_TIMES");
            cancelGetTaskScheduled();
            return;
        }
        getTimes++;
        IflySolApi.create().getTextSummaryResult(taskId).enqueue(new Callback<IflySummaryResponse<String>>() {
            @Override
            public void onResponse(@NonNull Call<IflySummaryResponse<String>> call, @NonNull Response<IflySummaryResponse<String>> response) {
                if (!response.isSuccessful()) {
                    LogUtil.error(TAG, "getTaskResult response error");
                    return;
                }
                IflySummaryResponse<String> iflySummaryResponse = response.body();
                if (iflySummaryResponse == null || iflySummaryResponse.getData() == null) {
                    LogUtil.error(TAG, "getTaskResult iflySummaryResponse error");
                    return;
                }

                String data = iflySummaryResponse.getData();
                if (data == null || StringUtil.isNullOrEmpty(data)) {
                    LogUtil.error(TAG, "getTaskResult data error");
                    return;
                }
                LogUtil.info(TAG, "getTaskResult response " + iflySummaryResponse);

                SummaryTaskData summaryTaskData = GsonUtil.fromJson(data, SummaryTaskData.class);
                // A nonzero response code is treated like a task not yet finished: no callback,
                // just wait for the next tick.
                if (summaryTaskData == null || summaryTaskData.getTaskResult() == null || summaryTaskData.getTaskInfo() == null || iflySummaryResponse.getCode() != 0) {
                    return;
                }

                String summary = summaryTaskData.getTaskResult().getFullTextSummary();
                if (!StringUtil.isNullOrEmpty(summary)) {
                    isSummary = true;
                    getSummaryLiveData().postValue(summary);
                    DatabaseManager.getInstance().saveRecordInfoSummary(id, summary);
                    callback.onSuccess();
                    // Cancelling stops further ticks, so success is reported at most once per
                    // poll.
                    cancelGetTaskScheduled();
                }
            }

            @Override
            public void onFailure(@NonNull Call<IflySummaryResponse<String>> call, @NonNull Throwable t) {
                LogUtil.error(TAG, "getTaskResult onFailure " + t.getMessage());
            }
        });
    }

    /**
     * cancel(true) may interrupt a run in progress. The future is not cleared, and cancelling one
     * that is already done has no effect.
     */
    private void cancelGetTaskScheduled() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
    }

    /**
     * Only writes the new name to the database under the current id; recordNameLiveData is not
     * updated.
     */
    public void editRecordName(String name) {
        if (StringUtil.isNullOrEmpty(name)) {
            return;
        }
        DatabaseManager.getInstance().saveRecordInfoName(id, name);
    }

    /**
     * Looks the record up first to get its audio path, then removes the row by the entity's id and
     * deletes the file. File deletion does not wait for the removal result.
     */
    public void deleteRecord() {
        DatabaseManager.getInstance().getRecordInfo(id, result -> {
            if (result == null) {
                return;
            }
            DatabaseManager.getInstance().removeRecordInfo(result.getId(), aBoolean -> {
                LogUtil.debug(TAG, "deleteRecord result " + aBoolean);
            });
            FileUtil.deleteFile(result.getFilePath());
        });
    }

    /**
     * Call order is onStart, then onEstimatedCost (5000 for Ifly, 0 for GPT), then onSuccess or
     * onFail. The Ifly path calls onEstimatedCost only after the task was accepted.
     */
    public interface SummaryCallback {
        void onSuccess();

        void onFail(String msg);

        void onStart();

        void onEstimatedCost(int time);
    }

    /**
     * Null until fetchRecordInfo has loaded a record with segment data.
     */
    public String getOriginText() {
        return originText;
    }
}
