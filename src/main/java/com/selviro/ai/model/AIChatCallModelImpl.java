/*
 * Runs a spoken conversation with a language model. startAICall starts and binds
 * AudioRecordService, then after a delay starts real-time ASR; microphone chunks from the service
 * are written to RTASR. Each recognized utterance interrupts any playing speech and any running
 * LLM round, starts a new LLM round, and is added to the chat list. Streamed LLM text is cut into
 * sentence-sized pieces for TTSManager, and the full reply joins the chat list when the round
 * ends. The flags isAiCall, isRTASRRunning and isLLMWorking decide which steps may run, and
 * onClean releases everything.
 */
package com.selviro.ai.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.LLMResult;
import com.iflytek.sparkchain.core.Memory;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.constant.Key;
import com.selviro.ai.constant.State;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.StateInfo;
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

public class AIChatCallModelImpl implements AIChatCallModel {


    private static final String TAG = "AIChatCallModelImpl";
    /**
     * Set by startAICall to block re-entry; cleared by stopAICall, by ASR status 3 and by any ASR
     * error.
     */
    private volatile boolean isAiCall = false;

    private final static   int LLM_WORD_LINE=8;//发送给TTS的字符串长度

    private volatile boolean isRTASRRunning = false;//实时转写是否运行中

    /**
     * A new instance is created on every starASR; the old reference stays so stopASR can still
     * stop it.
     */
    private RTASR mRTASR;


    private  IDataCallback<ErrorMsg>errorListener;


    private Context appContext;


    private AudioRecordService audioRecordService; // Service instance


    private  IDataCallback<List<AIChatListItem>> chatListListener;
    private  IDataCallback<StateInfo> stateListener;


    /**
     * Grows for the life of this object and is never cleared here; the same list object goes to
     * the chat listener each time, so the listener sees later additions too.
     */
    private final List<AIChatListItem> aiChatList = new ArrayList<>();


    private boolean isEnablePlay = true;//是否播放ASR流程得到的TTS文段


    private  LLM llm;

    /**
     * Set only after arun succeeds and cleared on the final LLM result or on an LLM error; while
     * true, microphone audio is not written to ASR.
     */
    private boolean isLLMWorking = false;//LLM是否工作中


    private String spokenManLanguage = "cn";

    private final static String PUNCTUATION_MARKS = "，。！？.!?";//标点符号


    /**
     * Holds streamed text not yet sent to TTS and is emptied after each send; llmTextSb keeps the
     * whole reply for the chat list. Both are reset at the start of each LLM round.
     */
    private final StringBuilder llmTTSTextSb = new StringBuilder();
    private final StringBuilder llmTextSb = new StringBuilder();

    private boolean isAudioServiceBound = false;



    /**
     * The LLM is built once here, so every round reuses the same instance and its window memory.
     */
    public AIChatCallModelImpl() {
        appContext = ContextUtil.getAppContext();
        setLLMConfig();
    }



    @Override
    public void onClean() {
        // The service is unbound before stopService because a BIND_AUTO_CREATE binding keeps a
        // service alive even after stopService is called.
        stopLLM();
        if (isAudioServiceBound) {
            appContext.unbindService(audioServiceConnection);
            isAudioServiceBound=false;
        }
        Intent intent = new Intent(appContext, AudioRecordService.class);
        appContext.stopService(intent);
        TTSManager.getInstance().stopTTS();
        stopASR();
    }

    private void stopLLM() {
        if (llm != null) {
            llm.stop();
        }
    }


    @Override
    public void setErrorListener(IDataCallback<ErrorMsg> listener) {
        this.errorListener = listener;
    }


    @Override
    public void startAICall() {

        LogUtil.debug(TAG, "startAICall");

        // A second call during a running call only logs and returns.
        if (isAiCall) {
            LogUtil.error(TAG, "startAICall isAiCall:" + isAiCall);
            return;
        }
        isAiCall=true;

        AudioUtil.stopMusic(appContext);

        startAudioService();



    }

    private void startAudioService() {

        Intent intent = new Intent(appContext, AudioRecordService.class);
        // Starting the service lets it run apart from the binding, and binding provides the
        // LocalBinder for direct calls; the connection arrives asynchronously.
        appContext.startService(intent);
        appContext.bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);

