/*
 * Runs the call translation screen, where the user picks source and target languages, starts and
 * stops live translation of a call, and watches the translated chat scroll by. Taps are forwarded
 * to CallTransViewModel, and the screen redraws from its LiveData streams: the chat list, record
 * time, delay, the speaker and mute toggles, and a state value. That state value drives the
 * loading dialog, the switch between idle and running layouts, the float window service and the
 * prompt to name the recording. The chosen languages live in two fields that are loaded from, and
 * saved back to, SpUtil under the keys "cat_lang_in" and "cat_lang_out".
 */
package com.selviro.ai.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.selviro.ai.AiOpenInterface;
import com.selviro.ai.R;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.constant.LanguageSide;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.StateInfo;
import com.selviro.ai.databinding.AiActivityCallTranslationBinding;
import com.selviro.ai.manager.AudioSourceManager;
import com.selviro.ai.openinterface.ICallTransDevice;
import com.selviro.ai.service.CallTransFloatWindowService;
import com.selviro.ai.ui.adapter.CallChatListAdapter;
import com.selviro.ai.ui.adapter.LanguageListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.EditDialogFragment;
import com.selviro.ai.ui.dialog.LoadingDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.ActivityUtil;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.DisplayUtil;
import com.selviro.ai.util.HandlerUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.viewmodel.CallTransViewModel;

import java.util.List;

public class CallTranslationActivity extends BaseActivity<AiActivityCallTranslationBinding> {
    /**
     * Placeholder defaults that initLanguage replaces with the stored values, using the same
     * fallbacks.
     */
    private String srcLanguage = "cn";
    private String tranLanguage = "en";

    /**
     * One dialog instance each is reused for every showing, so the isAdded checks below stop the
     * same fragment from being added twice.
     */
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();

