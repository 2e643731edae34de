/*
 * Runs the live simultaneous-interpretation screen. The user picks a source and a target language,
 * taps a record control to start or stop recognition through the view model, and watches the
 * result list update. Language choices are stored in SpUtil and read back at startup. Recording
 * state lives in the view model, and each control that would change languages or leave the screen
 * checks isRecording first. The list is cached by savaCacheList in onStop and restored with
 * fetchCacheList and fetchCacheRecordTime when data is initialised.
 */
package com.selviro.ai.ui;

import android.view.Gravity;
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
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.databinding.ActivitySimulInterpBinding;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.ui.adapter.LanguageListAdapter;
import com.selviro.ai.ui.adapter.SimulInterpListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.ActivityUtil;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.DisplayUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.SimulInterpViewModel;

import java.util.List;

public class SimulInterpActivity extends BaseActivity<ActivitySimulInterpBinding> {

    /**
     * These defaults hold only until initLanguage replaces them with stored values; the
     * stored-value fallbacks use the same codes.
     */
    private String srcLanguage = "cn";
    private String tranLanguage = "en";

    private SimulInterpViewModel viewModel;
    private SimulInterpListAdapter simulInterpListAdapter;
    /**
     * Mirrors auto-broadcast and is kept in step with both the speaker icon and
     * viewModel.setAutoPlay. Toggling it never writes back to SettingsManager.
     */
    private boolean isAutoPlay;

    /**
     * A single dialog instance is reused, so showRecordingDialog can use isAdded to avoid showing
     * it twice.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    /**
     * Holds wall-clock millis of the first start since the last save, with 0 meaning none. Start
     * sets it only when it is 0, and stop does not reset it, so reported durations accumulate from
     * the first start. Example: start at 0 s, stop at 30 s and 30 is reported; restart at 60 s,
     * stop at 90 s and 90 is reported.
     */
    private long startRecordTime;

