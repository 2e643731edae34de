/*
 * Shows one saved recording, chosen by the "id" extra, with two switchable views (a list of
 * transcript parts and a summary text) and an audio player bar. Record data flows in through
 * RecordSummaryViewModel LiveData observers registered in initData, while user actions (copy,
 * rename, delete, re-summarize, play and seek) call back into the view model or MediaPlayerUtil.
 * The `showType` field, set only by selectType, decides which text copyText puts on the clipboard.
 * Each dialog is a single instance held for the whole activity, so each show method first checks
 * isAdded and does nothing while that instance is already on screen.
 */
package com.selviro.ai.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.selviro.ai.databinding.AiActivityRecordSummaryBinding;
import com.selviro.ai.ui.adapter.RecordPartListAdapter;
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
import com.selviro.ai.viewmodel.RecordSummaryViewModel;

public class RecordSummaryActivity extends BaseActivity<AiActivityRecordSummaryBinding> {
    private RecordSummaryViewModel viewModel;
    /**
     * The three dialog instances are created once and reused. The message dialog serves the
     * success, failure, delete and re-summary prompts, so its settings must be rewritten before
     * every show.
     */
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final MediaPlayerUtil mediaPlayerUtil = new MediaPlayerUtil();
    private RecordPartListAdapter recordPartListAdapter;
    /**
     * Holds the tab last passed to selectType, which starts as ORIGIN from initView; copyText
     * switches on it.
     */
    private ShowType showType;

    @Override
    protected AiActivityRecordSummaryBinding getViewBinding() {
        return AiActivityRecordSummaryBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        recordPartListAdapter = new RecordPartListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(recordPartListAdapter);
        binding.rvContent.setHasFixedSize(true);

        // Starts on the transcript tab, so the list is visible and the summary scroll view is
        // hidden.
        selectType(ShowType.ORIGIN);
        initPlayer();
    }

