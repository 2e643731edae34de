/*
 * Runs a two-person spoken translation screen where each of two talk buttons starts speech
 * recognition for one side: person A speaks the source language into the target, and person B does
 * the reverse. The view model supplies the chat list, the sound level and error messages through
 * LiveData. Only one side records at a time; nowRole holds which one, and while it is set the
 * language pickers, the swap button and the other talk button are dimmed and disabled. The source
 * and target languages and the audio output mode are read from and written back to SpUtil
 * preferences, so they persist across visits. Tapping a chat entry replays its translation through
 * TTSManager, and leaving while recording first asks for confirmation through a shared message
 * dialog.
 */
package com.selviro.ai.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.selviro.ai.R;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.constant.LanguageSide;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.databinding.ActivityConvTranslationBinding;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.ui.adapter.ChatListAdapter;
import com.selviro.ai.ui.adapter.LanguageListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.DisplayUtil;
import com.selviro.ai.util.HandlerUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.ConvTransViewModel;

import java.util.List;

/**
 * 对话翻译
 */
public class ConvTranslationActivity extends BaseActivity<ActivityConvTranslationBinding> {
    /**
     * Main-thread handler used only to post the delayed scroll after each chat list update.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable scrollToEndTask = this::scrollToEnd;
    private ChatListAdapter chatListAdapter;
    /**
     * Index of the last item scrolled to; scrollToEnd skips the scroll when the last index has not
     * changed.
     */
    private int lastItem;
    private ConvTransViewModel viewModel;
    /**
     * Current source language code, spoken by person A; these defaults are replaced in
     * initLanguage by the stored values.
     */
    private String srcLanguage = "cn";
    /**
     * Current target language code, spoken by person B.
     */
    private String tranLanguage = "en";
    /**
     * Language pair actually passed to the view model when recognition starts; set by
     * changeASRLanguage and reversed for person B, e.g. with cn and en, A records cn to en and B
     * records en to cn.
     */
    private String tempSrcLanguage = "cn";
    private String tempTranLanguage = "en";
    /**
     * Side currently recording, or null when idle; the talk button handlers use it to choose
     * between start, stop and ignore.
     */
    private Role nowRole;
    /**
     * One dialog instance shared by the delete and recording prompts, so its isAdded check keeps
     * either from opening while the other is on screen.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    /**
     * Wall-clock time the current recording began, used to report its length when it stops.
     */
    private long startTime;

