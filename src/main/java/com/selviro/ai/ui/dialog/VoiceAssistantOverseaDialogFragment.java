/*
 * Shows a bottom-anchored voice assistant dialog. It records microphone audio and streams it to a
 * real-time speech recognizer. Each recognized utterance goes either to a matched voice command or
 * to a chat-completion request whose reply is spoken through TTSManager. Audio frames reach mRTASR
 * only while recognition runs and neither a chat request nor TTS is active. Starting and stopping
 * recording and recognition run in order on one single-thread executor, while a private
 * HandlerThread schedules the idle-dismiss timeout and the delayed re-wakeup. onResume starts
 * listening and the timeout, onDestroyView tears down chat, TTS and recognition, and results leave
 * through OnDialogListener.
 */
package com.selviro.ai.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.R;
import com.selviro.ai.api.ChatGptAzureApi;
import com.selviro.ai.constant.Key;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;
import com.selviro.ai.databinding.DialogVoiceAssistantBinding;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.manager.VoiceAssistantTaskManager;
import com.selviro.ai.util.AudioRecordUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 语音助手弹窗
 */
public class VoiceAssistantOverseaDialogFragment extends DialogFragment {

    /**
     * Also serves as the TTS caller tag, the user tag passed to mRTASR.start and the name of the
     * background HandlerThread.
     */
    private static final String TAG = "VoiceAssistantDialogFragment";

    /**
     * Created in onCreateDialog via initCommonStyle and later used from recognizer callbacks to
     * show recognized text.
     */
    private DialogVoiceAssistantBinding binding;
    private OnDialogListener onDialogListener;

    //识别会话是否已启动
    private volatile boolean isTranslate = false;
    //RTASR是否正在运行
    private volatile boolean isRTASRRunning = false;

    /**
     * Created in startRTASR and set to null in stopASR; readByte reads it on the recording
     * callback, so a null value simply stops frames being written.
     */
    private RTASR mRTASR;
    /**
     * One key serves both to look up recognizer settings and as the language passed to every TTS
     * call.
     */
    private final String srcLanguage = "cn";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the host through setPlayWelcome, read in onResume and cleared in onDestroyView, so
     * the welcome prompt plays only for a view it was requested for.
     */
    private boolean isPlayWelcome;
    /**
     * All start and stop work for recording and recognition runs here in submission order, so the
     * teardown queued in onDestroyView runs after any earlier startASR.
     */
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * True from sending a chat request until its response or failure; it blocks a second request
     * and mutes audio forwarding in readByte.
     */
    private boolean isLLMWorking = false;

    /**
     * Idle timeout in milliseconds. It is restarted on resume, on each status 2 result, after a
     * spoken chat reply and on wakeupAgain.
     */
    private static final long DISMISS_TIME = 60000;
    /**
     * The timeout runs on the background handler and hands the dismiss to the main thread. The
     * isAdded check skips dismiss once the fragment is no longer attached.
     */
    private final Runnable dismissTask = () -> mainHandler.post(() -> {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    });

    /**
     * Runs on the background handler 500 ms after wakeupAgain. It replays the welcome prompt and
     * starts recognition only if no session is running, so a live session is kept rather than
     * restarted.
     */
    private final Runnable wakeupAgainTask = () -> {
        TTSManager.getInstance().playTTS(TAG, getString(R.string.ivw_welcome_word), srcLanguage);
        if (!isRTASRRunning) {
            startASR();
        }
    };

    private final AudioRecordUtil audioRecordUtil;
    /**
     * Bound to the looper of the HandlerThread started in the constructor; it carries dismissTask
     * and wakeupAgainTask.
     */
    private final Handler handler;

    public VoiceAssistantOverseaDialogFragment() {
        audioRecordUtil = new AudioRecordUtil();
        audioRecordUtil.setOnRecordListener(new AudioRecordUtil.OnRecordListener() {
            @Override
            public void isStart() {

            }

            @Override
            public void isEnd() {

            }

            @Override
            public void readByte(byte[] bytesPer640, int readSize) {
                // Frames are forwarded only when all of these hold: recognizer present and
                // started, no chat request pending, and TTS not speaking. This keeps the assistant
                // from transcribing its own spoken output.
                if (bytesPer640 != null && bytesPer640.length != 0) {
                    boolean notLLMWork = !isLLMWorking;
                    boolean notTTSWork = !TTSManager.getInstance().isTts();
                    if (mRTASR != null && isRTASRRunning && notLLMWork && notTTSWork) {
                        mRTASR.write(bytesPer640);
                    }
                }
            }

            @Override
            public void onDecibelReport(double dbValue) {

            }
        });
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog or its window may be null here; the layout changes are then skipped.
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) return;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Anchors the window to the bottom edge, full width, with height sized to content.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        ThemeUtil.setStatusBarLightMode(dialogWindow, true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The binding is inflated inside initCommonStyle, so the views exist once the builder
        // creates the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        initCommonStyle(builder);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//取消dialog的白色背景边缘
        dialog.getWindow().setDimAmount(0.4f);//设置半透明背景
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The extra argument 50 is passed only for the welcome prompt played on resume.
        if (isPlayWelcome) {
            TTSManager.getInstance().playTTS(TAG, getString(R.string.ivw_welcome_word), srcLanguage, 50);
        }
        // Each resume starts listening and restarts the idle timeout; startRTASR's isTranslate
        // guard makes a repeated start a no-op while a session is open.
        startASR();
        startDismissTask();
    }

