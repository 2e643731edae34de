/*
 * Drives a text and voice chat screen whose conversation list, speech recognition and spoken
 * playback all live in an AIChatViewModel, with this activity observing its LiveData and turning
 * clicks into view-model calls. Typed or recognized text goes through startChat, which asks the
 * view model to start a reply and then adds the user's message and, for some models, a placeholder
 * reply. Recording state is shared between the listen button's selected flag, a one-second timer
 * task and the resumeASR flag, so that onStop can pause recognition and onResume can restart it.
 * The chosen output route (Bluetooth or speaker) is stored in preferences and applied through
 * AudioSourceManager.
 */
package com.selviro.ai.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.permissionx.guolindev.PermissionX;
import com.selviro.ai.R;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.databinding.ActivityAiChatBinding;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.ui.adapter.AIChatListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.ui.dialog.PermissionHintDialogFragment;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.AIChatViewModel;

public class AIChatActivity extends BaseActivity<ActivityAiChatBinding> {

    /**
     * Created in initData, so onResume and every listener that calls it rely on initData having
     * run first.
     */
    private AIChatViewModel viewModel;
    private AIChatListAdapter aiChatListAdapter;
    /**
     * Each dialog is a single reused instance, and the show methods check isAdded so a second
     * click while it is open does nothing.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final MsgDialogFragment perMsgDialogFragment = new MsgDialogFragment(); // 点击授权提示框
    private final PermissionHintDialogFragment perHintDialogFragment = new PermissionHintDialogFragment(); // 授权时提示框

    /**
     * Start of the current recording, and the zero check in refreshTimeTask keeps the timer idle
     * before the first recording; it is never reset to zero, so only removeCallbacks in stopASRUI
     * halts the ticks.
     */
    private long startRecordTime;
    /**
     * Set in onStop when recording was on, so onResume restarts recognition once and then clears
     * it.
     */
    private boolean resumeASR;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable scrollToEndTask = this::scrollToEnd;
    /**
     * Shows the elapsed recording time and reposts itself every 1000 ms; for example, 75000 ms
     * after startRecordTime the label is set from DateUtil with 75000.
     */
    private final Runnable refreshTimeTask = new Runnable() {
        @Override
        public void run() {
            if (startRecordTime != 0 && binding != null) {
                long currentTimeMillis = System.currentTimeMillis();
                long diff = currentTimeMillis - startRecordTime;
                binding.tvTime.setText(DateUtil.convertMillisecondsToMMSS(diff));
                mainHandler.postDelayed(this, 1000);
            }
        }
    };


    @Override
    protected ActivityAiChatBinding getViewBinding() {
        return ActivityAiChatBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);