        // The 500 ms delay gives the binding time to connect; starASR starts recording only if the
        // service is bound by then.
        HandlerUtil.getInstance().runDelayTaskOnMainThread(this::starASR, 500);
    }



    private final ServiceConnection audioServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            AudioRecordService.LocalBinder binder = (AudioRecordService.LocalBinder) service;
            audioRecordService = binder.getService();
            isAudioServiceBound = true;

            // Set up the listener
            audioRecordService.setOnAudioServiceListener(new AudioRecordService.OnAudioServiceListener() {
                @Override
                public void onAudioData(byte[] data, int length) {
                    // Audio is dropped unless ASR is running and the LLM is idle, so speech made
                    // while a reply is being generated is not recognized.
                    if (isRTASRRunning && mRTASR != null && !isLLMWorking) {
                        mRTASR.write(data);
                    }
                }

                @Override
                public void onServiceStateChanged(boolean isRecording, boolean isMuted) {
                    LogUtil.debug(TAG, "onServiceStateChanged: isRecording=" + isRecording + ", isMuted=" + isMuted);
                    notifyMuteState(isMuted);
                    // When the service reports that recording stopped, listeners get STOPPED and
                    // the call is shut down.
                    if (!isRecording) {
                        AIChatCallModelImpl.this.notifyStateInfo(new StateInfo(State.STOPPED));
                        stopAICall();
                    }
                }

                @Override
                public void onDecibelReport(double decibel) {
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtil.debug(TAG, "onServiceDisconnected");
            // The stale audioRecordService reference stays, but every use checks this flag first.
            AIChatCallModelImpl.this.isAudioServiceBound = false;
            AIChatCallModelImpl.this.notifyStateInfo(new StateInfo(State.STOPPED));
        }
    };


    private void starASR() {
        // Guards against a second delayed call creating a second ASR session.
        if (isRTASRRunning) return;

        mRTASR = new RTASR(Key.getIflyRtasrKey());
        mRTASR.registerCallbacks(new RTASRCallbacks() {
            @Override
            public void onResult(RTASR.RtAsrResult rtAsrResult, Object usrTag) {
                LogUtil.debug( TAG, "-----------------------------------");
                LogUtil.debug( TAG, "data:" + rtAsrResult.getData());
                LogUtil.debug( TAG, "RawResult:" + rtAsrResult.getRawResult());
                LogUtil.debug( TAG, "data status:" + rtAsrResult.getStatus());
                LogUtil.debug( TAG, "src:" + rtAsrResult.getTransResult().getSrc());
                LogUtil.debug( TAG, "dst:" + rtAsrResult.getTransResult().getDst());
                LogUtil.debug( TAG, "transstatus:" + rtAsrResult.getTransResult().getStatus());
                LogUtil.debug( TAG, "sid:" + rtAsrResult.getSid());
                LogUtil.debug( TAG, "tag:" + usrTag);
                LogUtil.debug( TAG, "-----------------------------------");

                int status = rtAsrResult.getStatus();
                String data = rtAsrResult.getData();
                // On status 2 with non-empty text during a call, unless muted, the current speech
                // and LLM round are stopped first so the new utterance interrupts them. Leading
                // punctuation and spaces are removed, the LLM is started, and the text is added as
                // type 0.
                if (status == 2 && isAiCall && !StringUtil.isNullOrEmpty(data)) {
                    if (!isMuted()) {
                        TTSManager.getInstance().stopTTS();
                        AIChatCallModelImpl.this.stopLLM();
                        data = StringUtil.removeLeadingPunctuationAndSpaces(data);
                        AIChatCallModelImpl.this.startLLM(data);
                        AIChatCallModelImpl.this.addChatMsg(0, data);
                    }
                }
                // Status 3 clears the call and ASR flags without notifying any listener.
                if (status == 3) {
                    isAiCall = false;
                    isRTASRRunning = false;
                    LogUtil.info(TAG, "isEnd");
                }
            }

            @Override
            public void onError(RTASR.RtAsrError rtAsrError, Object usrTag) {
                LogUtil.debug( TAG, "errorcode:" + rtAsrError.getCode());
                LogUtil.debug( TAG, "errortag:" + usrTag);
                // Any ASR error ends the call: listeners get the error and the stopped state, recording stops.
                isAiCall = false;
                isRTASRRunning = false;
                AIChatCallModelImpl.this.notifyErrorMsg(new ErrorMsg(TAG, rtAsrError.getCode(), "asr error"));
                AIChatCallModelImpl.this.notifyStateInfo(new StateInfo(State.STOPPED));
                AIChatCallModelImpl.this.stopAICall();
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }
        });
        mRTASR.lang(spokenManLanguage);
        mRTASR.vadMdn(2);
        LogUtil.info(TAG, "spokenManLanguage = " + spokenManLanguage);

        // TAG is passed as the user tag; only a return of 0 marks ASR running, sends RUNNING and
        // starts recording, and any other value leaves the flag false with no notification.
        int ret = mRTASR.start(TAG);
        LogUtil.debug( TAG, "mRTASR.start ret:" + ret);
        if (ret == 0) {
            isRTASRRunning = true;
            notifyStateInfo(new StateInfo(State.RUNNING));
            if (isAudioServiceBound && audioRecordService != null) {
                audioRecordService.startRecording();
            }
        } else {
            isRTASRRunning = false;
        }
    }

    /**
     * Reports not muted when no service is bound, so recognized speech is still handled.
     */
    private boolean isMuted() {
        if (isAudioServiceBound && audioRecordService != null) {
            return audioRecordService.isMuted();
        } else {
            return false;
        }
    }


    private void stopASR() {

        if (mRTASR != null) {
            mRTASR.stop();
        }
        // Cleared even when mRTASR is null, so starASR can run again.
        isRTASRRunning = false;
    }


    /**
     * Does nothing when no LLM is configured or a round is still running, so one round runs at a
     * time.
     */
    private void startLLM(String question) {
        if (llm == null) {
            LogUtil.error(TAG, "startLLM failed,please setLLMConfig before!");
            return;
        }

        if (isLLMWorking) {

            LogUtil.error(TAG, "session not finished");
            return;
        }

        // Prefixes a fixed Chinese instruction that asks for an ordinary answer of at most 100
        // characters that does not mention the instruction.
        question = "正常回答以下内容，100字以内(回答中不要提及本句)："+question;

        // Every round uses TAG as its context; the LLM callbacks cast it back to a String.
        String sessionId = TAG;

        int ret = llm.arun(question, sessionId);

        // 如果返回非0，说明此轮对话请求失败
        if (ret != 0) {
            LogUtil.error(TAG, "startLLM failed: " + ret);
            isLLMWorking = false;
            return;
        }

        // Buffers are cleared only after arun succeeds, so a failed start leaves the earlier text
        // in place.
        llmTextSb.setLength(0);
        llmTTSTextSb.setLength(0);

        isLLMWorking = true;

    }



    @Override
    public void stopAICall() {
        LogUtil.debug( TAG, "stopAICall");
        stopASR();
        stopLLM();
        if (isAudioServiceBound && audioRecordService != null) {
            audioRecordService.stopRecording();
        }
        isAiCall = false;
    }

    @Override
    public void mute() {
        // Needs a connected service, because audioRecordService is null until onServiceConnected.
        // The new mute state reaches muteListener through onServiceStateChanged.
        audioRecordService.muteRecording();
    }

    @Override
    public void unMute() {
        audioRecordService.unMuteRecording();
    }

    private IDataCallback<Boolean> muteListener;

    @Override
    public void setMuteStateListener(IDataCallback<Boolean> listener) {
        this.muteListener = listener;
    }




    @Override
    public void setStateListener(IDataCallback<StateInfo> listener) {
        this.stateListener = listener;
    }

    @Override
    public void setChatMsgListener(IDataCallback<List<AIChatListItem>> listener) {
        this.chatListListener = listener;
    }

    /**
     * Reads the cached JSON list under "ai_chat_cache", appends every item of this session and
     * writes it back; because aiChatList is not cleared, a second call appends the same items
     * again.
     */
    @Override
    public void saveAICallList() {
        String cacheJsonStr = SpUtil.getInstance().getString("ai_chat_cache", "");

        List<AIChatListItem> chatListItems = new ArrayList<>();

        // An empty cache starts from a new empty list.
        if (!TextUtils.isEmpty(cacheJsonStr)) {
            chatListItems = GsonUtil.fromJson(cacheJsonStr, new TypeToken<List<AIChatListItem>>() {
            }.getType());
        }

        chatListItems.addAll(aiChatList);

        cacheJsonStr = GsonUtil.toJson(chatListItems, new TypeToken<List<AIChatListItem>>() {
        }.getType());

        SpUtil.getInstance().putString("ai_chat_cache", cacheJsonStr);
    }

    /**
     * 配置LLM大模型,	创建效果：
     *      配置大模型domain/url
     *   调用完成后，llm对象即可启动大模型相关推理功能
     */
    private void setLLMConfig() {

        LogUtil.debug( TAG, "setLLMConfig");

        //记忆存储的轮数
        int memoryLen = 5;
        // Window memory keeps the last 5 rounds as context for later questions.
        llm = LLMFactory.textGeneration(
            LLMConfig.builder()
                    .domain("generalv3.5")
                    .url("ws(s)://spark-api.xf-yun.com/v3.5/chat"),
                Memory.windowMemory(memoryLen)
        );


        // llmCallbacks is already set here because field initializers run before the constructor
        // body that calls this method.
        llm.registerLLMCallbacks(llmCallbacks);

    }


    // LLM回答的回调接口
    private final LLMCallbacks llmCallbacks = new LLMCallbacks() {
        @Override
        public void onLLMResult(LLMResult llmResult, Object usrContext) {
            String sid = llmResult.getSid();
            String result = llmResult.getContent();
            int status = llmResult.getStatus();
            LogUtil.debug(TAG, "onLLMResult: " + status + " " + result);
            String llmSessionId = (String) usrContext;
            // Each non-empty chunk goes into both buffers; an empty final chunk skips the TTS
            // flush below.
            if (!StringUtil.isNullOrEmpty(result)) {
                llmTTSTextSb.append(result);
                llmTextSb.append(result);
                if (shouldPlayTTS(result, status) && isEnablePlay) {
                    TTSManager.getInstance().playTTS(TAG, llmTTSTextSb.toString(), spokenManLanguage);
                    llmTTSTextSb.setLength(0);
                }
            }
            // The final status records the whole reply as type 1 and clears the working flag,
            // which lets audio reach ASR again.
            if (status == 2) {
                addChatMsg(1, llmTextSb.toString());
                isLLMWorking = false;
            }
        }



        @Override
        public void onLLMEvent(LLMEvent llmEvent, Object usrContext) {
            LogUtil.debug( TAG, "onLLMEvent\n");
            Log.w(TAG, "onLLMEvent: " + llmEvent.getEventID() + " " + llmEvent.getEventMsg());
        }

        @Override
        public void onLLMError(LLMError llmError, Object usrContext) {
            LogUtil.debug(TAG, "onLLMError\n");
            LogUtil.debug(TAG, "onLLMError sid:" + llmError.getSid());
            LogUtil.error(TAG, "errCode:" + llmError.getErrCode() + "errDesc:" + llmError.getErrMsg());
            // Only clears the working flag so audio forwarding resumes; no listener is told about
            // the error.
            isLLMWorking = false;
        }

          // The final status always flushes. Otherwise the buffer must be longer than 8 characters
          // and the chunk must end in one of the listed marks: a buffer of 9 characters whose
          // chunk ends with "。" plays, while one of exactly 8 characters waits.
          private boolean shouldPlayTTS(String result, int status) {
            if (status == 2) {
                return true;
            }
            return llmTTSTextSb.length() > LLM_WORD_LINE && PUNCTUATION_MARKS.indexOf(result.charAt(result.length() - 1)) != -1;
        }


    };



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


    /**
     * Nothing is sent for a null list or when no listener is set.
     */
    private void notifyChatList(List<AIChatListItem> chatList) {
        if (chatList == null) return;
        if (chatListListener == null) return;
        chatListListener.onResult(chatList);
    }


    /***
     * 添加对话
     * @param msg
     */
    private void addChatMsg(int type, String msg) {
        // Each item gets a random UUID; recognized speech uses type 0 and LLM replies use type 1.
        AIChatListItem aiChatListItem = new AIChatListItem(UUID.randomUUID().toString(), type, msg);
        aiChatList.add(aiChatListItem);
        notifyChatList(aiChatList);
    }

    private void notifyMuteState(boolean mute) {
        if (muteListener != null) {
            muteListener.onResult(mute);
        }
    }
}