    /**
     * Enabled from construction, so every back press comes here; while the view model reports
     * recording, the user must confirm before the screen closes.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (viewModel.isRecording()) {
                showRecordingDialog();
            } else {
                finish();
            }
        }
    };

    @Override
    protected ActivityConvTranslationBinding getViewBinding() {
        return ActivityConvTranslationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        // initListener and the chat list observer both use this adapter, so it must exist before
        // they run.
        chatListAdapter = new ChatListAdapter();
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this));
        binding.rvConv.setAdapter(chatListAdapter);
        // With the item animator removed, list updates such as play state changes redraw without
        // item animations.
        binding.rvConv.setItemAnimator(null);
    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportChatTranslationEnter();
        initLanguage();
        // Applies the stored output route and its icon at startup.
        switchPlayType();
        viewModel = new ViewModelProvider(this).get(ConvTransViewModel.class);
        viewModel.getChatListLiveData().observe(this, dataList -> {
            chatListAdapter.submitList(dataList);
            // Each update schedules a scroll to the newest entry 100 ms later, reusing the same
            // Runnable instance.
            mainHandler.postDelayed(scrollToEndTask, 100L);
        });
        viewModel.getDbValueLiveData().observe(this, value -> {
            // The sound level picks one of four icons: below 50, 50 to 59, 60 to 69, and 70 or
            // more; e.g. 65 shows level 2.
            if (value < 50) {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_0);
            } else if (value < 60) {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_1);
            } else if (value < 70) {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_2);
            } else {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_3);
            }
        });
        viewModel.getErrorMsgLiveData().observe(this, msgBlock -> ToastUtil.showToast(this, msgBlock.toString()));
        // Loads previously saved chat entries; the result arrives through the chat list observer
        // above.
        viewModel.fetchCacheChatList();
    }

    @Override
    protected void initListener() {
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        // The toolbar back icon follows the same rule as the system back press.
        binding.ivBack.setOnClickListener(v -> {
            if (viewModel.isRecording()) {
                showRecordingDialog();
            } else {
                finish();
            }
        });
        binding.ivTalkA.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // When idle, stops any playing speech, starts A's recognition, reports use and
                // records the start time. While B records, a press here is ignored, and a second
                // press by A stops A and reports the duration.
                if (nowRole == null) {
                    TTSManager.getInstance().stopTTS();
                    startRoleAASR();
                    DataReportManager.getInstance().reportChatTranslationUse();
                    startTime = System.currentTimeMillis();
                } else if (nowRole == Role.B) {
                } else if (nowRole == Role.A) {
                    stopRoleAASR();

                    // Duration is reported in whole seconds by integer division, e.g. 2999 ms
                    // reports 2.
                    long duration = System.currentTimeMillis() - startTime;
                    DataReportManager.getInstance().reportChatTranslationDuration(duration / 1000);
                }
            }
        });
        binding.ivTalkB.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Mirror of A: starts B when idle, ignores the press while A records, and stops B
                // on its own second press.
                if (nowRole == null) {
                    TTSManager.getInstance().stopTTS();
                    startRoleBASR();
                    DataReportManager.getInstance().reportChatTranslationUse();
                    startTime = System.currentTimeMillis();
                } else if (nowRole == Role.A) {
                } else if (nowRole == Role.B) {
                    stopRoleBASR();
                    long duration = System.currentTimeMillis() - startTime;
                    DataReportManager.getInstance().reportChatTranslationDuration(duration / 1000);
                }
            }
        });
        binding.ivChange.setOnClickListener(v -> exchangeLanguage());
        binding.llLanguageIn.setOnClickListener(v -> showLanguagePop(v, LanguageSide.SRC));
        binding.llLanguageOut.setOnClickListener(v -> showLanguagePop(v, LanguageSide.OUT));
        binding.ivClear.setOnClickListener(v -> showDeleteDialog());
        chatListAdapter.setOnItemClickListener(new ChatListAdapter.OnItemClickListener() {
            @Override
            public void onPlay(ChatListItem chatListItem) {
                // Registering the callback and starting playback are wrapped together so they can
                // run either at once or after a running playback is stopped.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // A new listener is added for each play and removes itself when playback
                        // ends; it marks the item as playing on start and clears that on end, by
                        // item id.
                        TTSManager.getInstance().addTTSCallbackListener(new TTSManager.TTSCallbackListener() {
                            @Override
                            public void onPlayStart(String utteranceId) {
                                viewModel.setChatListItemPlayState(chatListItem.getId(), true);
                            }

                            @Override
                            public void onPlayEnd(String utteranceId) {
                                TTSManager.getInstance().removeTTSCallbackListener(this);
                                viewModel.setChatListItemPlayState(chatListItem.getId(), false);
                            }
                        });
                        // Speaks the item's translated text in its translation language, tagged
                        // with this screen's TAG.
                        TTSManager.getInstance().playTTSNoQueue(TAG, chatListItem.getTrans(), chatListItem.getTransLang());
                    }
                };
                // If speech is already playing it is stopped first and the new playback waits 100
                // ms on the main thread; otherwise it is posted without delay.
                if (TTSManager.getInstance().isTts()) {
                    TTSManager.getInstance().stopTTS();
                    HandlerUtil.getInstance().runDelayTaskOnMainThread(runnable, 100L);
                } else {
                    HandlerUtil.getInstance().runTaskOnMainThread(runnable);
                }
            }

            @Override
            public void onStop(ChatListItem chatListItem) {
                TTSManager.getInstance().stopTTS();
            }
        });
        binding.ivPlayType.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Flips the stored mode between Bluetooth and speaker, treating an unset value as
                // Bluetooth, then applies the new route and icon.
                int playType = SpUtil.getInstance().getInt("ct_play_type", Constant.PLAY_TYPE_BT);
                if (playType == Constant.PLAY_TYPE_BT) {
                    SpUtil.getInstance().putInt("ct_play_type", Constant.PLAY_TYPE_SPEAKER);
                } else {
                    SpUtil.getInstance().putInt("ct_play_type", Constant.PLAY_TYPE_BT);
                }
                switchPlayType();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioSourceManager.getInstance().autoSwitchOutput();
    }

    private void scrollToEnd() {
        runOnUiThread(() -> {
            if (binding != null) {
                // Index of the last item; with five entries this is 4.
                int itemCount = chatListAdapter.getItemCount() - 1;
                // Skips when the last index equals the one already scrolled to, e.g. an update
                // that changes only an item's play state keeps the count and causes no scroll.
                if (lastItem == itemCount) {
                    return;
                }
                lastItem = itemCount;
                binding.rvConv.scrollToPosition(itemCount);
            }
        });
    }

    /**
     * Person A: greys out the controls that must not change during recording, then sets the role
     * and the A-direction language pair.
     */
    private void startRoleAASR() {
        runOnUiThread(() -> {
            binding.lavTalkA.setVisibility(View.VISIBLE);
            binding.ivTalkA.setImageResource(R.drawable.ai_ic_talk_pressed);

            binding.llLanguageSelect.setAlpha(0.35f);
            binding.llLanguageIn.setEnabled(false);
            binding.llLanguageOut.setEnabled(false);
            binding.ivChange.setEnabled(false);
            binding.ivTalkB.setEnabled(false);
            binding.ivTalkB.setAlpha(0.35f);
            binding.tvLanguageB.setAlpha(0.35f);
            binding.ivClear.setAlpha(0.35f);
            binding.ivClear.setEnabled(false);
        });
        nowRole = Role.A;
        // nowRole and the temp pair must be set before startASR, which reads nowRole.name() and
        // both temp languages.
        changeASRLanguage(srcLanguage, tranLanguage);
        startASR();
    }