    @Override
    protected void initData() {
        // -1 is the "no record" marker. In that case viewModel is never created and no observers
        // are attached.
        long id = getIntent().getLongExtra("id", -1L);
        if (id == -1L) {
            return;
        }
        viewModel = new ViewModelProvider(this).get(RecordSummaryViewModel.class);
        // Needs recordPartListAdapter, which initView creates, to exist before this observer
        // fires.
        viewModel.getRecordPartListLiveData().observe(this, recordPartList -> recordPartListAdapter.submitList(recordPartList));
        viewModel.getSummaryLiveData().observe(this, summaryText -> binding.tvSummary.setText(summaryText));
        viewModel.getRecordNameLiveData().observe(this, recordName -> binding.tvTitle.setText(recordName));
        viewModel.getAudioFilePathLiveData().observe(this, audioFilePath -> {
            LogUtil.debug(TAG, "audioFilePath: " + audioFilePath);
            // With no audio path, the control bar is not made visible here and the player gets no
            // data source.
            if (StringUtil.isNullOrEmpty(audioFilePath)) {
                return;
            }
            binding.llControlBar.setVisibility(View.VISIBLE);

            mediaPlayerUtil.setDataSource(audioFilePath);
        });
        // Observers are attached before the id is set and the fetch starts, so the results of
        // fetchRecordInfo reach the views.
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
        // The summary tab and the play button use DebounceListener, unlike the transcript tab, so
        // rapid taps cannot start several summaries or toggle playback twice.
        binding.tvTextSummary.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                selectType(ShowType.SUMMARY);

                // Opening the tab starts a summary only when the view model reports none exists
                // yet. A forced rerun goes through showReSummaryDialog instead.
                if (!viewModel.isSummary()) {
                    //文本总结
                    textSummary();
                }
            }
        });
        binding.ivMore.setOnClickListener(this::showMorePop);
        binding.ivPlayOrPause.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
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
                // Seeks only when the drag ends, not on each progress change. The seekbar progress
                // is passed as a percentage. onSeekComplete then calls start, so a seek resumes
                // playback even if the player was paused.
                mediaPlayerUtil.seekToPercent(seekBar.getProgress());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first. The player is then stopped and released.
        mediaPlayerUtil.stop();
        mediaPlayerUtil.release();
    }

    /**
     * The callbacks pair a non-cancelable loading dialog (onStart) with its dismissal in both
     * onSuccess and onFail, and then show the result dialog.
     */
    private void textSummary() {
        viewModel.textSummary(new RecordSummaryViewModel.SummaryCallback() {
            @Override
            public void onStart() {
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
            public void onEstimatedCost(int costMillSec) {
                String costTip = getString(R.string.estimated_need);
                // Splits the estimate into whole minutes and leftover seconds and drops any part
                // that is zero. For example, 125500 ms gives sec 125, so min 2 and sec 5, and the
                // text reads "2 minutes 5 seconds" after the prefix. 60000 ms gives only the
                // minute part. 999 ms gives sec 0 and min 0, which leaves just the prefix.
                int sec = costMillSec / 1000;
                int min = sec / 60;
                sec = sec % 60;
                if (min > 0) {
                    costTip += min + getString(R.string.minute);
                }
                if (sec > 0) {
                    costTip += sec + getString(R.string.second);
                }
                // The computed costTip is shown from 1000 ms up; below that, the fixed summary tip.
                setLoadingDialogText(costMillSec >= 1000 ? costTip : getString(R.string.summary_loading_tip));
            }
        });
    }

    private void initPlayer() {
        // These callbacks keep the play/pause icon's selected state, the duration labels and the
        // seekbar in step with the player. onError and onStop change no views.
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
                // Resets the elapsed-time label to 0 on each start. onProgressUpdate then
                // overwrites it with the real position.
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
                mediaPlayerUtil.start();
            }

            @Override
            public void onProgressUpdate(int i) {
                LogUtil.debug(TAG, "onProgressUpdate " + i);
                // The player sends the value applied to the seekbar. The elapsed-time label is
                // read from the player's current position.
                binding.sbProgress.setProgress(i);
                binding.tvNowDuration.setText(DateUtil.convertMillisecondsToHHMMSS(mediaPlayerUtil.getCurrentPosition()));
            }
        });
    }

    private void showLoadingDialog() {
        // The dialog cannot be cancelled, so only the summary callbacks' hideLoadingDialog closes
        // it.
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
        // Clears both tabs first so exactly one ends up selected. INVISIBLE rather than GONE keeps
        // the hidden view's layout space.
        binding.tvTextOrigin.setSelected(false);
        binding.tvTextSummary.setSelected(false);
        switch (showType) {
            case ORIGIN:
                binding.tvTextOrigin.setSelected(true);
                binding.rvContent.setVisibility(View.VISIBLE);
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
        // If the shared message dialog is already showing, such as a delete prompt, this result
        // message is dropped rather than queued.
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(isSuccess ? R.drawable.ai_ic_success : R.drawable.ai_ic_failed);
        msgDialogFragment.setTitle("");
        msgDialogFragment.setMsg(msg);
        // Clears the listener and the cancel button that the delete or re-summary prompts may have
        // left on the shared instance.
        msgDialogFragment.setOnDialogClick(null);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showMorePop(View v) {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this)
                .inflate(R.layout.ai_popup_record, null);
        PopupWindow popupWindow = BubblePopupHelper.create(this, bubbleLayout);

        TextView tvRename = bubbleLayout.findViewById(R.id.tv_rename);
        TextView tvDelete = bubbleLayout.findViewById(R.id.tv_delete);
        TextView tvReSummary = bubbleLayout.findViewById(R.id.tv_re_summary);

        // Each menu item dismisses the popup before opening its dialog, so the popup never stays
        // behind the dialog.
        tvRename.setOnClickListener(v1 -> {
            popupWindow.dismiss();
            showRecordNameDialog();
        });
        tvDelete.setOnClickListener(v1 -> {
            popupWindow.dismiss();
            showDeleteDialog();
        });
        tvReSummary.setOnClickListener(v1 -> {
            popupWindow.dismiss();
            showReSummaryDialog();
        });

        // Places the bubble below the anchor. The y offset is the anchor's top in window
        // coordinates plus its height, and the popup sits 8dp in from the end edge. The arrow is
        // drawn 95dp along the bubble's top edge.
        int[] location = new int[2];
        v.getLocationInWindow(location);
        bubbleLayout.setArrowDirection(ArrowDirection.TOP);
        bubbleLayout.setArrowPosition(DisplayUtil.dpToPx(this, 95));
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.END,
                DisplayUtil.dpToPx(this, 8), v.getHeight() + location[1]);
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
                // An empty name is ignored and the dialog's result is discarded. Otherwise the
                // title view is set directly as well as through the view model.
                if (StringUtil.isNullOrEmpty(text)) {
                    return;
                }
                viewModel.editRecordName(text);
                binding.tvTitle.setText(text);
            }

            @Override
            public void onCancel() {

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
                // finish runs straight after deleteRecord is called and does not wait for its
                // outcome.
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
                // Unlike the summary tab, this runs a summary even when the view model says one
                // already exists.
                textSummary();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void copyText() {
        String originText = viewModel.getOriginText();
        // The summary is taken from the LiveData's current value, so it is whatever the observer
        // last showed, or null before any value arrives.
        String summaryText = viewModel.getSummaryLiveData().getValue();

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies only the text of the visible tab and shows a toast naming which text was copied.
        switch (showType) {
            case ORIGIN:
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", originText));
                ToastUtil.showToast(this, getString(R.string.copied_original_text));
                break;
            case SUMMARY:
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", summaryText));
                ToastUtil.showToast(this, getString(R.string.copied_summary));
                break;
        }
    }

    enum ShowType {
        ORIGIN,
        SUMMARY
    }
}