    private CallChatListAdapter callChatListAdapter;
    private CallTransViewModel viewModel;
    /**
     * Index of the last item scrollToEnd moved to, so it only scrolls when the final position
     * changes.
     */
    private int lastItem;
    /**
     * Kept as one Runnable instance so a pending scroll can be removed from the main handler
     * before a new one is posted.
     */
    private final Runnable scrollToEndTask = this::scrollToEnd;
    /**
     * Enabled from the start, so this callback handles every back press and asks for confirmation
     * while translation is running.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (viewModel.isRTASRRunning()) {
                showRecordingDialog();
            } else {
                finish();
            }
        }
    };

    @Override
    protected AiActivityCallTranslationBinding getViewBinding() {
        return AiActivityCallTranslationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        // Keeps the screen on while this activity is in front, for the length of a call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        callChatListAdapter = new CallChatListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(callChatListAdapter);
        // Disabling the item animator lets each new chat list apply without change animations.
        binding.rvContent.setHasFixedSize(true);
        binding.rvContent.setItemAnimator(null);
    }

    @Override
    protected void initData() {
        // Languages are loaded before the view model exists; initLanguage only touches SpUtil and
        // the bound text views.
        initLanguage();

        viewModel = new ViewModelProvider(this).get(CallTransViewModel.class);

        viewModel.getChatListLiveData().observe(this, chatList -> {
            callChatListAdapter.submitList(chatList);

            // When the list reports that the user is viewing content, new messages are shown
            // without pulling the view to the end.
            if (binding.rvContent.isUserViewingContent()) {
                return;
            }

            // Removing and reposting the task folds a burst of updates within 100 ms into one
            // scroll.
            HandlerUtil.getInstance().removeTaskOnMainThread(scrollToEndTask);
            HandlerUtil.getInstance().runDelayTaskOnMainThread(scrollToEndTask, 100);
        });

        viewModel.getRecordDurationLiveData().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long duration) {
                binding.tvRecordTime.setText(DateUtil.convertMillisecondsToHHMMSS(duration));
            }
        });

        viewModel.getEnablePlayTransLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.ivAutoPlay.setImageResource(aBoolean ? R.drawable.ai_ic_speaker_selected : R.drawable.ai_ic_speaker_mute);
            }
        });

        viewModel.getEnableRecordLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The button is shown as selected when recording is disabled, so the selected
                // state means muted.
                binding.ivUnmuteOrMute.setSelected(!aBoolean);
            }
        });

        // A null delay is ignored, so the label keeps its last text.
        viewModel.getDelayLiveData().observe(this, delay -> {
            if (delay == null) {
                return;
            }

            binding.tvDelay.setText(delay + "ms");

            // A delay of 99 shows green, 100 to 119 shows yellow, and 120 or more shows red.
            if (delay < 100L) {
                binding.tvDelay.setTextColor(Color.GREEN);
            } else if (delay < 120L) {
                binding.tvDelay.setTextColor(Color.YELLOW);
            } else {
                binding.tvDelay.setTextColor(Color.RED);
            }
        });

        viewModel.getStateInfoLiveData().observe(this, new Observer<StateInfo>() {
            @Override
            public void onChanged(StateInfo stateInfo) {
                // STARTING shows the loading dialog, and RUNNING, START_FAILED and STOPPED each
                // hide it. START_FAILED leaves the layout as it was.
                switch (stateInfo.getState()) {
                    case IDLE:
                        switchIdleUI();
                        break;
                    case STARTING:
                        showLoadingDialog();
                        break;
                    case RUNNING:
                        hideLoadingDialog();
                        switchRunningUI();
                        break;
                    case START_FAILED:
                        hideLoadingDialog();
                        break;
                    case STOPPED:
                        hideLoadingDialog();
                        switchIdleUI();

                        // 关闭浮窗
                        CallTransFloatWindowService.stopService(CallTranslationActivity.this);

                        // This return leaves onChanged, so a recording that is too short ends
                        // without the name prompt.
                        if (viewModel.isRecordTooShort()) {
                            return;
                        }

                        showRecordNameDialog();
                        break;
                    default:
                        break;
                }
            }
        });

        // These fetches come after the observers are registered, so the speaker and mute icons
        // pick up whatever values they post.
        viewModel.fetchEnablePlayTrans();
        viewModel.fetchEnableRecord();
    }

    @Override
    protected void initListener() {
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // Same check as the back callback: while translation runs, leaving needs confirmation.
        binding.ivBack.setOnClickListener(v -> {
            if (viewModel.isRTASRRunning()) {
                showRecordingDialog();
            } else {
                finish();
            }
        });

        binding.llLanguageIn.setOnClickListener(v -> {
            showLanguagePop(v, LanguageSide.SRC);
        });

        binding.llLanguageOut.setOnClickListener(v -> {
            showLanguagePop(v, LanguageSide.OUT);
        });

        binding.ivFloatWindow.setOnClickListener(new DebounceListener(300) {
            @Override
            protected void onClick() {
                // 检查是否有悬浮窗权限
                if (!Settings.canDrawOverlays(CallTranslationActivity.this)) {
                    // 直接请求权限，不显示Toast
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // Without overlay permission, this opens the system page for this package's
                    // overlay setting with request code 1001. In that branch the icon is left
                    // unchanged.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1001);
                } else {
                    // The window is toggled by stopping or starting the service, and the icon is
                    // swapped to match each direction.
                    if (CallTransFloatWindowService.isWindowShowing()) {
                        binding.ivFloatWindow.setImageResource(R.drawable.ai_ic_window_show);
                        CallTransFloatWindowService.stopService(CallTranslationActivity.this);
                    } else {
                        binding.ivFloatWindow.setImageResource(R.drawable.ai_ic_window_hide);
                        CallTransFloatWindowService.startService(CallTranslationActivity.this);
                    }
                }
            }
        });

        binding.ivRecordStart.setOnClickListener(new DebounceListener(300) {
            @Override
            protected void onClick() {
                // Translation is only started during an active call. Otherwise a plain notice
                // explains why.
                if (!viewModel.isCalling()) {
                    showMsgDialog(getString(R.string.ai_call_first_tip));
                    return;
                }

                // The languages passed here are the field values at the time of the tap, which may
                // have been changed through the popups.
                viewModel.startCallTrans(srcLanguage, tranLanguage);
            }
        });

        binding.lavRecordEnd.setOnClickListener(new DebounceListener(300) {
            @Override
            protected void onClick() {
                viewModel.stopCallTrans();
            }
        });

        binding.ivAutoPlay.setOnClickListener(new DebounceListener(300) {
            @Override
            protected void onClick() {
                // A null value counts as off, so the first tap before any fetch result turns auto
                // play on.
                Boolean apply = viewModel.getEnablePlayTransLiveData().getValue();
                viewModel.setEnablePlayTrans(!Boolean.TRUE.equals(apply));
            }
        });

        binding.ivUnmuteOrMute.setOnClickListener(new DebounceListener(300) {
            @Override
            protected void onClick() {
                // As with auto play, a null value counts as false, so the tap sets recording to
                // enabled.
                Boolean mute = viewModel.getEnableRecordLiveData().getValue();
                viewModel.setEnableRecord(!Boolean.TRUE.equals(mute));
            }
        });

        binding.ivList.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                ActivityUtil.jump(CallTranslationActivity.this, CallTransInfoListActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, SCO is stopped and the output route is chosen again. A registered
        // device implementation, if any, is then told the UI resumed.
        AudioSourceManager.getInstance().stopSco();
        AudioSourceManager.getInstance().autoSwitchOutput();
        ICallTransDevice callTransDeviceImpl = AiOpenInterface.getInstance().getCallTransDeviceImpl();
        if (callTransDeviceImpl != null) {
            callTransDeviceImpl.uiResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The device implementation may be null, in which case there is nothing to notify on
        // pause.
        ICallTransDevice callTransDeviceImpl = AiOpenInterface.getInstance().getCallTransDeviceImpl();
        if (callTransDeviceImpl != null) {
            callTransDeviceImpl.uiPause();
        }
    }

    private void initLanguage() {
        srcLanguage = SpUtil.getInstance().getString("cat_lang_in", "cn");
        tranLanguage = SpUtil.getInstance().getString("cat_lang_out", "en");
        binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
    }

    /**
     * Builds a new bubble popup on each call, listing the real-time recognition languages with the
     * current choice for this side marked. Tapping an item closes the popup and applies the
     * choice.
     */
    private void showLanguagePop(View anchorView, LanguageSide languageSide) {
        // 加载气泡样式布局
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        // 创建PopupWindow并设置气泡样式
        PopupWindow popupWindow = BubblePopupHelper.create(this, bubbleLayout);
        RecyclerView rvContent = bubbleLayout.findViewById(R.id.rv_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LanguageListAdapter languageListAdapter = new LanguageListAdapter();
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(languageListAdapter);

        List<LanguageListItem> languageList = LanguageConstant.getRtasrLanguageList();
        String currentLang = languageSide == LanguageSide.SRC ? srcLanguage : tranLanguage;
        // The isSelect flag is set on every item, so only the item whose code equals the current
        // language stays marked.
        for (LanguageListItem languageListItem : languageList) {
            languageListItem.setIsSelect(languageListItem.getLang().equals(currentLang));
        }

        languageListAdapter.submitList(languageList);
        languageListAdapter.setOnItemClickListener(languageListItem -> {
            popupWindow.dismiss();
            changeLanguage(languageSide, languageListItem.getLang());
        });

        // 设置选择器的显示位置（在按钮下方）
        int[] location = new int[2];
        // Window coordinates of the anchor. The popup is shown at its left edge and one anchor
        // height lower, so it sits just below the button.
        anchorView.getLocationInWindow(location);

        // 设置气泡箭头指向按钮
        bubbleLayout.setArrowDirection(ArrowDirection.TOP);
        // The arrow is placed 65 dp along the bubble's edge, converted to pixels for this display.
        bubbleLayout.setArrowPosition(DisplayUtil.dpToPx(this, 65));

        // 显示PopupWindow
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                location[0],
                location[1] + anchorView.getHeight());
    }