    /**
     * Restores A's controls, clears nowRole so either talk button can start again, and stops
     * recognition.
     */
    private void stopRoleAASR() {
        runOnUiThread(() -> {
            binding.lavTalkA.setVisibility(View.GONE);
            binding.ivTalkA.setImageResource(R.drawable.ai_ic_talk_normal);

            binding.llLanguageSelect.setAlpha(1f);
            binding.llLanguageIn.setEnabled(true);
            binding.llLanguageOut.setEnabled(true);
            binding.ivChange.setEnabled(true);
            binding.ivTalkB.setEnabled(true);
            binding.ivTalkB.setAlpha(1f);
            binding.tvLanguageB.setAlpha(1f);
            binding.ivClear.setAlpha(1f);
            binding.ivClear.setEnabled(true);
        });
        nowRole = null;
        stopASR();
    }

    /**
     * Person B: same steps as A, with B's own controls shown as active and A's dimmed.
     */
    private void startRoleBASR() {
        runOnUiThread(() -> {
            binding.lavTalkB.setVisibility(View.VISIBLE);
            binding.ivTalkB.setImageResource(R.drawable.ai_ic_talk_pressed);

            binding.llLanguageSelect.setAlpha(0.35f);
            binding.llLanguageIn.setEnabled(false);
            binding.llLanguageOut.setEnabled(false);
            binding.ivChange.setEnabled(false);
            binding.ivTalkA.setEnabled(false);
            binding.ivTalkA.setAlpha(0.35f);
            binding.tvLanguageA.setAlpha(0.35f);
        });
        nowRole = Role.B;
        // The pair is reversed so B's speech in the target language is translated into the source
        // language, e.g. cn and en give en to cn.
        changeASRLanguage(tranLanguage, srcLanguage);
        startASR();
    }

    /**
     * Restores B's controls, returns to idle and stops recognition.
     */
    private void stopRoleBASR() {
        runOnUiThread(() -> {
            binding.lavTalkB.setVisibility(View.GONE);
            binding.ivTalkB.setImageResource(R.drawable.ai_ic_talk_normal);

            binding.llLanguageSelect.setAlpha(1f);
            binding.llLanguageIn.setEnabled(true);
            binding.llLanguageOut.setEnabled(true);
            binding.ivChange.setEnabled(true);
            binding.ivTalkA.setEnabled(true);
            binding.ivTalkA.setAlpha(1f);
            binding.tvLanguageA.setAlpha(1f);
        });
        nowRole = null;
        stopASR();
    }

    private void startASR() {
        LogUtil.debug(TAG, "startASR");
        // Bluetooth SCO audio is started before recognition and stopped with it in stopASR.
        AudioSourceManager.getInstance().startSco();
        // The view model receives the role name, A or B, along with the pair chosen by
        // changeASRLanguage.
        viewModel.startASR(nowRole.name(), tempSrcLanguage, tempTranLanguage);
    }

    private void stopASR() {
        LogUtil.debug(TAG, "stopASR");
        AudioSourceManager.getInstance().stopSco();
        viewModel.stopASR();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the chat list each time the screen leaves the foreground, not only when it closes.
        viewModel.savaChatList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TTSManager.getInstance().stopTTS();
        // On close, output is routed back to the headset whatever the stored play mode.
        AudioSourceManager.getInstance().changeToHeadsetNoLimit(this);
    }

    /**
     * 初始化语言
     */
    private void initLanguage() {
        // Stored codes fall back to cn and en; label A shows the source language and label B the
        // target.
        srcLanguage = SpUtil.getInstance().getString("ct_lang_in", "cn");
        tranLanguage = SpUtil.getInstance().getString("ct_lang_out", "en");
        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
        binding.tvLanguageA.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageB.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
    }

