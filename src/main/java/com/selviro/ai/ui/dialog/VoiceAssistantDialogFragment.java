/*
 * Shows a bottom-anchored voice assistant dialog that records audio and streams it to real-time
 * speech recognition. Each recognized sentence is either routed to a matching task or sent to a
 * language model, and the streamed reply is spoken by TTS. onResume builds the model, may play a
 * welcome phrase, starts recognition on a single-thread executor and arms a 60-second dismissal
 * timer on a background handler thread; recognition and model output restart that timer. Audio
 * reaches the recognizer only while a session runs, the model is idle and TTS is silent.
 * onDestroyView and wakeupAgain stop chat, TTS and recognition before anything restarts.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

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
import com.selviro.ai.R;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.databinding.DialogVoiceAssistantBinding;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.manager.VoiceAssistantTaskManager;
import com.selviro.ai.util.AudioRecordUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceAssistantDialogFragment extends DialogFragment {

    private static final String TAG = "VoiceAssistantDialogFragment";
    /**
     * Minimum buffered reply length before a partial model reply may be spoken; setLLMConfig also
     * divides it by 3, giving a memory window of 5.
     */
    private static final int LLM_WORD_LINE = 15;
    /**
     * Characters counted as a sentence end when deciding whether buffered model text is spoken;
     * both full-width and ASCII forms are listed.
     */
    private static final String PUNCTUATION_MARKS = "，。！？.!?";

    private DialogVoiceAssistantBinding binding;

    /**
     * Guards startRTASR against opening a second session; stopASR, a status 3 result and a
     * recognition error clear it.
     */
    private volatile boolean isTranslate = false; // Whether it is translating
    /**
     * Set only when RTASR.start returns 0; readByte checks it before every write.
     */
    private volatile boolean isRTASRRunning = false;
    private String srcLanguage = "cn"; // Source language

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The initializer block below starts the thread before the handler field reads its looper,
     * because initializers run in textual order and getLooper returns null for a thread that was
     * never started.
     */
    private final HandlerThread handlerThread = new HandlerThread(TAG);
    {
        handlerThread.start();
    }
    private final Handler handler = new Handler(handlerThread.getLooper());
    /**
     * Runs recognizer start, recording and teardown one after another, so the shutdown queued by
     * onDestroyView runs after any pending startASR.
     */
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    private RTASR mRTASR;

    private boolean isLLMWorking = false;
    private LLM llm;
    /**
     * Incremented for each model request and passed as the user context, so results carrying an
     * older value are dropped in onLLMResult.
     */
    private int token = 0;
    /**
     * Collects streamed reply chunks until shouldPlayTTS decides to speak them, then is emptied.
     */
    private final StringBuilder llmTTSTextSb = new StringBuilder();

    private static final long DISMISS_TIME = 60 * 1000L;
    /**
     * Fires on the background handler thread and hops to the main thread, where isAdded keeps it
     * from dismissing a fragment that is already detached.
     */
    private final Runnable dismissTask = () -> mainHandler.post(() -> {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    });

    private boolean isPlayWelcome;

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Set the background to transparent
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set the window size and position
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the dialog to the bottom edge at full width, with its height following the
        // content.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        ThemeUtil.setStatusBarLightMode(window, true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Use the builder creation method
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // The custom view and button listeners must be attached to the builder before create()
        // builds the dialog.
        initCommonStyle(builder);
        // Create a dialog
        AlertDialog dialog = builder.create();
        // Set whether it can be canceled by clicking outside the screen
        dialog.setCanceledOnTouchOutside(true);

        // Set the dialog background to transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Dims the activity behind the dialog to 40%.
        dialog.getWindow().setDimAmount(0.4f);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a new model instance on every resume; startChat refuses to run without one.
        setLLMConfig();

        // Only plays when setPlayWelcome(true) was called; onDestroyView resets the flag, so a
        // later view stays silent unless it is set again.
        if (isPlayWelcome) {
            TTSManager.getInstance().playTTS(TAG, getString(R.string.ivw_welcome_word), "cn", 50);
        }

        startASR();
        startDismissTask();
    }

    private void startDismissTask() {
        // Removing the pending run first turns this into a restart: each call pushes dismissal a
        // full 60 seconds out instead of stacking timers.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, DISMISS_TIME);
    }

    private void stopDismissTask() {
        handler.removeCallbacks(dismissTask);
    }

    private void initCommonStyle(AlertDialog.Builder builder) {
        // Get the layout from xml and convert to view
        binding = DialogVoiceAssistantBinding.inflate(requireActivity().getLayoutInflater());
        builder.setView(binding.getRoot());

        // Each jump button dismisses first and then reports its index, 0, 1 or 2, to the listener
        // if one is set.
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

    private OnDialogListener onDialogListener;

    public void setOnDialogListener(OnDialogListener onDialogClick) {
        this.onDialogListener = onDialogClick;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called for every dismissal path, including jump buttons, task routing and the inactivity
        // timer.
        if (onDialogListener != null) {
            onDialogListener.onDismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener, welcome flag and both timers are cleared right away on the main thread,
        // while model, TTS and recognizer shutdown waits on the executor.
        onDialogListener = null;
        isPlayWelcome = false;
        stopDismissTask();
        handler.removeCallbacks(wakeupAgainTask);
        singleThreadExecutor.execute(() -> {
            stopChat();
            TTSManager.getInstance().stopTTS();
            stopASR();
        });
    }

    public void setPlayWelcome(boolean playWelcome) {
        isPlayWelcome = playWelcome;
    }

    private final AudioRecordUtil audioRecordUtil;
    {
        audioRecordUtil = new AudioRecordUtil();
        audioRecordUtil.setOnRecordListener(new AudioRecordUtil.OnRecordListener() {
            @Override
            public void readByte(byte[] realByte, int size) {
                if (realByte == null || realByte.length == 0) {
                    return;
                }
                // Whether it is processing the result of large model
                boolean no_llm = !isLLMWorking;
                // Whether is speaking
                boolean no_tts = !TTSManager.getInstance().isTts();
                // Audio is dropped while the model is generating or TTS is speaking, so the
                // assistant's own voice is not transcribed; it is also dropped without an active
                // session.
                boolean result = isRTASRRunning;
                if (mRTASR != null && result && no_llm && no_tts) {
                    mRTASR.write(realByte);
                }
            }

            @Override
            public void onDecibelReport(double decibelLeve) {
            }

            @Override
            public void isStart() {
            }

            @Override
            public void isEnd() {
            }
        });
    }

    private void startASR() {
        singleThreadExecutor.execute(() -> {
            // The session is opened before recording starts, so the first buffers already see
            // isRTASRRunning if the start succeeded.
            startRTASR();
            audioRecordUtil.startRecord();
        });
    }

    private void stopASR() {
        // Clearing both flags first stops readByte from writing before the recorder and recognizer
        // shut down; a failing stop is only logged and the reference is still cleared.
        isTranslate = false;
        isRTASRRunning = false;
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
        // Returns at once while a session is marked active, so repeated startASR calls do not open
        // a second one.
        if (isTranslate) return;
        isTranslate = true;
        String appid = Key.getIflyRtasrKey();
        mRTASR = new RTASR(appid);
        RTASRCallbacks mRTASRCb = new RTASRCallbacks() {
            @Override
            public void onResult(RTASR.RtAsrResult rtasrResult, Object usrTag) {
                // Get the results of real-time speech recognition translation
                LogUtil.debug(TAG, "-----------------------------------");
                LogUtil.debug(TAG, "data:" + rtasrResult.getData());
                LogUtil.debug(TAG, "RawResult:" + rtasrResult.getRawResult());
                LogUtil.debug(TAG, "data status:" + rtasrResult.getStatus());
                LogUtil.debug(TAG, "src:" + rtasrResult.getTransResult().getSrc());
                LogUtil.debug(TAG, "dst:" + rtasrResult.getTransResult().getDst());
                LogUtil.debug(TAG, "transstatus:" + rtasrResult.getTransResult().getStatus());
                LogUtil.debug(TAG, "sid:" + rtasrResult.getSid());
                LogUtil.debug(TAG, "tag:" + usrTag);
                LogUtil.debug(TAG, "-----------------------------------");
                int status = rtasrResult.getStatus();// 2: final result of a sentence; 3: the session has ended

                String content = rtasrResult.getData();

                // Any positive status shows the text with leading punctuation and spaces removed;
                // the view update is posted to the main thread.
                if (status > 0 && isAdded()) {
                    String result = StringUtil.removeLeadingPunctuationAndSpaces(content);
                    if (!StringUtil.isNullOrEmpty(result)) {
                        requireActivity().runOnUiThread(() -> binding.tvContentTip.setText(result));
                    }
                }

                // Only a sentence-final result (status 2) acts. Text matching no task goes to the
                // model, code 5 just closes the dialog, and any other task is handed to notifyTask
                // one second later on the main thread.
                if (status == 2 && isTranslate) {
                    VoiceAssistantTask task = VoiceAssistantTaskManager.getInstance().getTask(content);
                    if (task == null) {
                        // Request LLM
                        if (isAdded()) {
                            startChat(content);
                        }
                    } else {
                        task.setContent(content);
                        // Task code 5 only closes the dialog
                        if (task.getTaskCode() == 5) {
                            dismissAllowingStateLoss();
                        } else {
                            // Delay 1 second
                            mainHandler.postDelayed(() -> notifyTask(task), 1000);
                        }
                    }

                    // Each final sentence restarts the 60-second inactivity timer.
                    startDismissTask();
                }
                // After status 3 no new session opens by itself; startASR, for example from
                // wakeupAgainTask, must be called.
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
                isTranslate = false;
                isRTASRRunning = false;
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }
        };

        mRTASR.registerCallbacks(mRTASRCb);
        mRTASR.lang(srcLanguage);// Set the source language
        LogUtil.info(TAG, "lang = " + srcLanguage);
        // The session is tagged with TAG; a return code of 0 means it started, any other value
        // keeps audio writes blocked.
        int ret = mRTASR.start(TAG);
        LogUtil.debug(TAG, "mRTASR.start ret:" + ret);
        if (ret == 0) {
            isRTASRRunning = true;
        } else {
            isRTASRRunning = false;
        }
    }

    private void notifyTask(VoiceAssistantTask task) {
        if (task == null) return;
        if (onDialogListener == null) return;
        // Does nothing without a listener; otherwise the dialog is dismissed before the task is
        // handed over.
        dismissAllowingStateLoss();
        onDialogListener.onListenEnd(task);
    }

    private static final long WORD_LENGTH = 100;
    private boolean isNeedAddLocation(String userMsg) {
        return false;
    }

    /**
     * Set the large model configuration
     */
    private void setLLMConfig() {
        // windowMemory receives 15 / 3 = 5, and the callbacks are registered on each newly built
        // instance.
        LogUtil.debug(TAG, "setLLMConfig");
        // Large model configuration
        llm = LLMFactory.textGeneration(
                LLMConfig.builder()
                        .domain("generalv3.5")
                        .url("ws(s)://spark-api.xf-yun.com/v3.5/chat")
        ,Memory.windowMemory(LLM_WORD_LINE / 3));
        // Register callbacks
        llm.registerLLMCallbacks(llmCallbacks);
    }

    /**
     * LLM callback function
     */
    LLMCallbacks llmCallbacks = new LLMCallbacks() {
        @Override
        public void onLLMResult(LLMResult llmResult, Object usrContext) {
            // A result whose context differs from the current token belongs to an earlier request
            // and is ignored; the cast expects the int passed to arun.
            if (token != (int) usrContext) {
                return;
            }
            LogUtil.debug(TAG, "onLLMResult sid:" + llmResult.getSid());
            String content = llmResult.getContent();
            LogUtil.error(TAG, "onLLMResult:" + content);
            int status = llmResult.getStatus();
            if (!StringUtil.isNullOrEmpty(content)) {
                llmTTSTextSb.append(content);
                // Example: the buffer holds 12 characters and a 6-character chunk ending in "。"
                // arrives, so 18 > 15 and the text is spoken and cleared; had the chunk ended in a
                // letter, buffering would continue.
                if (shouldPlayTTS(content, status)) {
                    TTSManager.getInstance().playTTS(TAG, llmTTSTextSb.toString(), srcLanguage);
                    // Clear
                    llmTTSTextSb.setLength(0);
                }
                startDismissTask();
            }

            // Status 2 marks the final chunk; clearing isLLMWorking lets readByte feed audio again
            // and lets startChat accept a new question.
            if (status == 2) {
                LogUtil.error(TAG, "completionTokens:" + llmResult.getCompletionTokens() + "promptTokens:" + llmResult.getPromptTokens() + "totalTokens:" + llmResult.getTotalTokens());
                // Set the large model to be idle
                isLLMWorking = false;
            }
        }

        @Override
        public void onLLMEvent(LLMEvent llmEvent, Object usrContext) {
            LogUtil.debug(TAG, "onLLMEvent\n");
            Log.w(TAG, "onLLMEvent: " + llmEvent.getEventID() + " " + llmEvent.getEventMsg());
        }

        @Override
        public void onLLMError(LLMError llmError, Object usrContext) {
            LogUtil.debug(TAG, "onLLMError\n");
            LogUtil.debug(TAG, "onLLMError sid:" + llmError.getSid());
            LogUtil.error(TAG, "errCode:" + llmError.getErrCode() + "errDesc:" + llmError.getErrMsg());
            // Set the large model to be idle
            isLLMWorking = false;
        }

        private boolean shouldPlayTTS(String content, int status) {
            // The final chunk always flushes whatever is buffered, however short.
            if (status == 2) {
                return true;
            } else {
                // Only the last character of the current chunk is checked, not the end of the
                // whole buffer.
                return llmTTSTextSb.length() > LLM_WORD_LINE &&
                        PUNCTUATION_MARKS.indexOf(content.charAt(content.length() - 1)) != -1;
            }
        }
    };

    /**
     * Start a large model conversation
     */
    private boolean startChat(String content) {
        if (llm == null) {
            LogUtil.error(TAG, "startChat failed,please setLLMConfig before!");
            return false;
        }
        if (isLLMWorking) {
            LogUtil.error(TAG, "session not finished");
            return false;
        }
        if (content == null || TextUtils.isEmpty(content)) {
            return false;
        }
        // The prompt asks for a normal answer within WORD_LENGTH (100) characters that does not
        // mention the instruction sentence itself.
        String suffix = " 当前位置：" + SettingsManager.getInstance().getSimpleLocation().getAddressStr();
        String input;
        if (isNeedAddLocation(content)) {
            input = "正常回答以下内容，" + WORD_LENGTH + "字以内(回答中不要提及本句)：" + content + suffix;
        } else {
            input = "正常回答以下内容，" + WORD_LENGTH + "字以内(回答中不要提及本句)：" + content;
        }
        LogUtil.debug(TAG, "用户输入：" + input);
        // The token is incremented before the call, so every attempt, even a failed one, makes
        // results of older requests ignored.
        int ret = llm.arun(input, ++token);
        if (ret != 0) {
            LogUtil.error(TAG, "SparkChain failed:\n" + ret);
            // Set the large model to be idle
            isLLMWorking = false;
            return false;
        }
        // The buffer is cleared only after a successful start, discarding text left over from a
        // previous reply.
        llmTTSTextSb.setLength(0);
        // Set the large model to be busy
        isLLMWorking = true;
        return true;
    }

    private void stopChat() {
        if (llm == null) {
            LogUtil.error(TAG, "startChat failed, please setLLMConfig before!");
            return;
        }
        LogUtil.error(TAG, "stopChat");
        // Stops the current model stream and marks the model idle so a new question can start.
        llm.stop();
        isLLMWorking = false;
    }

    /**
     * Callbacks to the host: a jump button index, every dismissal, and a task matched from speech.
     */
    public interface OnDialogListener {
        void onItemClick(int item);

        void onDismiss();

        void onListenEnd(VoiceAssistantTask task);
    }

    private final Runnable wakeupAgainTask = () -> {
        // Runs on the background handler thread 500 ms after wakeupAgain.
        TTSManager.getInstance().playTTS(TAG, getString(R.string.ivw_welcome_word), "cn");
        // Restarts recognition only if no session is running. stopASR, status 3 and an error all
        // end the session.
        if (!isRTASRRunning) {
            startASR();
        }
    };

    public void wakeupAgain() {
        if (!isAdded()) {
            return;
        }
        // Stops recognition, chat and speech on the caller's thread and restarts the inactivity
        // timer; removing any pending wakeupAgainTask first makes rapid calls collapse into one
        // greeting and one new session 500 ms later.
        stopASR();
        stopChat();
        TTSManager.getInstance().stopTTS();
        startDismissTask();
        handler.removeCallbacks(wakeupAgainTask);
        handler.postDelayed(wakeupAgainTask, 500);
    }
}
