/*
 * Runs a push-to-talk voice translation screen. Holding the talk button locks the other controls
 * and starts Bluetooth SCO and speech recognition through VoiceTransViewModel; releasing it undoes
 * both. The view model's LiveData drives the conversation list, the input level image and error
 * toasts. This activity keeps the chosen source and target languages and the playback route in
 * SpUtil under the vt_ keys. Tapping an item speaks its translation through TTSManager, and the
 * chat list is loaded during setup and saved on every stop.
 */
package com.selviro.ai.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.selviro.ai.databinding.ActivityVoiceTranslationBinding;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.ui.adapter.LanguageListAdapter;
import com.selviro.ai.ui.adapter.VoiceTransListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.DisplayUtil;
import com.selviro.ai.util.HandlerUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.VoiceTransViewModel;

import java.util.List;

public class VoiceTranslationActivity extends BaseActivity<ActivityVoiceTranslationBinding> {
    /**
     * Language codes used for recognition and translation. initLanguage replaces these defaults
     * with the stored values, which fall back to the same codes.
     */
    private String srcLanguage = "cn";
    private String tranLanguage = "en";
    /**
     * Role passed to the view model on each start. startRecordAndASR resets it to Role.A every
     * time, so this screen sends no other role.
     */
    private Role nowRole = Role.A;
    /**
     * True between press and release of the talk button. The delayed loading callback reads it to
     * decide whether the level indicator may still be shown.
     */
    private boolean isAsrUI;
    private VoiceTransViewModel viewModel;
    /**
     * Last list size seen by the observer, so the list scrolls only when the item count changes.
     */
    private int lastItemCount;
    /**
     * Press time in milliseconds, used to report how long the talk button was held.
     */
    private long startTime;
    private VoiceTransListAdapter voiceTransListAdapter;
    /**
     * The delete and recording prompts share one dialog instance. Each show method returns early
     * while it is already added, so two prompts never stack.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    /**
     * Intercepts system back. While the view model reports recording, leaving needs confirmation
     * so that recognition and SCO are stopped first.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
           if(viewModel.isRecording()){
               showRecordingDialog();
           }else{
               finish();
           }
        }
    };

    @Override
    protected ActivityVoiceTranslationBinding getViewBinding() {
        return ActivityVoiceTranslationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        voiceTransListAdapter = new VoiceTransListAdapter();
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this));
        binding.rvConv.setAdapter(voiceTransListAdapter);
        // With no item animator, resubmitted lists redraw changed rows without change animations.
        binding.rvConv.setItemAnimator(null);
    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportVoiceTranslationEnter();
        // Languages and the playback route are applied before the view model is created, since
        // neither step uses it.
        initLanguage();
        switchPlayType();
        viewModel = new ViewModelProvider(this).get(VoiceTransViewModel.class);
        // An empty list shows the placeholder instead of the RecyclerView. A list whose size
        // differs from the last one scrolls to the end, while one of the same size leaves the
        // scroll position alone.
        viewModel.getChatListLiveData().observe(this, chatListItems -> {
            if (chatListItems.isEmpty()) {
                binding.llNoRecord.setVisibility(View.VISIBLE);
                binding.rvConv.setVisibility(View.INVISIBLE);
            } else {
                binding.llNoRecord.setVisibility(View.INVISIBLE);
                binding.rvConv.setVisibility(View.VISIBLE);
                voiceTransListAdapter.submitList(chatListItems);
                int itemSize = chatListItems.size();
                if (lastItemCount != itemSize) {
                    lastItemCount = itemSize;
                    binding.rvConv.smoothScrollToPosition(itemSize);
                }
            }
        });
        // Maps the input level to one of four images: below 50 gives level 0, 50 to 59 level 1, 60
        // to 69 level 2, and 70 or more level 3. For example, 65 fails the first two checks and
        // shows level 2.
        viewModel.getDbValueLiveData().observe(this, value -> {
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
        viewModel.getErrorMsgLiveData().observe(this, errorMsg -> ToastUtil.showToast(VoiceTranslationActivity.this, errorMsg.toString()));
        // Loads the cached conversation, whose result reaches the chat list observer registered
        // above.
        viewModel.fetchCacheChatList();
    }

    @Override
    protected void initListener() {
        // Registered with this activity as owner, so the callback is removed along with its
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        // The on-screen back button finishes directly. It is disabled while recording, so only
        // system back goes through the confirmation path.
        binding.ivBack.setOnClickListener(v -> finish());
        // Push-to-talk: returning true claims the whole gesture, so this view keeps receiving the
        // up or cancel event that stops recognition.
        binding.llTalk.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                DataReportManager.getInstance().reportVoiceTranslationUse();
                startTime = System.currentTimeMillis();
                startRecordAndASR();
            } else if (action == MotionEvent.ACTION_MOVE) {
            } else if (action == MotionEvent.ACTION_UP) {
                // Held time in whole seconds by integer division; for example, 2,500 ms reports 2.
                // A cancelled gesture stops recognition but reports no duration.
                DataReportManager.getInstance().reportVoiceTranslationDuration((System.currentTimeMillis()-startTime)/1000);
                stopRecordAndASR();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                stopRecordAndASR();
            }
            return true;
        });
        binding.ivChange.setOnClickListener(v -> exchangeLanguage());
        binding.llLanguageIn.setOnClickListener(v -> showLanguagePop(v, LanguageSide.SRC));
        binding.llLanguageOut.setOnClickListener(v -> showLanguagePop(v, LanguageSide.OUT));
        binding.ivClear.setOnClickListener(v -> showDeleteDialog());
        voiceTransListAdapter.setOnItemClickListener(new VoiceTransListAdapter.OnItemClickListener() {
            @Override
            public void onPlay(ChatListItem chatListItem) {
                // Registers a one-shot listener and then speaks the translation in its language.
                // The listener marks the item as playing on start; on end it removes itself and
                // clears the mark.
                Runnable play = new Runnable() {
                    @Override
                    public void run() {
                        TTSManager.getInstance().addTTSCallbackListener(new TTSManager.TTSCallbackListener() {
                            @Override
                            public void onPlayStart(String s) {
                                viewModel.setChatListItemPlayState(chatListItem.getId(), true);
                            }

                            @Override
                            public void onPlayEnd(String s) {
                                TTSManager.getInstance().removeTTSCallbackListener(this);
                                viewModel.setChatListItemPlayState(chatListItem.getId(), false);
                            }
                        });
                        TTSManager.getInstance().playTTSNoQueue(TAG, chatListItem.getTrans(), chatListItem.getTransLang());
                    }
                };
                // If speech is already playing, it is stopped and the new playback waits 100 ms
                // before starting. Otherwise playback is posted to the main thread right away.
                if(TTSManager.getInstance().isTts()){
                    TTSManager.getInstance().stopTTS();
                    HandlerUtil.getInstance().runDelayTaskOnMainThread(play, 100);
                }else{
                    HandlerUtil.getInstance().runTaskOnMainThread(play);
                }
            }

            @Override
            public void onStop(ChatListItem chatListItem) {
                // Stops whatever speech is playing, not only this item's.
                TTSManager.getInstance().stopTTS();
            }
        });
        // Toggles the stored playback route between Bluetooth and speaker, treating Bluetooth as
        // the default when nothing is stored. switchPlayType then applies the new route.
        binding.ivPlayType.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                int playType = SpUtil.getInstance().getInt("vt_play_type", Constant.PLAY_TYPE_BT);
                if(playType == Constant.PLAY_TYPE_BT){
                    SpUtil.getInstance().putInt("vt_play_type", Constant.PLAY_TYPE_SPEAKER);
                }else{
                    SpUtil.getInstance().putInt("vt_play_type", Constant.PLAY_TYPE_BT);
                }
                switchPlayType();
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
     * Dims and disables language selection, swap, clear and back while recording. The talk button
     * is only dimmed, because it must still receive the release.
     */
    private void startRecordAndASR() {
        // The progress bar shows for 500 ms. Afterwards the level image appears only if the button
        // is still held, so a quick tap never shows it.
        showLoadingDialog(500, () -> {
            if (isAsrUI) {
                binding.ivVoiceLevel.setVisibility(View.VISIBLE);
            }
        });
        binding.llLanguageSelect.setAlpha(0.35f);
        binding.llLanguageIn.setEnabled(false);
        binding.llLanguageOut.setEnabled(false);
        binding.ivChange.setEnabled(false);
        binding.llTalk.setAlpha(0.35f);
        binding.ivClear.setAlpha(0.35f);
        binding.ivClear.setEnabled(false);
        binding.ivBack.setAlpha(0.35f);
        binding.ivBack.setEnabled(false);
        isAsrUI = true;
        nowRole = Role.A;
        // Stops any translation playback before recording starts.
        TTSManager.getInstance().stopTTS();
        startASR();
    }

