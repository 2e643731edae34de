/*
 * Shows one saved call recording as either its transcript list or its summary text, with audio
 * playback and a menu to rename, delete or re-summarize it. initData reads the "id" extra,
 * registers observers on the view model's live data, then sets the id and asks for the record; the
 * observers fill the list, summary, title and player as results arrive. The visible pane is held
 * in showType, which selectType sets and copyText reads to choose what to copy. Summarizing
 * reports through a callback that opens a loading dialog, updates its text with a time estimate
 * and replaces it with a result dialog.
 */
package com.selviro.ai.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.selviro.ai.R;
import com.selviro.ai.databinding.AiActivityCallTransSummaryBinding;
import com.selviro.ai.ui.adapter.CallChatListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.EditDialogFragment;
import com.selviro.ai.ui.dialog.LoadingDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.DisplayUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MediaPlayerUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.CallTransSummaryViewModel;

public class CallTransSummaryActivity extends BaseActivity<AiActivityCallTransSummaryBinding> {
    /**
     * Which pane is visible: ORIGIN shows the transcript list, SUMMARY shows the scrolling summary
     * text.
     */
    enum ShowType {
        /**
         * 原文
         */
        ORIGIN,
        /**
         * 摘要
         */
        SUMMARY,
    }

    /**
     * The dialog fragments are created once and reused, so each show method checks isAdded first
     * to avoid showing the same instance twice.
     */
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();
    /**
     * Shared by the result, delete and re-summary dialogs, so whichever is open blocks the others.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    /**
     * One player per activity: initPlayer attaches its listener, the audio-path observer sets its
     * source, and onDestroy stops and releases it.
     */
    private final MediaPlayerUtil mediaPlayerUtil = new MediaPlayerUtil();
    private CallChatListAdapter recordPartListAdapter;
    private CallTransSummaryViewModel viewModel;
    /**
     * Set only by selectType; initView starts it at ORIGIN, so copyText has a value to switch on
     * once the view is set up.
     */
    private ShowType showType;