    /**
     * Updates only the chosen side's field and label, then saves both sides together.
     */
    private void changeLanguage(LanguageSide languageSide, String lang) {
        if (languageSide == LanguageSide.SRC) {
            this.srcLanguage = lang;
            binding.tvLanguageIn.setText(LanguageConstant.getLanguageStr(this, srcLanguage));
        } else {
            this.tranLanguage = lang;
            binding.tvLanguageOut.setText(LanguageConstant.getLanguageStr(this, tranLanguage));
        }
        saveLanguage();
    }

    /**
     * Writes both languages every time, so the stored pair always matches the two fields.
     */
    private void saveLanguage() {
        SpUtil.getInstance().putString("cat_lang_in", srcLanguage);
        SpUtil.getInstance().putString("cat_lang_out", tranLanguage);
    }

    private void showLoadingDialog() {
        if (loadingDialogFragment.isAdded()) {
            return;
        }

        // Not cancelable, so back or an outside tap cannot dismiss it while starting. It stays up
        // until a later state hides it.
        loadingDialogFragment.setCancelable(false);
        // showNow commits at once, so isAdded is already true if another STARTING value arrives.
        runOnUiThread(() -> loadingDialogFragment.showNow(getSupportFragmentManager(), TAG));
    }

    private void hideLoadingDialog() {
        // RUNNING, START_FAILED and STOPPED call this whether the dialog is showing or not. Any
        // exception thrown while dismissing is logged and not passed on.
        runOnUiThread(() -> {
            try {
                loadingDialogFragment.dismiss();
            } catch (Exception e) {
                LogUtil.error(TAG, e.getMessage());
            }
        });
    }