    private void startDismissTask() {
        // Removing first keeps at most one pending timeout, so each call pushes the 60 s deadline
        // forward.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, DISMISS_TIME);
    }

    private void stopDismissTask() {
        handler.removeCallbacks(dismissTask);
    }

    private void initCommonStyle(AlertDialog.Builder builder) {
        binding = DialogVoiceAssistantBinding.inflate(requireActivity().getLayoutInflater());
        builder.setView(binding.getRoot());
        // Each jump button dismisses first, then reports its fixed index to the listener: 0, 1 or
        // 2.
        binding.tvJump1.setOnClickListener(v -> {
            dismiss();
            if (onDialogListener != null) {
                onDialogListener.onItemClick(0);
            }
        });
        binding.tvJump2.setOnClickListener(v -> {
            dismiss();
            if (onDialogListener != null) {
                onDialogListener.onItemClick(1);
            }
        });
        binding.tvJump3.setOnClickListener(v -> {
            dismiss();
            if (onDialogListener != null) {
                onDialogListener.onItemClick(2);
            }
        });
    }

    public void setOnDialogListener(OnDialogListener onDialogClick) {
        this.onDialogListener = onDialogClick;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogListener != null) {
            onDialogListener.onDismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the listener cleared, a notifyTask still posted on the main handler returns early
        // without dismissing or reporting.
        onDialogListener = null;
        isPlayWelcome = false;
        stopDismissTask();
        handler.removeCallbacks(wakeupAgainTask);
        // Teardown is queued on the same executor as startASR, so recognition never starts after
        // this stop.
        singleThreadExecutor.execute(() -> {
            stopChat();
            TTSManager.getInstance().stopTTS();
            stopASR();
        });
    }

    public void setPlayWelcome(boolean isPlayWelcome) {
        this.isPlayWelcome = isPlayWelcome;
    }

    private void startASR() {
        singleThreadExecutor.execute(() -> {
            // The recognizer is created before recording starts, so the first frames already have
            // a target.
            startRTASR();
            audioRecordUtil.startRecord();
        });
    }

    private void stopASR() {
        // Recording stops before the recognizer does. The running flags are not reset here; only a
        // status 3 result or onError clears them.
        audioRecordUtil.stopRecord();
        if (mRTASR != null) {
            try {
                mRTASR.stop();
            } catch (Exception e) {
                LogUtil.error(TAG, "stopASR ERROR " + e.getMessage());
            }
            mRTASR = null;
        }
    }

    private void startRTASR() {
        // isTranslate is set before the instance is created, so a second startASR queued meanwhile
        // returns here.
        if (isTranslate) return;
        isTranslate = true;

        mRTASR = new RTASR(Key.getIflyRtasrKey());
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
                String dataText = result.getData();
                // Any positive status updates the hint text, shown on the UI thread only when text
                // remains after stripping leading punctuation and spaces.
                if (status > 0 && isAdded()) {
                    String filterText = StringUtil.removeLeadingPunctuationAndSpaces(dataText);
                    if (!StringUtil.isNullOrEmpty(filterText)) {
                        requireActivity().runOnUiThread(() -> {
                            binding.tvContentTip.setText(filterText);
                        });
                    }
                }

                // A status 2 result is matched against voice commands. With no match, the text
                // goes to startChat. A task with code 5 dismisses at once. Any other task is
                // reported through notifyTask after a 1000 ms delay on the main thread.
                if (status == 2) {
                    //匹配语音指令，未匹配到则交给大模型对话
                    VoiceAssistantTask task = VoiceAssistantTaskManager.getInstance().getTask(dataText);
                    if (task == null) {
                        if (isAdded()) {
                            startChat(dataText);
                        }
                    } else {
                        task.setContent(dataText);

                        if (task.getTaskCode() == 5) {
                            dismissAllowingStateLoss();
                        } else {
                            mainHandler.postDelayed(() -> notifyTask(task), 1000);
                        }
                    }
                    // Every status 2 result resets the idle timeout, whether or not a command
                    // matched.
                    startDismissTask();
                }

                // Status 3 clears both flags, so the next startASR or wakeupAgainTask opens a new
                // session.
                if (status == 3) {
                    isTranslate = false;
                    isRTASRRunning = false;
                    LogUtil.info(TAG, "isEnd");
                }
            }

            @Override
            public void onError(RTASR.RtAsrError error, Object usrTag) {
                LogUtil.debug(TAG, "errorcode:" + error.getCode());
                LogUtil.debug(TAG, "errortag:" + usrTag);
                // Errors clear both flags the same way, which also stops readByte from writing
                // frames.
                isTranslate = false;
                isRTASRRunning = false;
            }

            @Override
            public void onBeginOfSpeech() {

            }