    @Override
    protected AiActivityCallTransSummaryBinding getViewBinding() {
        return AiActivityCallTransSummaryBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        recordPartListAdapter = new CallChatListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(recordPartListAdapter);
        binding.rvContent.setHasFixedSize(true);

        // Starts on the transcript pane, with the ORIGIN tab marked selected.
        selectType(ShowType.ORIGIN);

        initPlayer();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // -1 is the default when the extra is missing; in that case no view model is created and
        // nothing is loaded.
        long id = intent.getLongExtra("id", -1);
        if (id == -1) {
            return;
        }

        // ViewModel
        viewModel = new ViewModelProvider(this).get(CallTransSummaryViewModel.class);
        // Observers are registered before setId and fetchRecordInfo, so the fetched values reach
        // the views as soon as they are posted.
        viewModel.getRecordPartListLiveData().observe(this, callRecordPartEntities -> {
            recordPartListAdapter.submitList(callRecordPartEntities);
        });
        viewModel.getSummaryLiveData().observe(this, s -> {
            binding.tvSummary.setText(s);
        });
        viewModel.getRecordNameLiveData().observe(this, recordName -> {
            binding.tvTitle.setText(recordName);
        });
        viewModel.getAudioFilePathLiveData().observe(this, audioFilePath -> {
            LogUtil.debug(TAG, "audioFilePath: " + audioFilePath);
            // An empty or null path leaves the control bar untouched and gives the player no
            // source, so playback controls only become visible once a real file path arrives.
            if (StringUtil.isNullOrEmpty(audioFilePath)) {
                return;
            } else {
                binding.llControlBar.setVisibility(View.VISIBLE);
            }
            mediaPlayerUtil.setDataSource(audioFilePath);
        });

        // The id must be set before fetchRecordInfo, which loads the record it names.
        viewModel.setId(id);

        viewModel.fetchRecordInfo();
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivCopy.setOnClickListener(v -> copyText());
        binding.tvTextOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(ShowType.ORIGIN);
            }
        });
        // The summary tab switches panes first, then starts a summary only when the view model
        // says none exists yet; otherwise it just shows the stored one.
        binding.tvTextSummary.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                selectType(ShowType.SUMMARY);

                if (!viewModel.isSummary()) {
                    textSummary();
                }
            }
        });
        binding.ivMore.setOnClickListener(this::showMorePop);
        binding.ivPlayOrPause.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Only the player is toggled here; the button's selected look is updated later by
                // the player's onStart and onPause events.
                if (mediaPlayerUtil.isPlaying()) {
                    mediaPlayerUtil.pause();
                } else {
                    mediaPlayerUtil.start();
                }
            }
        });
        binding.sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, not on every progress change, passing the bar's
                // progress to seekToPercent; onSeekComplete then resumes playback.
                mediaPlayerUtil.seekToPercent(seekBar.getProgress());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stop comes before release, so the player is halted before its resources are freed.
        mediaPlayerUtil.stop();
        mediaPlayerUtil.release();
    }

    /**
     * Used both for the first summary from the tab and for a re-summary confirmed from the menu.
     */
    private void textSummary() {
        viewModel.textSummary(new CallTransSummaryViewModel.SummaryCallback() {
            @Override
            public void onStart() {
                // The loading dialog stays up until onSuccess or onFail dismisses it, since it is
                // made non-cancelable.
                showLoadingDialog();
            }

            @Override
            public void onSuccess() {
                hideLoadingDialog();
                showMsgDialog(true, getString(R.string.summary_success));
            }

            @Override
            public void onFail(String msg) {
                hideLoadingDialog();
                showMsgDialog(false, msg);
            }

            @Override
            public void onEstimatedCost(int milliseconds) {
                // The text starts with the estimated-need prefix and the minute and second parts
                // are appended after it.
                StringBuilder est = new StringBuilder(getString(R.string.estimated_need));

                // The estimate is split into whole minutes and leftover seconds; for example
                // 125000 ms gives 125 s, which is 2 minutes and 5 seconds. A zero part is skipped,
                // and under one second the fixed loading tip is shown instead.
                int sec = milliseconds / 1000;

                int min = sec / 60;
                int lastSec = sec % 60;

                if (min > 0) {
                    est.append(min).append(getString(R.string.minute));
                }
                if (lastSec > 0) {
                    est.append(lastSec).append(getString(R.string.second));
                }

                setLoadingDialogText(sec > 0 ? est.toString() : getString(R.string.summary_loading_tip));
            }
        });
    }

    /**
     * Maps player events to the UI: onPrepared shows the total length, onStart, onPause and
     * onCompletion set the play button's selected state, and onProgressUpdate moves the bar and
     * current time.
     */
    private void initPlayer() {
        mediaPlayerUtil.setOnMediaPlayerEventListener(new MediaPlayerUtil.OnMediaPlayerEventListener() {
            @Override
            public void onPrepared() {
                LogUtil.debug(TAG, "onPrepared");
                binding.tvDuration.setText(DateUtil.convertMillisecondsToHHMMSS(mediaPlayerUtil.getDuration()));
            }

            @Override
            public void onCompletion() {
                LogUtil.debug(TAG, "onCompletion");
                binding.ivPlayOrPause.setSelected(false);
            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onStart() {
                LogUtil.debug(TAG, "onStart");
                binding.ivPlayOrPause.setSelected(true);
                // The current-time label is reset to zero on every start, including a resume,
                // until the next progress update replaces it.
                binding.tvNowDuration.setText(DateUtil.convertMillisecondsToHHMMSS(0L));
            }

            @Override
            public void onPause() {
                LogUtil.debug(TAG, "onPause");
                binding.ivPlayOrPause.setSelected(false);
            }

            @Override
            public void onStop() {
                LogUtil.debug(TAG, "onStop");
            }

            @Override
            public void onSeekComplete() {
                LogUtil.debug(TAG, "onSeekComplete");
                // Playback restarts after every seek, so dragging the bar while paused also
                // resumes playing.
                mediaPlayerUtil.start();
            }

            @Override
            public void onProgressUpdate(int progress) {
                LogUtil.debug(TAG, "onProgressUpdate " + progress);
                binding.sbProgress.setProgress(progress);
                // The label is read from the player's current position rather than computed from
                // the progress value.
                binding.tvNowDuration.setText(DateUtil.convertMillisecondsToHHMMSS(mediaPlayerUtil.getCurrentPosition()));
            }
        });
    }

    private void showLoadingDialog() {
        // Made non-cancelable so the user cannot dismiss it while a summary is still running.
        loadingDialogFragment.setCancelable(false);
        loadingDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void setLoadingDialogText(String loadingText) {
        loadingDialogFragment.setLoadingText(loadingText);
    }

    private void hideLoadingDialog() {
        loadingDialogFragment.dismiss();
    }

    private void selectType(ShowType showType) {
        this.showType = showType;

        // Both tabs are cleared before one is selected, so exactly one appears selected after any
        // call.
        binding.tvTextOrigin.setSelected(false);
        binding.tvTextSummary.setSelected(false);
        switch (showType) {
            case ORIGIN:
                binding.tvTextOrigin.setSelected(true);
                binding.rvContent.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps both panes laid out while only one is drawn.
                binding.svSummary.setVisibility(View.INVISIBLE);
                break;
            case SUMMARY:
                binding.tvTextSummary.setSelected(true);
                binding.rvContent.setVisibility(View.INVISIBLE);
                binding.svSummary.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showMsgDialog(boolean isSuccess, String msg) {
        // If a delete or re-summary prompt is already showing on this shared instance, the result
        // message is skipped.
        if (msgDialogFragment.isAdded()) {
            return;
        }

        msgDialogFragment.setIconResId(isSuccess ? R.drawable.ai_ic_success : R.drawable.ai_ic_failed);
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setShowCancel(false);
        // Clears any confirm listener left by an earlier delete or re-summary prompt, so closing
        // the result message cannot trigger a delete or another summary.
        msgDialogFragment.setOnDialogClick(null);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showMorePop(View anchor) {
        // A new bubble and popup are built on each tap of the more button.
        BubbleLayout popView = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.ai_popup_record, null);
        PopupWindow popup = BubblePopupHelper.create(this, popView);

        TextView tvRename = popView.findViewById(R.id.tv_rename);
        TextView tvDelete = popView.findViewById(R.id.tv_delete);
        TextView tvReSummary = popView.findViewById(R.id.tv_re_summary);

        // Each menu item closes the popup before opening its dialog.
        tvRename.setOnClickListener(v -> {
            popup.dismiss();
            showRecordNameDialog();
        });
        tvDelete.setOnClickListener(v -> {
            popup.dismiss();
            showDeleteDialog();
        });
        tvReSummary.setOnClickListener(v -> {
            popup.dismiss();
            showReSummaryDialog();
        });

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int gravity = Gravity.TOP | Gravity.END;
        popView.setArrowDirection(ArrowDirection.TOP);
        popView.setArrowPosition(DisplayUtil.dpToPx(this, 95));
        // Placed from the window's top-end corner, 8 dp in from the end, with its top at the
        // anchor's bottom edge: the anchor's y from getLocationInWindow plus its height.
        popup.showAtLocation(anchor, gravity, DisplayUtil.dpToPx(this, 8), location[1] + anchor.getHeight());
    }

    private void showRecordNameDialog() {
        if (editDialogFragment.isAdded()) {
            return;
        }

        editDialogFragment.setTitle(getString(R.string.record_name));
        editDialogFragment.setHintText(getString(R.string.please_input_record_name));
        editDialogFragment.setOnDialogClick(new EditDialogFragment.OnDialogClick() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(String content) {
                // An empty or null name is ignored, and the stored name stays unchanged.
                if (StringUtil.isNullOrEmpty(content)) {
                    return;
                }

                // 保存录音名称
                viewModel.editRecordName(content);
                // The title is updated directly instead of waiting for the record-name live data.
                binding.tvTitle.setText(content);
            }
        });
        editDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showDeleteDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.delete_confirm_tip));
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // The activity finishes right after requesting the delete, without waiting for any
                // result.
                viewModel.deleteRecord();
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showReSummaryDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.re_summary_confirm_tip));
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Runs the same summary flow as the tab, whether or not a summary already exists.
                textSummary();
            }

            @Override
            public void onCancel() {
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void copyText() {
        // The transcript comes from the view model's getter, while the summary is the live data's
        // current value, which can be null before any summary is posted.
        String originText = viewModel.getOriginText();
        String summaryText = viewModel.getSummaryLiveData().getValue();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        switch (showType) {
            case ORIGIN:
                // The clip label is empty; only the text content matters here.
                ClipData clip1 = ClipData.newPlainText("", originText);
                clipboard.setPrimaryClip(clip1);
                ToastUtil.showToast(this, getString(R.string.copied_original_text));
                break;
            case SUMMARY:
                ClipData clip2 = ClipData.newPlainText("", summaryText);
                clipboard.setPrimaryClip(clip2);
                ToastUtil.showToast(this, getString(R.string.copied_summary));
                break;
        }
    }
}