        aiChatListAdapter = new AIChatListAdapter();
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this));
        binding.rvConv.setAdapter(aiChatListAdapter);
        binding.rvConv.setHasFixedSize(true);
        // With no item animator, list updates made by submitList are applied without change
        // animations.
        binding.rvConv.setItemAnimator(null);
    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportAiChatEnter();
        // Applies the stored play route before the view model exists; it only needs preferences
        // and the play-type icon.
        switchPlayType();
        viewModel = new ViewModelProvider(this).get(AIChatViewModel.class);

        viewModel.getAiChatListLiveData().observe(this, list -> {
            aiChatListAdapter.submitList(list);
            // The scroll is delayed 100 ms, likely so the adapter can finish applying the new list
            // before the last index is used.
            mainHandler.postDelayed(scrollToEndTask, 100L);
        });

        // The finished reply's sid is spoken only when auto broadcast is enabled in settings.
        viewModel.getAiChatEndLiveData().observe(this, sid -> {
            if (SettingsManager.getInstance().isAutoBroadcast()) {
                startPlayTTS(sid);
            }
        });

        viewModel.getAiChatListItemPlayStateChangeLiveData().observe(this, aiChatListItem -> {
            // A null item passes a null sid, which the adapter receives as its new play state.
            aiChatListAdapter.updateItemPlayState(aiChatListItem == null ? null : aiChatListItem.getSid());
        });

        viewModel.getAsrDataLiveData().observe(this, asrData -> {
            binding.etInput.setText(asrData.getText());
            // Every ASR update mirrors its text into the input box; when the state is 2,
            // recognition is stopped and that text is sent as a chat message.
            if (asrData.getState() == 2) {
                stopASRUI();
                viewModel.stopASR();
                startChat(asrData.getText());
            }
        });
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivClear.setOnClickListener(v -> showDeleteDialog());
        binding.ivSend.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                Editable text = binding.etInput.getText();
                // Empty or null input shows a hint toast and sends nothing.
                if (text == null || StringUtil.isNullOrEmpty(text.toString())) {
                    ToastUtil.showToast(
                            AIChatActivity.this, getString(R.string.please_input_chat));
                    return;
                }
                viewModel.stopASR();
                stopASRUI();
                startChat(text.toString());
                DataReportManager.getInstance().reportAiChatUse();
            }
        });
        binding.ivListen.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // The selected flag on the listen icon is the recording on/off state: a click
                // while selected stops recording, otherwise it starts recognition and stops any
                // playback so the two do not overlap.
                if (binding.ivListen.isSelected()) {
                    stopASRUI();
                    viewModel.stopASR();
                    return;
                }
                startASRUI();
                viewModel.startASR();
                viewModel.stopTTS();
            }
        });
        binding.lavListen.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                viewModel.stopASR();
                stopASRUI();
            }
        });
        aiChatListAdapter.setOnItemClickListener(new AIChatListAdapter.OnItemClickListener() {
            @Override
            public void onPlay(AIChatListItem aiChatListItem) {
                startPlayTTS(aiChatListItem.getSid());
            }

            @Override
            public void onStop(AIChatListItem aiChatListItem) {
                viewModel.stopTTS();
            }
        });
        binding.ivPlayType.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Toggles the stored route between Bluetooth and speaker, treating a missing value
                // as Bluetooth, and then switchPlayType applies the new value.
                if (SpUtil.getInstance().getInt("ai_chat_play_type", Constant.PLAY_TYPE_BT) == Constant.PLAY_TYPE_BT) {
                    SpUtil.getInstance().putInt("ai_chat_play_type", Constant.PLAY_TYPE_SPEAKER);
                } else {
                    SpUtil.getInstance().putInt("ai_chat_play_type", Constant.PLAY_TYPE_BT);
                }
                switchPlayType();
            }
        });

        binding.llChatCall.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // On API 33 and above, a missing notification permission first shows an
                // explanation dialog; the call screen opens in every branch, including after the
                // request is denied or the dialog cancelled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (PermissionX.isGranted(AIChatActivity.this, Manifest.permission.POST_NOTIFICATIONS)) {
                        startActivity(new Intent(AIChatActivity.this, AIChatCallActivity.class));

                    } else {
                        showPermissionDialog(getString(R.string.ai_open_notification_tip), new MsgDialogFragment.OnDialogClick() {
                            @Override
                            public void onConfirm() {
                                showPerHint(getString(R.string.ai_open_notification_tip));
                                PermissionX.init(AIChatActivity.this).permissions(Manifest.permission.POST_NOTIFICATIONS)
                                        .request((allGranted, grantedList, deniedList) -> {
                                            hidePerHint();
                                            startActivity(new Intent(AIChatActivity.this, AIChatCallActivity.class));
                                        });
                            }

                            @Override
                            public void onCancel() {
                                startActivity(new Intent(AIChatActivity.this, AIChatCallActivity.class));
                            }
                        });
                    }
                } else {
                    startActivity(new Intent(AIChatActivity.this, AIChatCallActivity.class));
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped and audio is routed back to the headset whatever route the user
        // picked.
        TTSManager.getInstance().stopTTS();
        AudioSourceManager.getInstance().changeToHeadsetNoLimit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cached conversation each time the screen comes back, matching the save in
        // onStop.
        viewModel.fetchCacheList();
        if (resumeASR) {
            resumeASR = false;
            startASRUI();
            viewModel.startASR();
            viewModel.stopTTS();
        }
    }

    private void startPlayTTS(String sid) {
        // Recognition is stopped before playback starts, so the microphone is not capturing while
        // a reply is being spoken.
        LogUtil.debug(TAG, "startPlayTTS--->开始语音播报" + sid);
        stopASRUI();
        viewModel.stopASR();
        viewModel.playTTS(sid);
    }

    private void startChat(String text) {
        // Only one reply may be generated at a time; a second send while chatting shows a toast
        // and keeps the input text.
        if (viewModel.isChatting()) {
            LogUtil.error(TAG, "session not finished");
            ToastUtil.showToast(this, getString(R.string.ai_running_tip));
            return;
        }

        // The sid is "1" followed by the current millis and the text hash; for text "hi" (hash
        // 3329) at millis 1000 it is "110003329", and a negative hash adds a minus sign inside the
        // string.
        String sid = String.valueOf(1) + System.currentTimeMillis() + text.hashCode();
        boolean startSuccess = viewModel.chat(sid, text);
        // The user's message and the placeholder are added only after the view model accepts the
        // chat, and the input is cleared only then.
        if (startSuccess) {
            // The user's message gets the "0" prefix and type 0, while the reply gets "1" and type
            // 1; the two read the clock separately, so their middle digits may differ.
            String sendSid = String.valueOf(0) + System.currentTimeMillis() + text.hashCode();
            viewModel.addNewMsg(sendSid, 0, text);
            if (viewModel.isGpt()) {
                viewModel.addNewMsg(sid, 1, ContextUtil.getAppContext().getString(R.string.generating_content));
            }
            binding.etInput.setText("");
            viewModel.stopTTS();
        }
    }

    private void startASRUI() {
        binding.etInput.setEnabled(false);
        binding.ivListen.setSelected(true);
        binding.llListen.setVisibility(View.VISIBLE);
        startRecordTime = System.currentTimeMillis();
        // Removing pending ticks before posting keeps one timer chain running even if recording
        // restarts.
        mainHandler.removeCallbacks(refreshTimeTask);
        mainHandler.post(refreshTimeTask);
    }

    private void stopASRUI() {
        LogUtil.debug(TAG, "stopASRUI--->关闭语音识别UI");
        binding.etInput.setEnabled(true);
        binding.ivListen.setSelected(false);
        binding.llListen.setVisibility(View.GONE);
        mainHandler.removeCallbacks(refreshTimeTask);
    }

    private void clearHistory() {
        viewModel.clearCacheList();
        stopASRUI();
        viewModel.stopASR();
        viewModel.stopTTS();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The list is saved when the screen is no longer visible. Recording UI is also reset, so
        // the timer does not tick in the background, and recognition is stopped until resume.
        viewModel.savaCacheList();
        // Must be read before stopASRUI clears the selected flag, otherwise onResume would never
        // restart recognition.
        resumeASR = binding.ivListen.isSelected();
        stopASRUI();
        viewModel.stopASR();
    }

    private void scrollToEnd() {
        runOnUiThread(() -> {
            if (binding != null) {
                // Runs on the UI thread and skips the scroll when the binding is gone.
                binding.rvConv.scrollToPosition(aiChatListAdapter.getItemCount() - 1);
            }
        });
    }


    private void showDeleteDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.delete_confirm_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                clearHistory();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void switchPlayType() {
        if (SpUtil.getInstance().getInt("ai_chat_play_type", Constant.PLAY_TYPE_BT) == Constant.PLAY_TYPE_BT) {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_bt);
            // The same preference key and default as the play-type toggle decide which icon and
            // audio route apply.
            AudioSourceManager.getInstance().changeToHeadsetNoLimit(this);
        } else {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_speaker);
            AudioSourceManager.getInstance().changeToSpeakerNoLimit(this);
        }
    }

    private void showPermissionDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (perMsgDialogFragment.isAdded()) {
            return;
        }
        // Icon id 0 and a visible cancel button are set each time, because this instance is reused
        // with different callers.
        perMsgDialogFragment.setIconResId(0);
        perMsgDialogFragment.setShowCancel(true);
        perMsgDialogFragment.setTitle(getString(R.string.ai_tip));
        perMsgDialogFragment.setMsg(msg);
        perMsgDialogFragment.setOnDialogClick(onDialogClick);
        perMsgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showPerHint(String msg) {
        if (perHintDialogFragment.isAdded()) {
            return;
        }
        perHintDialogFragment.setTitle(getString(R.string.permission_hint));
        perHintDialogFragment.setMsg(msg);
        perHintDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void hidePerHint() {
        // Dismisses only when the hint is showing, since the permission callback runs whether or
        // not it was shown.
        if (!perHintDialogFragment.isAdded()) {
            return;
        }
        perHintDialogFragment.dismiss();
    }

}