    /**
     * Reverses every change made by startRecordAndASR. The level image is hidden at once, even if
     * the 500 ms loading callback has not run yet.
     */
    private void stopRecordAndASR() {
        binding.ivVoiceLevel.setVisibility(View.INVISIBLE);
        binding.llLanguageSelect.setAlpha(1f);
        binding.llLanguageIn.setEnabled(true);
        binding.llLanguageOut.setEnabled(true);
        binding.ivChange.setEnabled(true);
        binding.llTalk.setAlpha(1f);
        binding.ivClear.setAlpha(1f);
        binding.ivClear.setEnabled(true);
        binding.ivBack.setAlpha(1f);
        binding.ivBack.setEnabled(true);
        isAsrUI = false;
        stopASR();
    }

    private void startASR(){
        LogUtil.debug(TAG, "startASR");
        // Bluetooth SCO is started before recognition begins. stopASR likewise stops SCO first and
        // then recognition.
        AudioSourceManager.getInstance().startSco();
        viewModel.startASR(nowRole.name(), srcLanguage, tranLanguage);
    }

    private void stopASR(){
        AudioSourceManager.getInstance().stopSco();
        viewModel.stopASR();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persists the conversation whenever the screen stops, so fetchCacheChatList can reload it
        // on the next visit.
        viewModel.savaChatList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TTSManager.getInstance().stopTTS();
        // Returns output to the headset route on exit, whichever route the toggle had selected.
        AudioSourceManager.getInstance().changeToHeadsetNoLimit(this);
    }