    /**
     * System back follows the same rule as the on-screen back button: while recording, it asks for
     * confirmation instead of finishing.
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
    protected ActivitySimulInterpBinding getViewBinding() {
        return ActivitySimulInterpBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        // Keeps the display on while this window is visible, so a session without touches is not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        simulInterpListAdapter = new SimulInterpListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(simulInterpListAdapter);
        // With no item animator, each list submitted during recognition is redrawn without change
        // animations.
        binding.rvContent.setItemAnimator(null);
    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportSimultaneousTranslationEnter();

        initLanguage();
        isAutoPlay = SettingsManager.getInstance().isAutoBroadcast();
        binding.ivAutoPlay.setImageResource(isAutoPlay ? R.drawable.ai_ic_speaker_selected : R.drawable.ai_ic_speaker_mute);

        // The view model is scoped to this activity through ViewModelProvider, so it survives
        // configuration changes along with its recording state.
        viewModel = new ViewModelProvider(this).get(SimulInterpViewModel.class);
        viewModel.setAutoPlay(isAutoPlay);

        // A null or empty list hides the save button and shows the tip instead. INVISIBLE, rather
        // than GONE, keeps the button's space in the layout.
        viewModel.getSimulInterpListLiveData().observe(this, (list) -> {
            if (list != null && !list.isEmpty()) {
                binding.ivSave.setVisibility(View.VISIBLE);
                binding.tvTip.setVisibility(View.GONE);
            } else {
                binding.ivSave.setVisibility(View.INVISIBLE);
                binding.tvTip.setVisibility(View.VISIBLE);
            }
            simulInterpListAdapter.submitList(list);
            if (list != null) {
                // Scrolls toward the bottom after each update, so the newest results come into
                // view.
                binding.rvContent.smoothScrollToPosition(list.size());
            }
        });
        viewModel.getErrorMsgLiveData().observe(this, (msg) -> {
            ToastUtil.showToast(this, msg.toString());
        });
        viewModel.getRecordTimeLiveData().observe(this, (time) -> {
            binding.tvRecordTime.setText(DateUtil.convertMillisecondsToHHMMSS(time));
        });

        // Restores the cached list and elapsed record time, so returning to the screen resumes the
        // previous session view.
        viewModel.fetchCacheList();
        viewModel.fetchCacheRecordTime();
    }

    @Override
    protected void initListener() {
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        binding.ivBack.setOnClickListener((v) -> {
            if (viewModel.isRecording()) {
                showRecordingDialog();
            } else {
                finish();
            }
        });
        // Swapping is refused while recording, because startASR passed the language pair to the
        // view model when recording began.
        binding.ivChange.setOnClickListener((v) -> {
            if (viewModel.isRecording()) {
                ToastUtil.showToast(this, getString(R.string.please_stop_record));
            } else {
                exchangeLanguage();
            }
        });
        binding.llLanguageIn.setOnClickListener((v) -> {
            if (viewModel.isRecording()) {
                ToastUtil.showToast(this, getString(R.string.please_stop_record));
            } else {
                showLanguagePop(v, LanguageSide.SRC);
            }
        });
        binding.llLanguageOut.setOnClickListener((v) -> {
            if (viewModel.isRecording()) {
                ToastUtil.showToast(this, getString(R.string.please_stop_record));
            } else {
                showLanguagePop(v, LanguageSide.OUT);
            }
        });
        binding.ivList.setOnClickListener((v) -> {
            ActivityUtil.jump(this, SimulInterpListActivity.class);
        });

        // One listener toggles recording based on isRTASRRunning. Stopping reports the duration
        // and then restores the idle UI. Starting stops any speech playback, switches the UI,
        // stamps startRecordTime if unset, and then reports a use.
        DebounceListener debounceListener = new DebounceListener() {
            @Override
            protected void onClick() {
                if (viewModel.isRTASRRunning()) {
                    if (startRecordTime != 0) {
                        DataReportManager.getInstance().reportSimultaneousTranslationDuration((System.currentTimeMillis() - startRecordTime) / 1000);
                    }
                    switchToStartRecordUI();
                    stopASR();
                } else {
                    TTSManager.getInstance().stopTTS();
                    switchToEndRecordUI();
                    if (startRecordTime == 0) {
                        startRecordTime = System.currentTimeMillis();
                    }
                    startASR();
                    DataReportManager.getInstance().reportSimultaneousTranslationUse();
                }
            }
        };
        // Both controls share the toggle; lavRecordEnd is visible only while recording.
        binding.ivRecordStart.setOnClickListener(debounceListener);
        binding.lavRecordEnd.setOnClickListener(debounceListener);
        // Save stops playback and any running recognition before saving the list. It then clears
        // startRecordTime, so the next start begins a new duration.
        binding.ivSave.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                if (startRecordTime != 0) {
                    DataReportManager.getInstance().reportSimultaneousTranslationDuration((System.currentTimeMillis() - startRecordTime) / 1000);
                }
                TTSManager.getInstance().stopTTS();
                if (viewModel.isRTASRRunning()) {
                    switchToStartRecordUI();
                    stopASR();
                }

                viewModel.saveList();
                ToastUtil.showToast(SimulInterpActivity.this, getString(R.string.saved));
                startRecordTime = 0;
            }
        });
        binding.ivAutoPlay.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                isAutoPlay = !isAutoPlay;
                binding.ivAutoPlay.setImageResource(isAutoPlay ? R.drawable.ai_ic_speaker_selected : R.drawable.ai_ic_speaker_mute);
                viewModel.setAutoPlay(isAutoPlay);
                if (isAutoPlay) {
                    ToastUtil.showToast(SimulInterpActivity.this, getString(R.string.automatic_broadcast_on));
                } else {
                    // Turning auto-broadcast off also cuts off any speech already playing, not
                    // just future results.
                    TTSManager.getInstance().stopTTS();
                    ToastUtil.showToast(SimulInterpActivity.this, getString(R.string.automatic_broadcast_off));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the audio output each time the screen returns to the foreground.
        AudioSourceManager.getInstance().autoSwitchOutput();
    }

    /**
     * Enters the recording state: it dims and disables language selection, swap and history, and
     * shows the end control. runOnUiThread lets it be called from any thread.
     */
    private void switchToEndRecordUI() {
        this.runOnUiThread(() -> {
            binding.llLanguageSelect.setAlpha(0.35f);
            binding.llLanguageIn.setEnabled(false);
            binding.llLanguageOut.setEnabled(false);
            binding.ivChange.setEnabled(false);
            binding.ivList.setAlpha(0.35f);
            binding.ivList.setEnabled(false);
            binding.lavRecordEnd.setVisibility(View.VISIBLE);
            binding.tvRecordMsg.setText(R.string.click_end_record);
            binding.tvTip.setText(R.string.recording_recognition);
        });
    }

