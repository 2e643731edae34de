/*
 * Loads one saved call transcription by id and exposes its title, conversation parts, audio path
 * and any stored summary through lazily created LiveData. It also produces a new summary on
 * demand. fetchRecordInfo must run after setId and must find a non-empty part list, because it is
 * what fills originText and langOur, which textSummary depends on. textSummary takes the GPT
 * chat-completions route in overseas mode and the Ifly route otherwise; the Ifly route submits a
 * task and then polls for its result on a single-thread scheduler. Both routes post the finished
 * summary, save it under the same id and report through SummaryCallback.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.R;
import com.selviro.ai.api.ChatGptAzureApi;
import com.selviro.ai.api.IflySolApi;
import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.ChatListItem;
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

public class CallTransSummaryViewModel extends ViewModel {
    private static final String TAG = "CallTransSummaryViewModel";
    /**
     * -1 means no record has been chosen, and fetchRecordInfo does nothing until setId replaces
     * it. The other database calls pass the value on as it is.
     */
    private long id = -1;
    private MutableLiveData<List<ChatListItem>> recordPartListLiveData;
    private MutableLiveData<String> summaryLiveData;
    private MutableLiveData<String> recordNameLiveData;
    private MutableLiveData<String> audioFilePathLiveData;

    /**
     * Fixed delay in milliseconds between the end of one poll run and the start of the next. Each
     * run only enqueues a request, so after the first poll at 5 s the later polls start about
     * every 10 s.
     */
    public static final long TASK_RESULT_GET_PERIOD = 10000;
    /**
     * Poll counter for the current Ifly task. It is reset when a new task is submitted and is read
     * and increased on the scheduler thread.
     */
    private int getTimes = 0;
    /**
     * A poll is sent only while getTimes is at most this value, so up to 11 result requests go out
     * and the 12th run reports failure.
     */
    private static final int MAX_TEST_TIMES = 10;
    /**
     * Set once a summary exists, either loaded from the database or just produced. Nothing here
     * sets it back to false.
     */
    private boolean isSummary;
    private String langOur;
    private String originText;

    /**
     * Only the latest polling schedule is kept here. Starting a second Ifly summary cancels the
     * earlier schedule before storing the newer one.
     */
    private ScheduledFuture<?> scheduledFuture;
    /**
     * With a single thread, poll runs never overlap one another.
     */
    private final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops new schedules; with the executor's default policy, periodic runs already scheduled
        // are not carried out after shutdown.
        executorService.shutdown();
    }

    /**
     * Each getter creates its LiveData on first call and returns that same instance afterwards, so
     * observers and postValue calls share one object.
     */
    public MutableLiveData<List<ChatListItem>> getRecordPartListLiveData() {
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
     * Reads the record asynchronously and posts its fields, returning early at several points. An
     * empty or unparsable part list stops before the audio path, originText and langOur are set. A
     * missing summary leaves isSummary false and summaryLiveData unposted.
     */
    public void fetchRecordInfo() {
        LogUtil.debug(TAG, "fetchRecordInfo id = " + id);

        if (id == -1) return;

        DatabaseManager.getInstance().getCallTransInfo(id, recordInfo -> {
            LogUtil.debug(TAG, "fetchRecordInfo data = " + recordInfo);
            // The title is posted before any check, so it is shown even for a record that has no
            // parts.
            getRecordNameLiveData().postValue(recordInfo.getTitle());

            String listDataJson = recordInfo.getListData();
            if (StringUtil.isNullOrEmpty(listDataJson)) return;

            // Parts are stored as the JSON of a ChatListItem list; the TypeToken keeps the generic
            // element type for Gson.
            List<ChatListItem> parts = GsonUtil.fromJson(listDataJson, new TypeToken<List<ChatListItem>>() {
            }.getType());
            if (parts == null || parts.isEmpty()) return;
            getRecordPartListLiveData().postValue(parts);
            getAudioFilePathLiveData().postValue(recordInfo.getFilePath());

            originText = recordInfo.getTextData();
            langOur = recordInfo.getLangOur();

            String summaryData = recordInfo.getSummaryData();
            if (StringUtil.isNullOrEmpty(summaryData)) return;

            isSummary = true;
            getSummaryLiveData().postValue(summaryData);
        });
    }

    public boolean isSummary() {
        return isSummary;
    }

    /**
     * With no text or no callback it returns without calling even onStart, so the caller gets no
     * reply at all.
     */
    public void textSummary(SummaryCallback summaryCallback) {
        if (StringUtil.isNullOrEmpty(originText) || summaryCallback == null) {
            return;
        }
        if (SettingsManager.getInstance().isOversea()) {
            textSummaryGpt(summaryCallback);
        } else {
            textSummaryIfly(summaryCallback);
        }
    }

    public void textSummaryIfly(SummaryCallback summaryCallback) {
        // Reset before the request so that a new task gets the full poll allowance.
        getTimes = 0;
        summaryCallback.onStart();

        List<ParagraphInfo> paragraphInfos = new ArrayList<>();
        ParagraphInfo paragraphInfo = new ParagraphInfo();
        paragraphInfo.setWs(originText);
        paragraphInfos.add(paragraphInfo);

        // Unsupported languages fall back to English
        String type = "cn".equals(langOur) || "en".equals(langOur) || "ko".equals(langOur) || "ru".equals(langOur)
                || "es".equals(langOur) || "fr".equals(langOur) || "ja".equals(langOur) ? langOur : "en";
        // type is langOur only when it is one of the seven listed codes; for example "de" or null
        // becomes "en".
        IflyTextSummaryRequest textSummaryRequest = new IflyTextSummaryRequest(type, paragraphInfos);

        IflySolApi.create().textSummary(textSummaryRequest).enqueue(new Callback<IflySummaryResponse<String>>() {
            @Override
            public void onResponse(Call<IflySummaryResponse<String>> call,
                                   Response<IflySummaryResponse<String>> response) {
                if (!response.isSuccessful()) {
                    LogUtil.error(TAG, "textSummary response error");
                    summaryCallback.onFail("textSummary response error");
                    return;
                }

                IflySummaryResponse<String> iflySummaryResponse = response.body();
                // A body with null data ends the attempt. Code 20003 in such a body is shown as
                // the record_too_short string resource, and every other case gets a fixed message.
                if (iflySummaryResponse == null || iflySummaryResponse.getData() == null) {
                    LogUtil.error(TAG, "textSummary commonResponse error");
                    if (iflySummaryResponse != null && 20003 == iflySummaryResponse.getCode()) {
                        summaryCallback.onFail(ContextUtil.getAppContext().getString(R.string.record_too_short));
                    } else {
                        summaryCallback.onFail("textSummary commonResponse error");
                    }
                    return;
                }

                LogUtil.info(TAG, "textSummary response " + iflySummaryResponse);

                String data = iflySummaryResponse.getData();
                if (data == null) {
                    LogUtil.error(TAG, "textSummary data error");
                    summaryCallback.onFail("textSummary data error");
                    return;
                }

                // data holds the task id. The estimate passed here equals the 5000 ms delay before
                // the first poll.
                summaryCallback.onEstimatedCost(5000);

                // Poll the summary task result until it is ready
                cancelGetTaskScheduled();
                // Any earlier polling is cancelled first, so the previous task stops being polled
                // and the new future replaces the stored one. Polling then ends on success, at the
                // poll limit, or when the executor shuts down.
                scheduledFuture = executorService.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        // The task id and callback are captured, so every run polls the same task
                        // and reports to the same caller.
                        getTaskResult(data, summaryCallback);
                    }
                }, 5000, TASK_RESULT_GET_PERIOD, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onFailure(Call<IflySummaryResponse<String>> call, Throwable t) {
                LogUtil.error(TAG, "textSummary onFailure " + t.getMessage());
                summaryCallback.onFail("textSummary onFailure");
            }
        });
    }

    /**
     * The whole summary comes from one chat-completions call, so the estimate is 0 and no polling
     * is scheduled.
     */
    public void textSummaryGpt(SummaryCallback summaryCallback) {
        summaryCallback.onStart();
        summaryCallback.onEstimatedCost(0);

        ChatCompletionsAzureRequestBody body = getChatCompletionsAzureRequestBody();

        ChatGptAzureApi.create().chatCompletions("2024-02-15-preview", body)
                .enqueue(new Callback<ChatGptCompletionsResponse>() {
                    @Override
                    public void onResponse(Call<ChatGptCompletionsResponse> call,
                                           Response<ChatGptCompletionsResponse> response) {
                        if (response.isSuccessful()) {
                            ChatGptCompletionsResponse chatRes = response.body();
                            LogUtil.debug(TAG, "chatCompletions " + chatRes);
                            if (chatRes == null) {
                                LogUtil.error(TAG, "chatCompletions response error");
                                summaryCallback.onFail("chatCompletions response error");
                                return;
                            }

                            List<ChatGptCompletionsResponse.Choices> choices = chatRes.getChoices();
                            if (choices == null || choices.isEmpty()) {
                                LogUtil.error(TAG, "chatCompletions choices error");
                                summaryCallback.onFail("chatCompletions choices error");
                                return;
                            }

                            // Only the first choice is used.
                            ChatGptMessages messages = choices.get(0).getMessage();
                            if (messages == null) {
                                LogUtil.error(TAG, "chatCompletions messages error");
                                summaryCallback.onFail("chatCompletions messages error");
                                return;
                            }

                            String content = messages.getContent();
                            LogUtil.debug(TAG, "content " + content);

                            // A successful reply with empty content posts nothing and calls
                            // neither onSuccess nor onFail.
                            if (!StringUtil.isNullOrEmpty(content)) {
                                isSummary = true;
                                getSummaryLiveData().postValue(content);

                                DatabaseManager.getInstance().saveCallTransInfoSummary(id, content);

                                summaryCallback.onSuccess();

                                // This also stops any Ifly polling still scheduled from an earlier
                                // request.
                                cancelGetTaskScheduled();
                            }
                        } else {
                            LogUtil.error(TAG, "response failed");
                            summaryCallback.onFail("response failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ChatGptCompletionsResponse> call, Throwable t) {
                        LogUtil.error(TAG, "textSummaryGpt onFailure " + t.getMessage());
                        summaryCallback.onFail("textSummaryGpt onFailure");
                    }
                });
    }

    /**
     * Builds a two-message prompt: a fixed system message and a user message that puts a fixed
     * prefix before the stored text. Only the messages are set on the body.
     */
    private ChatCompletionsAzureRequestBody getChatCompletionsAzureRequestBody() {
        List<ChatGptMessages> messagesList = new ArrayList<>();
        ChatGptMessages messages1 = new ChatGptMessages("system", "You are a master of summarization");
        ChatGptMessages messages2 = new ChatGptMessages("user", "To summarize the following:" + originText);
        messagesList.add(messages1);
        messagesList.add(messages2);

        ChatCompletionsAzureRequestBody body = new ChatCompletionsAzureRequestBody();
        body.setMessages(messagesList);

        return body;
    }

    /**
     * Runs on the scheduler thread once per tick. Failed, empty or unfinished replies only log or
     * return, and the next tick tries again. When no summary arrives, it is the tick count and not
     * any reply that ends the attempt.
     */
    private void getTaskResult(String taskId, SummaryCallback summaryCallback) {
        if (summaryCallback == null) {
            return;
        }

        // With the limit at 10, runs with getTimes 0 through 10 send requests, and the run that
        // finds 11 fails. That happens about 115 s after the task was accepted: 5 s plus 11 × 10
        // s.
        if (getTimes > MAX_TEST_TIMES) {
            summaryCallback.onFail("MAX_TEST_TIMES");
            cancelGetTaskScheduled();
            return;
        }

        getTimes++;

        IflySolApi.create().getTextSummaryResult(taskId).enqueue(new Callback<IflySummaryResponse<String>>() {
            @Override
            public void onResponse(Call<IflySummaryResponse<String>> call,
                                   Response<IflySummaryResponse<String>> response) {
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
                // A result is taken only when the JSON parses, both the task result and the task
                // info exist, and the response code is 0. Otherwise the task counts as unfinished.
                if (summaryTaskData == null || summaryTaskData.getTaskResult() == null
                        || summaryTaskData.getTaskInfo() == null || iflySummaryResponse.getCode() != 0) {
                    return;
                }

                String result = summaryTaskData.getTaskResult().getFullTextSummary();
                // An empty full-text summary also counts as unfinished, so polling goes on.
                if (!StringUtil.isNullOrEmpty(result)) {
                    isSummary = true;
                    getSummaryLiveData().postValue(result);

                    // Saving before onSuccess means the stored record already holds the summary
                    // when the caller reacts.
                    DatabaseManager.getInstance().saveCallTransInfoSummary(id, result);

                    summaryCallback.onSuccess();

                    cancelGetTaskScheduled();
                }
            }

            @Override
            public void onFailure(Call<IflySummaryResponse<String>> call, Throwable t) {
                LogUtil.error(TAG, "getTaskResult onFailure " + t.getMessage());
            }
        });
    }

    /**
     * cancel(true) stops future runs and interrupts a run in progress. The stored future is kept,
     * and cancelling it again has no effect.
     */
    private void cancelGetTaskScheduled() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
    }

    public void editRecordName(String name) {
        if (StringUtil.isNullOrEmpty(name)) return;
        DatabaseManager.getInstance().saveCallTransInfoName(id, name);
    }

    /**
     * Looks the record up again instead of using the cached fields. It then removes the record by
     * the entity's own id and deletes its audio file without waiting for the database result.
     */
    public void deleteRecord() {
        DatabaseManager.getInstance().getCallTransInfo(id, recordInfo -> {
            if (recordInfo == null) return;
            DatabaseManager.getInstance().removeCallTransInfo(recordInfo.getId(), result ->
                    LogUtil.debug(TAG, "deleteRecord result " + result));
            FileUtil.deleteFile(recordInfo.getFilePath());
        });
    }

    public String getOriginText() {
        return originText;
    }

    /**
     * onStart is called first on both summary routes. onEstimatedCost follows, at once with 0 on
     * the GPT route and with 5000 on the Ifly route only after the task is accepted. The outcome
     * then comes through onSuccess or onFail.
     */
    public interface SummaryCallback {
        void onSuccess();

        void onFail(String errMsg);

        void onStart();

        void onEstimatedCost(int estimatedCost);
    }


}
