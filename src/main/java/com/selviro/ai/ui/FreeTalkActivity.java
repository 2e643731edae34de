/*
 * Runs a live two-language talk screen. A toggle button starts and stops speech recognition
 * through the view model, using the chosen source and target languages. The view model's LiveData
 * then drives the chat list, a four-step volume icon, the recording or idle UI and error toasts.
 * The two language codes are read from SpUtil under "ft_lang_in" and "ft_lang_out" and written
 * back on every change; while idle they can be swapped or picked from a bubble popup. Any chat
 * item can be read aloud by TTS, and a per-play listener marks its play state. Stopping the screen
 * stops recognition and saves the chat list, and leaving while recording asks for confirmation
 * first.
 */
package com.selviro.ai.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.selviro.ai.R;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.constant.LanguageSide;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.databinding.ActivityFreeTalkBinding;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.ui.adapter.ChatListAdapter;
import com.selviro.ai.ui.adapter.LanguageListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.LoadingDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.DisplayUtil;
import com.selviro.ai.util.HandlerUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.FreeTalkViewModel;

import java.util.List;

public class FreeTalkActivity extends BaseActivity<ActivityFreeTalkBinding> {
    /**
     * One Runnable instance is reused for every scroll posted after a chat list update.
     */
    private final Runnable scrollToEndTask = this::scrollToEnd;
    private FreeTalkViewModel viewModel;
    private ChatListAdapter chatListAdapter;
    /**
     * Last position scrolled to; scrollToEnd scrolls only when the list's last index differs from
     * it, so updates that keep the same size do not scroll again. It starts at 0, so a one-item
     * list is not scrolled.
     */
    private int lastItem;

    // 识别语言
    private String srcLanguage = "cn";

    // 翻译语言
    private String tranLanguage = "en";

    // 上次使用时间
    private long lastUseTime = 0L;