    /**
     * Reads the stored codes, defaulting to cn and en, and shows their display names.
     */
    private void initLanguage() {
        srcLanguage = SpUtil.getInstance().getString("vt_lang_in", "cn");
        tranLanguage = SpUtil.getInstance().getString("vt_lang_out", "en");
        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
    }

    private void saveLanguage(){
        SpUtil.getInstance().putString("vt_lang_in", srcLanguage);
        SpUtil.getInstance().putString("vt_lang_out", tranLanguage);
    }

    /**
     * Swaps source and target and stores the new pair immediately, so it survives a restart.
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
     * Updates the code and label of the picked side only, then stores both codes.
     */
    private void changeLanguage(LanguageSide languageSide, String language) {
        if (languageSide == LanguageSide.SRC) {
            srcLanguage = language;
            binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        } else {
            tranLanguage = language;
            binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
        }
        saveLanguage();
    }

    /**
     * Builds a bubble popup listing the recognition languages, with the current language of the
     * chosen side marked as selected. Picking an item dismisses the popup and applies that
     * language.
     */
    private void showLanguagePop(View anchor, LanguageSide languageSide) {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        PopupWindow popupWindow = BubblePopupHelper.create(this, bubbleLayout);
        RecyclerView rvContent = bubbleLayout.findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        LanguageListAdapter adapter = new LanguageListAdapter();
        rvContent.setLayoutManager(manager);
        rvContent.setAdapter(adapter);
        List<LanguageListItem> languageListItems = LanguageConstant.getRtasrLanguageList();
        String language = languageSide == LanguageSide.SRC ? srcLanguage : tranLanguage;
        for (LanguageListItem item : languageListItems) {
            if (item.getLang().equals(language)) {
                item.setIsSelect(true);
            } else {
                item.setIsSelect(false);
            }
        }
        adapter.submitList(languageListItems);
        adapter.setOnItemClickListener(item -> {
            popupWindow.dismiss();
            changeLanguage(languageSide, item.getLang());
        });
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        bubbleLayout.setArrowDirection(ArrowDirection.TOP);
        // The arrow sits 65 dp in for the output side and 12 dp in for the input side.
        bubbleLayout.setArrowPosition(DisplayUtil.dpToPx(this, languageSide == LanguageSide.OUT ? 65 : 12));
        // Window coordinates place the popup's top-left corner at the anchor's left edge, just
        // below the anchor.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0], loc[1] + anchor.getHeight());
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
                viewModel.clearChatList();
                ToastUtil.showToast(VoiceTranslationActivity.this, getString(R.string.delete_success));
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showRecordingDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.record_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Stops SCO and recognition before finishing, so neither keeps running after the
                // screen closes.
                stopASR();
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Shows the progress bar on the UI thread. With a positive delay the bar is hidden after that
     * many milliseconds and the callback runs; with zero or less the bar stays visible and the
     * callback never runs.
     */
    private void showLoadingDialog(long delayTime, Runnable onCompleteListener) {
        runOnUiThread(() -> {
            binding.pbLoading.setVisibility(View.VISIBLE);
            if (delayTime > 0) {
                HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                    binding.pbLoading.setVisibility(View.GONE);
                    if (onCompleteListener != null) {
                        onCompleteListener.run();
                    }
                }, delayTime);
            }
        });
    }

    private void hideLoadingDialog() {
        runOnUiThread(() -> binding.pbLoading.setVisibility(View.GONE));
    }

    /**
     * Applies the stored route: Bluetooth sets the headset output and icon, and any other value
     * sets the speaker output and icon.
     */
    private void switchPlayType(){
        int playType = SpUtil.getInstance().getInt("vt_play_type", Constant.PLAY_TYPE_BT);
        if(playType == Constant.PLAY_TYPE_BT){
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_bt);
            AudioSourceManager.getInstance().changeToHeadsetNoLimit(this);
        }else{
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_speaker);
            AudioSourceManager.getInstance().changeToSpeakerNoLimit(this);
        }
    }
}
