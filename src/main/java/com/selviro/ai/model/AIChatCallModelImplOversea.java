/*
 * Runs a spoken conversation with an AI assistant. It starts and binds an audio recording service
 * and streams its microphone data into a SparkChain real-time speech recognizer. Each final
 * recognized utterance, plus the last three chat entries, goes to an Azure chat-completions call,
 * and the reply is spoken through TTSManager. The flags isAiCall, isRTASRRunning and isLLMWorking
 * are shared by the service, recognizer and HTTP callbacks and gate each stage. startAICall must
 * come first, with recognition starting 500 ms later; stopAICall or onClean tears everything down.
 */
package com.selviro.ai.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.iflytek.sparkchain.core.asr.RegionType;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.api.ChatGptAzureApi;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.constant.State;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.StateInfo;
import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.service.AudioRecordService;
import com.selviro.ai.util.AudioUtil;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.HandlerUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AIChatCallModelImplOversea implements AIChatCallModel {
    private static final String TAG = "AIChatCallModelImpl";
    private AIChatCallModel.IDataCallback<ErrorMsg> errorListener;
    private RTASR mRTASR;
    /**
     * Set by startAICall and cleared by stopAICall, a recognizer end (status 3) or a recognizer
     * error; it blocks a second start and must be true for recognized text to reach the LLM.
     */
    private volatile boolean isAiCall = false;
    /**
     * True only after RTASR.start returned 0; audio is written to the recognizer only while it is
     * set.
     */
    private volatile boolean isRTASRRunning = false;
    /**
     * In-memory transcript of this instance (role 0 user, 1 AI); its last three entries become the
     * LLM context.
     */
    private final List<AIChatListItem> aiChatList = new ArrayList<>();
    private AIChatCallModel.IDataCallback<List<AIChatListItem>> chatListListener;//Chat 消息回调
    private AIChatCallModel.IDataCallback<StateInfo> stateListener;
    private AIChatCallModel.IDataCallback<Boolean> muteListener;
    /**
     * Replies are spoken and added to the transcript only while this is true.
     */
    private boolean isEnablePlay = true;
    /**
     * While set, microphone audio is not sent to the recognizer and startChat refuses a new
     * request.
     */
    private boolean isLLMWorking = false; // LLM请求进行中标志
    /**
     * Used both as the recognizer language key and as the TTS language.
     */
    private String spokenManLanguage = "cn";
    private AudioRecordService audioRecordService;
    private final Context appContext;
    private boolean isAudioServiceBound = false;
    /**
     * The in-flight request that stopLLM cancels; callbacks of a cancelled call leave this field
     * alone because it may already hold a newer call.
     */
    private Call<ChatGptCompletionsResponse> currentCall;



    @Override
    public void onClean() {
        // 停止LLM请求，防止资源泄漏
        stopLLM();

        // Unbinding comes before stopService because a service bound with BIND_AUTO_CREATE is not
        // destroyed while a binding remains.
        if (isAudioServiceBound) {
            appContext.unbindService(audioServiceConnection);
            isAudioServiceBound = false;
        }
        Intent intent = new Intent(appContext, AudioRecordService.class);
        appContext.stopService(intent);
        TTSManager.getInstance().stopTTS();
        stopASR();
    }

    private void stopLLM() {
        // 取消当前的LLM调用
        if (currentCall != null && !currentCall.isCanceled()) {
            // Retrofit then reports the call through onFailure with isCanceled true, which returns
            // early, so the busy flag has to be reset here.
            currentCall.cancel();
            LogUtil.debug(TAG, "Cancelled current LLM call");
        }
        // 重置LLM工作状态
        isLLMWorking = false;
    }

    @Override
    public void setErrorListener(AIChatCallModel.IDataCallback<ErrorMsg> errorListener) {
        this.errorListener = errorListener;
    }

    public AIChatCallModelImplOversea() {
        this.appContext = ContextUtil.getAppContext();
    }

    @Override
    public void startAICall() {
        LogUtil.debug(TAG, "startAICall");
        // A second start while a call is active only logs and returns.
        if (isAiCall) {
            LogUtil.error(TAG, "startAICall isAiCall:" + isAiCall);
            return;
        }

        isAiCall = true;

        // 停止其他应用的音乐播放
        AudioUtil.stopMusic(appContext);

        startAudioService();
    }

    private void startAudioService() {
        // 启动音频录制服务
        Intent intent = new Intent(appContext, AudioRecordService.class);
        // Starting the service keeps it alive independent of the binding, while the binding gives
        // direct access to it through audioServiceConnection.
        appContext.startService(intent);
        appContext.bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);

        // 延迟开始ASR，确保音频服务先启动
        HandlerUtil.getInstance().runDelayTaskOnMainThread(this::starASR, 500);
    }

    private final ServiceConnection audioServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service to run in this process and return its LocalBinder.
            AudioRecordService.LocalBinder binder = (AudioRecordService.LocalBinder) service;
            audioRecordService = binder.getService();
            isAudioServiceBound = true;

            // 设置音频服务监听器
            audioRecordService.setOnAudioServiceListener(new AudioRecordService.OnAudioServiceListener() {
                @Override
                public void onAudioData(byte[] data, int size) {
                    // 将音频数据发送给ASR
                    if (isRTASRRunning && mRTASR != null && !isLLMWorking) {
                        mRTASR.write(data);
                    }
                }

                @Override
                public void onDecibelReport(double db) {
                }

                @Override
                public void onServiceStateChanged(boolean isRecording, boolean isMuted) {
                    // 更新UI状态
                    LogUtil.debug(TAG, "onServiceStateChanged: isRecording=" + isRecording + ", isMuted=" + isMuted);
                    notifyMuteState(isMuted);
                    // When the service reports that recording stopped, the whole call is ended.
                    if (!isRecording) {
                        notifyStateInfo(new StateInfo(State.STOPPED));
                        stopAICall();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.debug(TAG, "onServiceDisconnected");
            // Only the bound flag is cleared; audioRecordService keeps the old reference and
            // isAiCall is not reset.
            isAudioServiceBound = false;
            notifyStateInfo(new StateInfo(State.STOPPED));
        }
    };

    private void starASR() {
        // Guards against a second recognizer session; otherwise a new RTASR instance replaces the
        // old one.
        if (isRTASRRunning) {
            return;
        }
        mRTASR = new RTASR(null, RegionType.EU_TYPE);
        mRTASR.registerCallbacks(new RTASRCallbacks() {
            @Override
            public void onResult(RTASR.RtAsrResult result, Object usrTag) {
                LogUtil.debug(TAG, "-----------------------------------");
                LogUtil.debug(TAG, "data:" + result.getData());
                LogUtil.debug(TAG, "RawResult:" + result.getRawResult());
                LogUtil.debug(TAG, "data status:" + result.getStatus());
                LogUtil.debug(TAG, "src:" + result.getTransResult().getSrc());
                LogUtil.debug(TAG, "dst:" + result.getTransResult().getDst());
                LogUtil.debug(TAG, "transstatus:" + result.getTransResult().getStatus());
                LogUtil.debug(TAG, "sid:" + result.getSid());
                LogUtil.debug(TAG, "tag:" + usrTag);
                LogUtil.debug(TAG, "-----------------------------------");

                int status = result.getStatus();
                String data = result.getData();
                // A status 2 result with text, while not muted, starts a turn. TTS and any pending
                // request are stopped first, so the isLLMWorking guard in startChat does not
                // reject the new request. startLLM builds the request from aiChatList before the
                // utterance is added, so it appears only once, as the final user message.
                if (status == 2 && isAiCall && !StringUtil.isNullOrEmpty(data) && !isMuted()) {
                    TTSManager.getInstance().stopTTS();
                    stopLLM();
                    String toLLMContent = StringUtil.removeLeadingPunctuationAndSpaces(data);
                    startLLM(toLLMContent);
                    // 角色 0：用户
                    addChatMsg(0, toLLMContent);
                }
                // Status 3 ends the session: the flags are cleared, but recording is not stopped
                // and no state is reported.
                if (status == 3) {
                    isAiCall = false;
                    isRTASRRunning = false;
                    LogUtil.info(TAG, "isEnd");
                }
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(RTASR.RtAsrError error, Object usrTag) {
                LogUtil.debug(TAG, "errorcode:" + error.getCode());
                LogUtil.debug(TAG, "errortag:" + usrTag);
                // A recognizer error clears the flags, reports the error code and STOPPED, and
                // then runs the same teardown as stopAICall.
                isAiCall = false;
                isRTASRRunning = false;
                notifyErrorMsg(new ErrorMsg(TAG, error.getCode(), "asr error"));
                notifyStateInfo(new StateInfo(State.STOPPED));
                stopAICall();
            }
        });

        // This language is replaced below when spokenManLanguage has an entry in the RTASR
        // language list.
        mRTASR.lang(spokenManLanguage);

        LogUtil.info(TAG, "spokenManLanguage = " + spokenManLanguage);
        LanguageListItem languageListItem = LanguageConstant.getLanguageListItem(spokenManLanguage, LanguageConstant.getRtasrLanguageList());
        if (languageListItem == null) {
            // Without such an entry, recognition is not started, isAiCall stays true and no state
            // is reported.
            return;
        }
        mRTASR.lang(languageListItem.getLanguage());
        mRTASR.OstAccent(languageListItem.getAccent());
        mRTASR.OstDomain(languageListItem.getDomain());
        mRTASR.OstDwa("wpgs");

        mRTASR.vadMdn(2);

        int start = mRTASR.start("AIChatCallModelImpl");
        LogUtil.debug(TAG, "mRTASR.start ret:" + start);
        // Only a return of 0 counts as started; RUNNING is reported and recording begins when the
        // service is already bound.
        if (start == 0) {
            isRTASRRunning = true;

            notifyStateInfo(new StateInfo(State.RUNNING));

            if (isAudioServiceBound && audioRecordService != null) {
                audioRecordService.startRecording();
            }
        } else {
            isRTASRRunning = false;
        }
    }

    private boolean isMuted() {
        // Reports false while the service is not bound, so recognized text is then always treated
        // as unmuted.
        boolean isMuted = false;
        if (isAudioServiceBound && audioRecordService != null) {
            isMuted = audioRecordService.isMuted();
        }
        return isMuted;
    }

    private void stopASR() {
        if (mRTASR != null) {
            mRTASR.stop();
        }
        // Cleared even when mRTASR is null, so starASR can create a fresh session next time.
        isRTASRRunning = false;
    }

    private void startLLM(String toLLMContent) {
        startChat(toLLMContent);
    }

    private void startChat(String toLLMContent) {
        // At most one request is in flight; the flag is set before enqueue and cleared by every
        // non-cancelled callback path.
        if (isLLMWorking) {
            LogUtil.error(TAG, "session not finished");
            return;
        }
        isLLMWorking = true;

        ChatCompletionsAzureRequestBody chatCompletionsRequestBody = getChatCompletionsAzureRequestBody(toLLMContent);
        // Overwrites currentCall, so a later stopLLM cancels only this newest request.
        currentCall = ChatGptAzureApi.create().chatCompletions("2024-02-15-preview",chatCompletionsRequestBody);
        currentCall.enqueue(new Callback<ChatGptCompletionsResponse>() {
            @Override
            public void onResponse(Call<ChatGptCompletionsResponse> call, Response<ChatGptCompletionsResponse> response) {
                // A cancelled call may still deliver its response; it must not play TTS or clear
                // currentCall or the busy flag, which may already belong to the newer request.
                if (call.isCanceled()) {
                    LogUtil.debug(TAG, "LLM call was cancelled");
                    return;
                }
                if (response.isSuccessful()) {
                    ChatGptCompletionsResponse chatResponse = response.body();
                    LogUtil.debug(TAG, "startChat " + chatResponse);
                    // 处理成功的回答
                    if (chatResponse == null) {
                        LogUtil.error(TAG, "startChat response error");
                        isLLMWorking = false;
                        return;
                    }
                    List<ChatGptCompletionsResponse.Choices> choices = chatResponse.getChoices();
                    if (choices == null || choices.isEmpty()) {
                        LogUtil.error(TAG, "startChat choices error");
                        isLLMWorking = false;
                        return;
                    }

                    ChatGptMessages messages = choices.get(0).getMessage();
                    if (messages == null) {
                        LogUtil.error(TAG, "startChat messages error");
                        isLLMWorking = false;
                        return;
                    }
                    String preContent = messages.getContent();
                    LogUtil.debug(TAG, "startChat content " + preContent);
                    // An empty reply, or playback turned off, still completes the request but adds
                    // nothing to the transcript.
                    if (!StringUtil.isNullOrEmpty(preContent) && isEnablePlay) {
                        TTSManager.getInstance().playTTS(TAG, preContent, spokenManLanguage);
                        // 角色 1：AI
                        addChatMsg(1, preContent);
                    }
                } else {
                    // 处理响应错误
                    LogUtil.error(TAG, "startChat response failed");
                }
                isLLMWorking = false;
                currentCall = null; // 清理引用
            }

            @Override
            public void onFailure(Call<ChatGptCompletionsResponse> call, Throwable t) {
                // Cancellation ends here through onFailure; stopLLM already reset the flag, and
                // currentCall may already hold the newer request, so state is left untouched.
                if (call.isCanceled()) {
                    LogUtil.debug(TAG, "LLM call was cancelled");
                    return;
                } else {
                    // 处理请求失败
                    LogUtil.error(TAG, "startChat onFailure " + t.getMessage());
                }
                isLLMWorking = false;
                currentCall = null; // 清理引用
            }
        });
    }

    @Override
    public void stopAICall() {
        LogUtil.debug(TAG, "stopAICall");
        stopASR();
        stopLLM();
        if (isAudioServiceBound && audioRecordService != null) {
            audioRecordService.stopRecording();
        }
        isAiCall = false;
    }

    @Override
    public void mute() {
        // Precondition: the service connection must have completed, since audioRecordService is
        // null until onServiceConnected.
        audioRecordService.muteRecording();
    }

    @Override
    public void unMute() {
        audioRecordService.unMuteRecording();
    }

    @Override
    public void setMuteStateListener(AIChatCallModel.IDataCallback<Boolean> iDataCallback) {
        this.muteListener = iDataCallback;
    }

    @Override
    public void setStateListener(AIChatCallModel.IDataCallback<StateInfo> iDataCallback) {
        this.stateListener = iDataCallback;
    }

    @Override
    public void setChatMsgListener(AIChatCallModel.IDataCallback<List<AIChatListItem>> chatMsgListener) {
        this.chatListListener = chatMsgListener;
    }

    @Override
    public void saveAICallList() {
        // Merges this session into the cached list: an empty cache starts a new list, and all of
        // aiChatList is appended. Calling it twice in one session stores the same entries twice.
        String cacheJson = SpUtil.getInstance().getString("ai_chat_cache", "");
        List<AIChatListItem> fullList = new ArrayList<>();
        if (!TextUtils.isEmpty(cacheJson)) {
            fullList = GsonUtil.fromJson(cacheJson, new TypeToken<List<AIChatListItem>>() {}.getType());
        }
        fullList.addAll(aiChatList);
        String json = GsonUtil.toJson(fullList, new TypeToken<List<AIChatListItem>>() {}.getType());
        SpUtil.getInstance().putString("ai_chat_cache", json);
    }

    private void notifyErrorMsg(ErrorMsg errorMsg) {
        if (errorListener != null) {
            errorListener.onResult(errorMsg);
        }
    }

    private void notifyStateInfo(StateInfo stateInfo) {
        if (stateListener != null) {
            stateListener.onResult(stateInfo);
        }
    }

    private void notifyChatList(List<AIChatListItem> data) {
        if (data == null) {
            return;
        }
        if (chatListListener == null) {
            return;
        }
        chatListListener.onResult(data);
    }

    private void addChatMsg(int role, String ttsText) {
        // Each entry gets a random UUID as its id; the listener receives the live aiChatList
        // itself, not a copy.
        AIChatListItem aiChatListItem = new AIChatListItem(UUID.randomUUID().toString(), role, ttsText);
        aiChatList.add(aiChatListItem);
        notifyChatList(aiChatList);
    }

    private void notifyMuteState(boolean isMute) {
        if (muteListener != null) {
            muteListener.onResult(isMute);
        }
    }

    /**
     * The message order is system prompt, up to three history entries, then the new user content.
     * Any role other than 0 is sent as assistant.
     */
    private ChatCompletionsAzureRequestBody getChatCompletionsAzureRequestBody(String content) {
        List<ChatGptMessages> messagesList = new ArrayList<>();
        ChatGptMessages systemChatGptMessages = new ChatGptMessages("system", "You are a assistant.");
        ChatGptMessages userChatGptMessages = new ChatGptMessages("user", content);

        messagesList.add(systemChatGptMessages);


        // 只取最近3条消息作为对话上下文
        int MAX_CONTEXT_SIZE = 3;
        int totalSize = aiChatList.size();
        // Example: with 5 entries, startIndex is 5 - 3 = 2, so entries 2 to 4 are sent; with 2
        // entries, max(0, -1) gives 0 and both are sent.
        int startIndex = Math.max(0, totalSize - MAX_CONTEXT_SIZE);
        for (int i = startIndex; i < totalSize; i++) {
            AIChatListItem item = aiChatList.get(i);
            if (item.getRole() == 0) {
                messagesList.add(new ChatGptMessages("user", item.getMsg()));
            } else {
                messagesList.add(new ChatGptMessages("assistant", item.getMsg()));
            }
        }

        messagesList.add(userChatGptMessages);
        ChatCompletionsAzureRequestBody requestBody = new ChatCompletionsAzureRequestBody();
        requestBody.setMessages(messagesList);
        return requestBody;
    }


}