    /**
     * Both dialog fragments are created once and reused; every show method checks isAdded first so
     * the same instance is never shown twice.
     */
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    // OnBackPressedCallback 用于处理返回按钮的自定义逻辑
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // The callback is enabled from construction, so back always lands here: while
            // recording it asks before leaving, otherwise it closes at once.
            if (viewModel.isRecording()) showRecordingDialog();
            else finish();
        }
    };

    @Override
    protected ActivityFreeTalkBinding getViewBinding() {
        return ActivityFreeTalkBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮

        chatListAdapter = new ChatListAdapter();
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this));
        binding.rvConv.setAdapter(chatListAdapter);
        binding.rvConv.setItemAnimator(null); // 关闭默认动画
    }

    @Override
    protected void initData() {
        // 数据上报
        DataReportManager.getInstance().reportFreeChatEnter();

        // 初始化设置的语言
        initLanguage();

        viewModel = new ViewModelProvider(this).get(FreeTalkViewModel.class);

        // 监听会话列表更新
        viewModel.getChatListLiveData().observe(this, chatList -> {
            // The scroll is posted 100 ms later rather than run now, so the submitted list has
            // time to be applied before its last position is read.
            chatListAdapter.submitList(chatList);
            HandlerUtil.getInstance().runDelayTaskOnMainThread(scrollToEndTask, 100L);
        });

        // 监听音量值更新
        viewModel.getDbValueLiveData().observe(this, dbValue -> {
            // Maps the volume to four icons: below 50 gives level 0, 50 up to 60 gives level 1, 60
            // up to 70 gives level 2, and 70 or more gives level 3; for example 65.0 picks level
            // 2.
            if (dbValue < 50.0) {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_0);
            } else if (dbValue < 60.0) {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_1);
            } else if (dbValue < 70.0) {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_2);
            } else {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_3);
            }
        });

        // 监听录音状态更新
        viewModel.getIsRecordingLiveData().observe(this, isRecording -> {
            // The loading dialog shown on the start tap is hidden on every recording state change,
            // whether recording started or stopped.
            hideLoadingDialog();
            if (isRecording) {
                // 正在录音时
                updateUIToRecording();

                DataReportManager.getInstance().reportFreeChatUse();
                // The start time is kept so the stop branch can report how long the session
                // lasted.
                lastUseTime = System.currentTimeMillis();
            } else {
                // 结束录音时
                updateUIToIdle();
                // A zero start time means no recording has started yet, so no duration is
                // reported. Integer division gives whole seconds; for example 2500 ms reports 2.
                if (lastUseTime != 0) {
                    long duration = (System.currentTimeMillis() - lastUseTime) / 1000;
                    DataReportManager.getInstance().reportFreeChatDuration(duration);
                }
            }
        });

        // 错误消息
        viewModel.getErrorMsgLiveData().observe(this, errorMsg -> {
            ToastUtil.showToast(this, errorMsg.toString());
        });

        // 读取历史聊天
        viewModel.fetchCacheChatList();
    }

    @Override
    protected void initListener() {
        // 注册返回键回调
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        binding.ivBack.setOnClickListener(v -> {
            // Same rule as the system back press: confirm while recording, otherwise close.
            if (viewModel.isRecording()) showRecordingDialog();
            else finish();
        });
        binding.ivFreeTalk.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Any TTS playback is stopped before recognition starts so the two do not overlap.
                // The loading dialog stays up until the recording state arrives.
                if (!viewModel.isRecording()) {
                    showLoadingDialog();
                    TTSManager.getInstance().stopTTS();
                    startASR();
                } else {
                    stopASR();
                }
            }
        });
        binding.ivChange.setOnClickListener((v) -> {
            exchangeLanguage();
        });
        binding.llLanguageIn.setOnClickListener((v) -> {
            showLanguagePop(v, LanguageSide.SRC);
        });
        binding.llLanguageOut.setOnClickListener((v) -> {
            showLanguagePop(v, LanguageSide.OUT);
        });
        binding.ivClear.setOnClickListener((v) -> {
            showDeleteDialog();
        });

        chatListAdapter.setOnItemClickListener(new ChatListAdapter.OnItemClickListener() {
            @Override
            public void onPlay(ChatListItem chatListItem) {
                // The listener is added just before each play and removes itself in onPlayEnd, so
                // it only marks this item as playing and then as stopped.
                Runnable playTask = new Runnable() {
                    @Override
                    public void run() {
                        TTSManager.getInstance().addTTSCallbackListener(new TTSManager.TTSCallbackListener() {
                            @Override
                            public void onPlayStart(String text) {
                                viewModel.setChatListItemPlayState(chatListItem.getId(), true);
                            }

                            @Override
                            public void onPlayEnd(String text) {
                                TTSManager.getInstance().removeTTSCallbackListener(this);
                                viewModel.setChatListItemPlayState(chatListItem.getId(), false);
                            }
                        });
                        // Plays the item's translated text in its translation language, tagged
                        // with this screen's TAG.
                        TTSManager.getInstance().playTTSNoQueue(TAG, chatListItem.getTrans(), chatListItem.getTransLang());
                    }
                };
                // If TTS is already playing, it is stopped first and the new play is posted 100 ms
                // later; otherwise the play is posted at once.
                if (TTSManager.getInstance().isTts()) {
                    TTSManager.getInstance().stopTTS();
                    HandlerUtil.getInstance().runDelayTaskOnMainThread(playTask, 100L);
                } else {
                    HandlerUtil.getInstance().runTaskOnMainThread(playTask);
                }
            }

            @Override
            public void onStop(ChatListItem chatListItem) {
                TTSManager.getInstance().stopTTS();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The audio output route is re-chosen every time the screen comes back to the foreground.
        AudioSourceManager.getInstance().autoSwitchOutput();
    }

    private void scrollToEnd() {
        runOnUiThread(() -> {
            // The task runs later on the UI thread, so binding is checked before it is used.
            if (binding != null) {
                // Index of the last item, for example 4 for a five-item list.
                int itemCount = chatListAdapter.getItemCount() - 1;
                if (lastItem != itemCount) {
                    lastItem = itemCount;
                    binding.rvConv.scrollToPosition(itemCount);
                }
            }
        });
    }

    /**
     * 更新UI到录音状态
     */
    private void updateUIToRecording() {
        // While recording, the language controls and the clear button are dimmed to 35% and
        // disabled, so neither the languages nor the history can change mid-session.
        binding.lavFreeTalk.setVisibility(View.VISIBLE);
        binding.ivFreeTalk.setImageResource(R.drawable.ai_ic_talk_pressed);
        binding.llLanguageSelect.setAlpha(0.35f);
        binding.llLanguageIn.setEnabled(false);
        binding.llLanguageOut.setEnabled(false);
        binding.ivChange.setEnabled(false);
        binding.ivClear.setAlpha(0.35f);
        binding.ivClear.setEnabled(false);
    }

    /**
     * 更新UI到等待录音状态
     */
    private void updateUIToIdle() {
        // Restores full opacity and re-enables every control that updateUIToRecording turned off.
        binding.lavFreeTalk.setVisibility(View.GONE);
        binding.ivFreeTalk.setImageResource(R.drawable.ai_ic_talk_normal);
        binding.llLanguageSelect.setAlpha(1);
        binding.llLanguageIn.setEnabled(true);
        binding.llLanguageOut.setEnabled(true);
        binding.ivChange.setEnabled(true);
        binding.ivClear.setAlpha(1);
        binding.ivClear.setEnabled(true);
    }

    private void startASR() {
        LogUtil.debug(TAG, "startASR");
        // SCO is started before recognition begins; stopASR stops both in the same order.
        AudioSourceManager.getInstance().startSco();
        viewModel.startASR(TAG, srcLanguage, tranLanguage);
    }

    private void stopASR() {
        LogUtil.debug(TAG, "stopASR");
        AudioSourceManager.getInstance().stopSco();
        viewModel.stopASR();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recognition is stopped on every onStop, even when idle, and the chat list is then saved.
        stopASR();
        viewModel.savaChatList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback still running when the screen is destroyed.
        TTSManager.getInstance().stopTTS();
    }

    /**
     * 初始化设置的语言
     */
    private void initLanguage() {
        // These defaults, "cn" and "en", match the fields' initial values.
        srcLanguage = SpUtil.getInstance().getString("ft_lang_in", "cn");
        tranLanguage = SpUtil.getInstance().getString("ft_lang_out", "en");
        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
    }

    /**
     * 保存设置的语言
     */
    private void saveLanguage() {
        SpUtil.getInstance().putString("ft_lang_in", srcLanguage);
        SpUtil.getInstance().putString("ft_lang_out", tranLanguage);
    }

    /**
     * 交换语言
     */
    private void exchangeLanguage() {
        // Swaps the two codes, for example cn→en becomes en→cn, then saves the new pair before
        // updating both labels.
        String lang = srcLanguage;
        srcLanguage = tranLanguage;
        tranLanguage = lang;
        saveLanguage();

        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
    }

    /**
     * 更改语言
     *
     * @param languageSide 需要更改的一端
     * @param lang         新的语言
     */
    private void changeLanguage(LanguageSide languageSide, String lang) {
        // Any side other than SRC is treated as the target side.
        if (languageSide == LanguageSide.SRC) {
            srcLanguage = lang;
            binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        } else {
            tranLanguage = lang;
            binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
        }

        saveLanguage();
    }

    /**
     * 显示选择语言的弹出框
     *
     * @param view         按钮
     * @param languageSide 两端语言
     */
    private void showLanguagePop(View view, LanguageSide languageSide) {
        // A fresh popup and adapter are built on every call, so nothing is kept between opens.
        BubbleLayout popup_select = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        PopupWindow popupWindow = BubblePopupHelper.create(this, popup_select);
        RecyclerView rv_content = popup_select.findViewById(R.id.rv_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LanguageListAdapter languageListAdapter = new LanguageListAdapter();
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(languageListAdapter);

        List<LanguageListItem> languageList = LanguageConstant.getFreeTalkLanguageList();
        // 获取当前需要更改的语言
        String freeTalkLanguage = languageSide == LanguageSide.SRC ? srcLanguage : tranLanguage;
        // 设置选中当前语言
        for (LanguageListItem languageListItem : languageList) {
            // Marks only the item whose code equals the current code for this side as selected.
            languageListItem.setIsSelect(languageListItem.getLang().equals(freeTalkLanguage));
        }

        languageListAdapter.submitList(languageList);

        languageListAdapter.setOnItemClickListener((languageListItem) -> {
            // The popup closes before the chosen language is applied and saved.
            popupWindow.dismiss();
            changeLanguage(languageSide, languageListItem.getLang());
        });

        int offsetX;
        int offsetY;

        int[] location = new int[2];
        view.getLocationInWindow(location);

        popup_select.setArrowDirection(ArrowDirection.TOP);
        // The arrow sits 65 dp in for the target-side button and 12 dp in for the source side.
        popup_select.setArrowPosition(DisplayUtil.dpToPx(this, languageSide == LanguageSide.OUT ? 65f : 12f));

        // The position is taken in window coordinates, so the popup's top-left lands at the
        // button's left edge, just below its bottom.
        offsetX = location[0];
        offsetY = location[1] + view.getHeight();

        // Gravity 0 places the popup at the raw offsets, with no alignment applied.
        popupWindow.showAtLocation(view, 0, offsetX, offsetY);
    }

    /**
     * 显示删除确认对话框
     */
    private void showDeleteDialog() {
        // This dialog shares one instance with the recording dialog. Each show replaces its title,
        // message and callbacks, and the method returns early while either dialog is already
        // showing.
        if (msgDialogFragment.isAdded()) return;
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.delete_confirm_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Confirming clears the chat list through the view model and then shows a success
                // toast.
                viewModel.clearChatList();
                ToastUtil.showToast(FreeTalkActivity.this, getString(R.string.delete_success));
            }

            @Override
            public void onCancel() {
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 显示录音中对话框
     */
    private void showRecordingDialog() {
        if (msgDialogFragment.isAdded()) return;
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.record_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Confirming closes the screen; onStop then stops recognition and saves the chat
                // list.
                FreeTalkActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showLoadingDialog() {
        if (loadingDialogFragment.isAdded()) return;
        // The dismiss time is 10 × 1000 ms, which is 10 s.
        loadingDialogFragment.setDismissTime(10 * 1000L);
        runOnUiThread(() -> {
            // showNow adds the fragment right away, so isAdded is true from this point on.
            loadingDialogFragment.showNow(getSupportFragmentManager(), TAG);
        });
    }

    private void hideLoadingDialog() {
        runOnUiThread(() -> {
            try {
                // This runs on every recording state change, whether or not the dialog is showing,
                // so failures to dismiss are caught and logged.
                loadingDialogFragment.dismiss();
            } catch (Exception e) {
                LogUtil.error(TAG, e.getMessage());
            }
        });
    }
}