    /**
     * Reverses switchToEndRecordUI exactly, restoring full alpha, enabled controls and the idle
     * prompts.
     */
    private void switchToStartRecordUI() {
        this.runOnUiThread(() -> {
            binding.llLanguageSelect.setAlpha(1.0f);
            binding.llLanguageIn.setEnabled(true);
            binding.llLanguageOut.setEnabled(true);
            binding.ivChange.setEnabled(true);
            binding.ivList.setAlpha(1.00f);
            binding.ivList.setEnabled(true);
            binding.lavRecordEnd.setVisibility(View.GONE);
            binding.tvRecordMsg.setText(R.string.click_start_record);
            binding.tvTip.setText(R.string.please_start_recording);
        });
    }

    /**
     * Starts SCO on AudioSourceManager before the view model records with the current language
     * pair. stopASR undoes both steps in the same order.
     */
    private void startASR() {
        LogUtil.debug(TAG, "startASR");
        AudioSourceManager.getInstance().startSco();
        viewModel.startRecord(srcLanguage, tranLanguage);
    }

    private void stopASR() {
        LogUtil.debug(TAG, "stopASR");
        AudioSourceManager.getInstance().stopSco();
        viewModel.stopRecord();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Caching on every onStop means going to the history screen, backgrounding or leaving
        // still keeps the session.
        viewModel.savaCacheList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops speech playback when the screen is destroyed, since playback runs through a shared
        // singleton.
        TTSManager.getInstance().stopTTS();
    }


    /**
     * Reads the pair from keys si_lang_in and si_lang_out, which saveLanguage writes, then shows
     * each code's display name.
     */
    private void initLanguage() {
        srcLanguage = SpUtil.getInstance().getString("si_lang_in", "cn");
        tranLanguage = SpUtil.getInstance().getString("si_lang_out", "en");
        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
    }

    private void saveLanguage() {
        SpUtil.getInstance().putString("si_lang_in", srcLanguage);
        SpUtil.getInstance().putString("si_lang_out", tranLanguage);
    }

    /**
     * Swaps the two codes, persists the new pair, and refreshes both labels.
     */
    private void exchangeLanguage() {
        String temp = srcLanguage;
        srcLanguage = tranLanguage;
        tranLanguage = temp;
        saveLanguage();
        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
    }

    /**
     * Only the chosen side changes, but both codes are persisted together.
     */
    private void changeLanguage(LanguageSide side, String targetLang) {
        if (side == LanguageSide.SRC) {
            srcLanguage = targetLang;
            binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        } else {
            tranLanguage = targetLang;
            binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
        }
        saveLanguage();
    }

    /**
     * Builds an arrow bubble popup listing the recognition languages below the tapped language
     * box. Picking an entry dismisses the popup and applies the code to that side.
     */
    private void showLanguagePop(View anchor, LanguageSide side) {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        PopupWindow bubblePopup = BubblePopupHelper.create(this, bubbleLayout);
        RecyclerView rvContent = bubbleLayout.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LanguageListAdapter adapter = new LanguageListAdapter();
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(adapter);

        List<LanguageListItem> languageList = LanguageConstant.getRtasrLanguageList();
        String current = side == LanguageSide.SRC ? srcLanguage : tranLanguage;
        // Resets every item's select flag, so only the entry whose code matches the current side's
        // language is marked.
        for (LanguageListItem languageListItem : languageList) {
            if (languageListItem.getLang().equals(current)) {
                languageListItem.setIsSelect(true);
            } else {
                languageListItem.setIsSelect(false);
            }
        }
        adapter.submitList(languageList);
        adapter.setOnItemClickListener(language -> {
            bubblePopup.dismiss();
            changeLanguage(side, language.getLang());
        });

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        bubbleLayout.setArrowDirection(ArrowDirection.TOP);
        // The arrow sits 65 dp from the bubble's edge for the target side and 12 dp for the source
        // side, so it points back at the anchor.
        bubbleLayout.setArrowPosition(DisplayUtil.dpToPx(this, side == LanguageSide.OUT ? 65.0f : 12.0f));
        // Places the popup at the anchor's window x, with its top at the anchor's bottom edge (y
        // plus height).
        bubblePopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
    }


    /**
     * Asks before leaving during a recording; the isAdded check ignores repeated triggers while
     * the dialog is showing.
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
                // Confirming stops the recording and leaves; cancelling does nothing and stays on
                // the screen.
                stopASR();
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }
}