            @Override
            public void onEndOfSpeech() {
            }
        });
        // With no settings for srcLanguage, this returns before start, leaving isRTASRRunning
        // false so no audio is written.
        LanguageListItem languageListItem = LanguageConstant.getLanguageListItem(srcLanguage, LanguageConstant.getRtasrLanguageList());
        if (languageListItem == null) return;
        mRTASR.lang(languageListItem.getLanguage());
        mRTASR.OstAccent(languageListItem.getAccent());
        mRTASR.OstDomain(languageListItem.getDomain());
        mRTASR.OstDwa("wpgs");
        LogUtil.info(TAG, "lang = " + srcLanguage);
        int ret = mRTASR.start(TAG);
        LogUtil.debug(TAG, "mRTASR.start ret:" + ret);
        // Only a zero return marks the session as running; any other value leaves readByte
        // dropping frames.
        if (ret == 0) {
            isRTASRRunning = true;
        } else {
            isRTASRRunning = false;
        }
    }

    private void notifyTask(VoiceAssistantTask task) {
        if (task == null) return;
        if (onDialogListener == null) return;
        // Dismisses before handing the task over, so the listener acts after the dialog is already
        // closing.
        dismissAllowingStateLoss();
        onDialogListener.onListenEnd(task);
    }

    /*弹窗事件回调*/
    public interface OnDialogListener {

        void onListenEnd(VoiceAssistantTask task);

        void onDismiss();

        void onItemClick(int position);

    }

    /*ChatGPT*/
    private void startChat(String content) {
        // Only one request may be pending; utterances arriving meanwhile are logged and dropped.
        if (isLLMWorking) {
            LogUtil.error(TAG, "session not finished");
            return;
        }
        isLLMWorking = true;
        ChatCompletionsAzureRequestBody chatCompletionsAzureRequestBody = getChatCompletionsAzureRequestBody(content);

        Call<ChatGptCompletionsResponse> call = ChatGptAzureApi.create()
                .chatCompletions("2024-02-15-preview", chatCompletionsAzureRequestBody);
        call.enqueue(new Callback<ChatGptCompletionsResponse>() {
            @Override
            public void onResponse(@NonNull Call<ChatGptCompletionsResponse> call, @NonNull Response<ChatGptCompletionsResponse> response) {
                // The flag is cleared before any check, so every return path below resumes audio
                // forwarding.
                isLLMWorking = false;
                if (response.isSuccessful()) {
                    ChatGptCompletionsResponse body = response.body();
                    LogUtil.debug(TAG, "startChat " + body);
                    if (body == null) {
                        LogUtil.error(TAG, "startChat response error");
                        return;
                    }
                    // Only the first choice's message is used; a null body, empty choice list,
                    // null message or empty content each ends without speaking.
                    List<ChatGptCompletionsResponse.Choices> choices = body.getChoices();
                    if (choices == null || choices.isEmpty()) {
                        LogUtil.error(TAG, "startChat choices error");
                        return;
                    }
                    ChatGptMessages messages = choices.get(0).getMessage();
                    if (messages == null) {
                        LogUtil.error(TAG, "startChat messages error");
                        return;
                    }
                    String ttsText = messages.getContent();
                    LogUtil.debug(TAG, "startChat content " + ttsText);
                    if (StringUtil.isNullOrEmpty(ttsText)) return;
                    // While the reply is spoken, readByte drops frames because TTS reports as
                    // active.
                    TTSManager.getInstance().playTTS(TAG, ttsText, srcLanguage);
                    startDismissTask();
                } else {
                    LogUtil.error(TAG, "startChat response failed");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChatGptCompletionsResponse> call, @NonNull Throwable t) {
                LogUtil.error(TAG, "startChat onFailure " + t.getMessage());
                isLLMWorking = false;
            }
        });
    }

    /**
     * Only clears the flag, which lets a new request start and resumes audio forwarding; the
     * enqueued call is left as it is.
     */
    private void stopChat() {
        isLLMWorking = false;
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it silences chat and TTS, extends the
     * timeout and schedules wakeupAgainTask once, replacing any pending run.
     */
    public void wakeupAgain() {
        if (!isAdded()) return;
        stopChat();
        TTSManager.getInstance().stopTTS();
        startDismissTask();
        handler.removeCallbacks(wakeupAgainTask);
        handler.postDelayed(wakeupAgainTask, 500);
    }

    /**
     * Builds a two-message conversation: a fixed system instruction followed by the recognized
     * text as the user message.
     */
    private ChatCompletionsAzureRequestBody getChatCompletionsAzureRequestBody(String content) {
        List<ChatGptMessages> messages = new ArrayList<>();
        ChatGptMessages messagesChatGpt1 = new ChatGptMessages("system", "You are a assistant.");
        ChatGptMessages messagesChatGpt2 = new ChatGptMessages("user", content);
        messages.add(messagesChatGpt1);
        messages.add(messagesChatGpt2);
        //请求体
        ChatCompletionsAzureRequestBody chatCompletionsAzureRequestBody = new ChatCompletionsAzureRequestBody();
        chatCompletionsAzureRequestBody.setMessages(messages);
        return chatCompletionsAzureRequestBody;
    }

}
