/*
 * A text translation screen: the user types text, picks source and target languages from bubble
 * popups, and a view model translates it, with results and errors arriving through LiveData
 * observed in initData. The chosen language codes live in two fields, are written to SpUtil under
 * "mt_lang_in" and "mt_lang_out" on every change or swap, and are restored by initLanguage. The
 * translated output can be copied to the clipboard or spoken through TTSManager. A stored
 * play-type flag, "mt_play_type", decides whether AudioSourceManager routes audio to the headset
 * or the speaker. On destroy, speech is stopped and output is sent back to the headset.
 */
package com.selviro.ai.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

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
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.databinding.ActivityMachineTranslationBinding;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.ui.adapter.LanguageListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.DisplayUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.MachineTranslationViewModel;

import java.util.List;

/**
 * 自动翻译
 */
public class MachineTranslationActivity extends BaseActivity<ActivityMachineTranslationBinding> {

    /**
     * Starting values only; initLanguage overwrites both from SpUtil and uses the same codes as
     * its fallbacks.
     */
    private String srcLanguage = "cn";
    private String outLanguage = "en";

    /**
     * Assigned in initData; the translate button calls translate on it and the observers below
     * receive the outcome.
     */
    private MachineTranslationViewModel viewModel;

    @Override
    protected ActivityMachineTranslationBinding getViewBinding() {
        return ActivityMachineTranslationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        // The translate button starts deselected, and afterTextChanged keeps it selected only
        // while the input is non-empty. The click handler still rechecks for empty input, because
        // the selected state is only visual.
        binding.tvTranslation.setSelected(false);
        binding.etInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                binding.tvTranslation.setSelected(!StringUtil.isNullOrEmpty(val));
            }
        });
    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportTextTranslationEnter();

        // Loads the saved language pair into the fields and labels so later listeners read the
        // stored choice. switchPlayType then applies the saved play type to the icon and the audio
        // route at startup.
        initLanguage();
        switchPlayType();

        viewModel = new ViewModelProvider(this).get(MachineTranslationViewModel.class);
        // Only the translated text is shown; the input box is left as the user typed it.
        viewModel.getTranslateDataLiveData().observe(this, translateData -> {
            binding.tvOutput.setText(translateData.getOutText());
        });
        viewModel.getErrorMsgLiveData().observe(this, errorMsg -> {
            ToastUtil.showToast(this, errorMsg.toString());
        });
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());

        // Clears both text areas but keeps the selected languages.
        binding.ivClear.setOnClickListener(v -> {
            binding.etInputText.setText("");
            binding.tvOutput.setText("");
        });
        binding.tvTranslation.setOnClickListener(v -> {
            binding.etInputText.clearFocus();
            String inText = binding.etInputText.getText().toString();
            if (StringUtil.isNullOrEmpty(inText)) {
                ToastUtil.showToast(this, getString(R.string.please_input_text_tip));
                return;
            }

            // The activity's TAG is passed with the current language pair. The result is not
            // returned here; it reaches tvOutput through the LiveData observer set up in initData.
            viewModel.translate(TAG, srcLanguage, outLanguage, inText);

            //埋点-文本翻译使用
            DataReportManager.getInstance().reportTextTranslationUse();
        });
        binding.ivCopy.setOnClickListener(v -> {
            copyText();
        });
        // Debounced toggle: a tap while speech is playing stops it, otherwise it starts speaking
        // the current output. Speech is refused with a toast if there is no output yet or the
        // target language has no speaker voice.
        binding.ivPlay.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                binding.etInputText.clearFocus();
                String outText = binding.tvOutput.getText().toString();
                if (StringUtil.isNullOrEmpty(outText)) {
                    ToastUtil.showToast(MachineTranslationActivity.this, getString(R.string.please_translate_first));
                    return;
                }

                // An empty speaker for the target language means it cannot be spoken, so no
                // playback is attempted.
                String spokesman = LanguageConstant.getLanguageSpokesman(outLanguage);
                if (StringUtil.isNullOrEmpty(spokesman)) {
                    ToastUtil.showToast(MachineTranslationActivity.this, getString(R.string.not_tts_tip));
                    return;
                }

                // A tap during playback stops it and does not restart it; the next tap starts
                // fresh.
                if (TTSManager.getInstance().isTts()) {
                    TTSManager.getInstance().stopTTS();
                } else {
                    // 播放开始/结束时切换播放图标
                    TTSManager.getInstance().addTTSCallbackListener(new TTSManager.TTSCallbackListener() {
                        @Override
                        public void onPlayStart(String tag) {
                            // TTS callbacks can arrive after the screen is gone or off the main
                            // thread, so each checks isDestroyed and posts its icon change through
                            // runOnUiThread.
                            if (isDestroyed()) {
                                return;
                            }

                            runOnUiThread(() -> {
                                binding.ivPlay.setImageResource(R.drawable.ai_ic_speaker_selected);
                            });
                        }

                        @Override
                        public void onPlayEnd(String tag) {
                            // The listener removes itself before the destroyed check, so it does
                            // not stay registered in the TTSManager singleton even when the
                            // activity has already been destroyed. Every new play adds a fresh
                            // listener.
                            TTSManager.getInstance().removeTTSCallbackListener(this);

                            if (isDestroyed()) {
                                return;
                            }

                            runOnUiThread(() -> {
                                binding.ivPlay.setImageResource(R.drawable.ai_ic_speaker);
                            });
                        }
                    });
                    // Speaks the text currently displayed in tvOutput in the target language.
                    TTSManager.getInstance().playTTSNoQueue(TAG, outText, outLanguage);
                }
            }
        });
        binding.ivChange.setOnClickListener(v -> {
            exchangeLanguage();
        });
        binding.llLanguageIn.setOnClickListener(v -> {
            showLanguagePop(v, LanguageSide.SRC);
        });
        binding.llLanguageOut.setOnClickListener(v -> {
            showLanguagePop(v, LanguageSide.OUT);
        });

        // Flips the stored play type between two values and then applies it. For example, with
        // nothing stored the default BT is read, SPEAKER is saved, and switchPlayType routes
        // output to the speaker.
        binding.ivPlayType.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                int playType = SpUtil.getInstance().getInt("mt_play_type", Constant.PLAY_TYPE_BT);
                if (playType == Constant.PLAY_TYPE_BT) {
                    SpUtil.getInstance().putInt("mt_play_type", Constant.PLAY_TYPE_SPEAKER);
                } else {
                    SpUtil.getInstance().putInt("mt_play_type", Constant.PLAY_TYPE_BT);
                }
                switchPlayType();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the output auto-switch each time the screen returns to the foreground.
        AudioSourceManager.getInstance().autoSwitchOutput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any speech and routes audio back to the headset, whatever play type was chosen.
        TTSManager.getInstance().stopTTS();
        AudioSourceManager.getInstance().changeToHeadsetNoLimit(this);
    }

    /**
     * 复制
     */
    private void copyText() {
        // Copies the translated output, not the input; empty output shows a toast and leaves the
        // clipboard unchanged.
        CharSequence text = binding.tvOutput.getText();
        String content = text.toString();
        if (StringUtil.isNullOrEmpty(content)) {
            ToastUtil.showToast(this, getString(R.string.please_input_text));
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", text);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil.showToast(this, getString(R.string.text_copy_tip));
    }

    /**
     * 初始化-默认语言
     */
    private void initLanguage() {
        // Falls back to "cn" in and "en" out when no choice has been saved.
        srcLanguage = SpUtil.getInstance().getString("mt_lang_in", "cn");
        outLanguage = SpUtil.getInstance().getString("mt_lang_out", "en");
        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, outLanguage));
    }

    /**
     * 保存-语言
     */
    private void saveLanguage() {
        SpUtil.getInstance().putString("mt_lang_in", srcLanguage);
        SpUtil.getInstance().putString("mt_lang_out", outLanguage);
    }

    /**
     * 修改语言
     */
    private void changeLanguage(LanguageSide languageSide, String languageStr) {
        // Changing the source clears both input and output. Changing the target clears only the
        // output and keeps the typed input. Either way, both codes are saved afterwards.
        if (languageSide == LanguageSide.SRC) {
            srcLanguage = languageStr;
            binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
            binding.etInputText.setText("");
            binding.tvOutput.setText("");
        } else {
            outLanguage = languageStr;
            binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, outLanguage));
            binding.tvOutput.setText("");
        }
        saveLanguage();
    }

    /**
     * 交换语言
     */
    private void exchangeLanguage() {
        // Swaps both the languages and the text. For example, a src→out pair with input A and
        // output B becomes out→src with input B and output A, so the previous translation becomes
        // the new input.
        String src = srcLanguage;
        srcLanguage = outLanguage;
        outLanguage = src;
        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, outLanguage));

        String etText = binding.etInputText.getText().toString();
        String tvText = binding.tvOutput.getText().toString();
        binding.etInputText.setText(tvText);
        binding.tvOutput.setText(etText);
        saveLanguage();
    }

    /**
     * 显示语言
     */
    private void showLanguagePop(View view, LanguageSide languageSide) {
        // A new popup, adapter and list binding are built on every open.
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        PopupWindow bubblePopupWindow = BubblePopupHelper.create(this, bubbleLayout);
        RecyclerView recyclerView = bubbleLayout.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LanguageListAdapter adapter = new LanguageListAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Marks only the entry whose code equals the language of the tapped side, so the list
        // shows the current choice as selected.
        List<LanguageListItem> list = LanguageConstant.getTextTransLanguageList();

        String language;
        if (languageSide == LanguageSide.SRC) {
            language = srcLanguage;
        } else {
            language = outLanguage;
        }
        for (LanguageListItem item : list) {
            item.setIsSelect(item.getLang().equals(language));
        }
        adapter.submitList(list);
        // Choosing an entry closes the popup first, then applies the language to the side this
        // popup was opened for.
        adapter.setOnItemClickListener(item -> {
            bubblePopupWindow.dismiss();

            changeLanguage(languageSide, item.getLang());
        });

        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);

        // The arrow points up, offset 65dp for the output selector and 12dp for the input
        // selector. The popup is placed at the tapped view's left edge, just below its bottom in
        // window coordinates.
        bubbleLayout.setArrowDirection(ArrowDirection.TOP);
        if (languageSide == LanguageSide.OUT) {
            bubbleLayout.setArrowPosition(DisplayUtil.dpToPx(this, 65f));
        } else {
            bubbleLayout.setArrowPosition(DisplayUtil.dpToPx(this, 12f));
        }
        bubblePopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, viewLocation[0], viewLocation[1] + view.getHeight());
    }

    /**
     * 切换播放类型
     */
    private void switchPlayType() {
        // An unset value counts as BT. The icon and the audio route are both updated from the same
        // stored value.
        int playType = SpUtil.getInstance().getInt("mt_play_type", Constant.PLAY_TYPE_BT);
        if (playType == Constant.PLAY_TYPE_BT) {
            //默认模式-蓝牙
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_bt);

            //更新播放通道
            AudioSourceManager.getInstance().changeToHeadsetNoLimit(this);

        } else {
            //切换扬声器模式
            binding.ivPlayType.setImageResource(R.drawable.ai_ic_play_speaker);

            //更新播放通道
            AudioSourceManager.getInstance().changeToSpeakerNoLimit(this);
        }
    }
}