    /**
     * 保存语言
     */
    private void saveLanguage() {
        SpUtil.getInstance().putString("ct_lang_in", srcLanguage);
        SpUtil.getInstance().putString("ct_lang_out", tranLanguage);
    }

    /**
     * 交换语言
     */
    private void exchangeLanguage() {
        // Swaps the two codes, updates the temp pair, persists both codes and relabels all four
        // views; each later role start sets the temp pair again from the swapped codes.
        String languageTemp = srcLanguage;
        srcLanguage = tranLanguage;
        tranLanguage = languageTemp;
        changeASRLanguage(srcLanguage, tranLanguage);
        saveLanguage();
        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
        binding.tvLanguageA.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageB.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
    }

    /**
     * 改变语言
     *
     * @param languageSide 方位
     * @param selectLang   语言
     */
    private void changeLanguage(LanguageSide languageSide, String selectLang) {
        // The SRC side updates the source code and the input and A labels; any other side updates
        // the target code and the output and B labels. Both codes are then stored.
        if (languageSide == LanguageSide.SRC) {
            srcLanguage = selectLang;
            binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
            binding.tvLanguageA.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        } else {
            tranLanguage = selectLang;
            binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
            binding.tvLanguageB.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
        }
        changeASRLanguage(srcLanguage, tranLanguage);
        saveLanguage();
    }

    /**
     * 改变asr语言
     *
     * @param srcLanguage  语言
     * @param tranLanguage 语言
     */
    private void changeASRLanguage(String srcLanguage, String tranLanguage) {
        tempSrcLanguage = srcLanguage;
        tempTranLanguage = tranLanguage;
    }

    /**
     * 显示语言弹窗
     *
     * @param anchor 锚点
     * @param side   方位
     */
    private void showLanguagePop(View anchor, LanguageSide side) {
        // A fresh popup and adapter are built each time the picker opens.
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        PopupWindow popupWindow = BubblePopupHelper.create(this, bubbleLayout);
        RecyclerView rvLanguage = bubbleLayout.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LanguageListAdapter listAdapter = new LanguageListAdapter();
        rvLanguage.setLayoutManager(layoutManager);
        rvLanguage.setAdapter(listAdapter);
        List<LanguageListItem> languageList = LanguageConstant.getRtasrLanguageList();
        // Marks as selected the entry whose code equals the current language of the chosen side.
        String language = side == LanguageSide.SRC ? srcLanguage : tranLanguage;
        for (LanguageListItem item : languageList) {
            item.setIsSelect(item.getLang().equals(language));
        }
        listAdapter.submitList(languageList);
        // A choice closes the popup and then applies the language to the same side.
        listAdapter.setOnItemClickListener(item -> {
            popupWindow.dismiss();
            changeLanguage(side, item.getLang());
        });
        int[] anchorLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);
        bubbleLayout.setArrowDirection(ArrowDirection.TOP);
        // The arrow sits 65 dp from the bubble edge for the target picker and 12 dp for the source
        // picker.
        bubbleLayout.setArrowPosition(DisplayUtil.dpToPx(this, side == LanguageSide.OUT ? 65f : 12f));
        // The popup is placed at the anchor's left edge, directly below its bottom, in window
        // coordinates.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLoc[0], anchor.getHeight() + anchorLoc[1]);
    }

    /**
     * 显示删除提示
     */
    private void showDeleteDialog() {
        // Returns while the shared dialog is already added, so repeated taps do not show it twice.
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.delete_confirm_tip));
        // Each show replaces the title, message and click handler of the shared dialog.
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Confirm clears the list through the view model and shows a toast; cancel does
                // nothing.
                viewModel.clearChatList();
                ToastUtil.showToast(ConvTranslationActivity.this, getString(R.string.delete_success));
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 显示录音提示
     */
    private void showRecordingDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.record_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Stops recognition only if a role is active, then closes; the controls are not
                // restored because the screen is finishing.
                if (nowRole != null) {
                    stopASR();
                }
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void switchPlayType() {
        // An unset value defaults to Bluetooth, which shows the BT icon and routes output to the
        // headset; any other value shows the speaker icon and routes to the speaker.
        int playType = SpUtil.getInstance().getInt("ct_play_type", Constant.PLAY_TYPE_BT);
        if (playType == Constant.PLAY_TYPE_BT) {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_bt);
            AudioSourceManager.getInstance().changeToHeadsetNoLimit(this);
        } else {
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_speaker);
            AudioSourceManager.getInstance().changeToSpeakerNoLimit(this);
        }
    }
}