    /**
     * Shares msgDialogFragment with showRecordingDialog, so while either one is shown, further
     * requests are dropped.
     */
    private void showMsgDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        // An icon id of 0 and a hidden cancel button make this a plain notice. The recording
        // dialog does not reset the icon, so it shows whatever icon this method set last.
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showMsgDialog(String msg) {
        showMsgDialog(msg, null);
    }

    /**
     * Running layout: the stop control and chat list are shown in place of the start button and
     * the ready panel.
     */
    private void switchRunningUI() {
        binding.ivRecordStart.setVisibility(View.INVISIBLE);
        binding.lavRecordEnd.setVisibility(View.VISIBLE);
        binding.llRecordReady.setVisibility(View.INVISIBLE);
        binding.rvContent.setVisibility(View.VISIBLE);
        binding.tvRecordMsg.setText(R.string.ai_click_stop);
    }

    /**
     * Idle layout, the reverse of switchRunningUI. The chat list is hidden but keeps its items.
     */
    private void switchIdleUI() {
        binding.ivRecordStart.setVisibility(View.VISIBLE);
        binding.lavRecordEnd.setVisibility(View.INVISIBLE);
        binding.llRecordReady.setVisibility(View.VISIBLE);
        binding.rvContent.setVisibility(View.INVISIBLE);
        binding.tvRecordMsg.setText(R.string.ai_click_start);
    }

    /**
     * Confirming leaves the screen even while translation is running. Cancel does nothing in this
     * callback.
     */
    private void showRecordingDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.record_tip));
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showRecordNameDialog() {
        if (editDialogFragment.isAdded()) {
            return;
        }
        editDialogFragment.setTitle(getString(R.string.record_name));
        editDialogFragment.setHintText(getString(R.string.please_input_record_name));
        editDialogFragment.setOnDialogClick(new EditDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm(String text) {
                // The entered name is passed to the view model's save. The callback only logs the
                // id it gets back.
                viewModel.saveData(text, id -> {
                    LogUtil.debug(TAG, "数据已保存 id = " + id);
                });
            }

            @Override
            public void onCancel() {

            }
        });

        // Any exception from showing the dialog is logged so the STOPPED handling does not crash.
        try {
            editDialogFragment.show(getSupportFragmentManager(), TAG);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage());
        }
    }

    private void scrollToEnd() {
        // Runs on the UI thread, and only while the binding is not null.
        runOnUiThread(() -> {
            if (binding != null) {
                // With five items the target is 4; a second call with five items returns early
                // because lastItem is already 4. Since lastItem starts at 0, a list with a single
                // item never triggers a scroll.
                int position = callChatListAdapter.getItemCount() - 1;
                if (lastItem == position) {
                    return;
                }
                lastItem = position;
                binding.rvContent.scrollToPosition(position);
            }
        });
    }
}
