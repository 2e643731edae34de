/*
 * Runs a live recording screen: the language from the launching intent starts a recording, and
 * RecordViewModel's LiveData feeds the recognised parts list, the elapsed time, the input level
 * and error toasts back into the views. One control button cycles through start, pause and resume.
 * Save pauses the recording, asks for a name, stores the data through the view model, then opens
 * RecordSummaryActivity with the new id and closes. While a recording is running, both the back
 * icon and system back ask for confirmation before leaving. The shared startTime field is set on
 * the first start and is used for every duration report.
 */
package com.selviro.ai.ui;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.R;
import com.selviro.ai.databinding.AiActivityRecordBinding;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.ui.adapter.RecordPartListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.EditDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.RecordViewModel;

public class RecordActivity extends BaseActivity<AiActivityRecordBinding> {

    /**
     * Read from the "lang" intent extra in initData and passed unchanged to startRecord when the
     * control button first starts a recording.
     */
    private String lang;
    private RecordViewModel recordViewModel;

    /**
     * One dialog instance is reused for every show, and each show method returns early while it is
     * already added, so repeated taps cannot stack copies. This instance serves both the leave
     * confirmation and plain messages.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();
    private RecordPartListAdapter recordPartListAdapter;

    @Override
    protected AiActivityRecordBinding getViewBinding() {
        return AiActivityRecordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        recordPartListAdapter = new RecordPartListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(recordPartListAdapter);
        // The list's own size does not depend on its contents, so RecyclerView can skip a full
        // relayout when parts are submitted.
        binding.rvContent.setHasFixedSize(true);
    }

    @Override
    protected void initData() {
        String lang = getIntent().getStringExtra("lang");
        LogUtil.info(TAG, "lang:" + lang);
        this.lang = lang;

        recordViewModel = new ViewModelProvider(this).get(RecordViewModel.class);

        recordViewModel.getRecordPartListLiveData().observe(this, recordParts -> {
            // A null or empty list swaps the list for the no-record placeholder; INVISIBLE keeps
            // the layout space of both views reserved.
            if (recordParts == null || recordParts.isEmpty()) {
                binding.rvContent.setVisibility(View.INVISIBLE);
                binding.llNoRecord.setVisibility(View.VISIBLE);
            } else {
                binding.rvContent.setVisibility(View.VISIBLE);
                binding.llNoRecord.setVisibility(View.INVISIBLE);
            }

            recordPartListAdapter.submitList(recordParts);

            if (recordParts != null) {
                // Scrolls toward the newest entry so the latest part stays in view as new parts
                // arrive.
                binding.rvContent.smoothScrollToPosition(recordParts.size());
            }
        });

        recordViewModel.getRecordDurationLiveData().observe(this, duration -> {
            LogUtil.debug(TAG, "duration:" + duration);
            binding.tvRecordTime.setText(DateUtil.convertMillisecondsToHHMMSS(duration));
        });

        recordViewModel.getDbValueLiveData().observe(this, db -> {
            // While paused, the lowest level image is shown whatever value arrives, so the meter
            // looks idle.
            if (recordViewModel.isPause()){
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_0);
                return;
            }
            // The ranges are checked from lowest to highest, so the first match wins. For example,
            // 65 fails both < 50 and < 60 but passes < 70, so level_2 is shown; any value of 70 or
            // more shows level_3.
            if (db < 50) {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_0);
            } else if (db < 60) {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_1);
            } else if (db < 70) {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_2);
            } else {
                binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_3);
            }
        });

        recordViewModel.getErrorMsgLiveData().observe(this, errorMsg -> {
            ToastUtil.showToast(this, errorMsg.toString());
        });
    }

    @Override
    protected void initListener() {

        // System back uses the same rule as the back icon below: a running recording needs
        // confirmation, otherwise the screen simply finishes.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        binding.ivBack.setOnClickListener(v -> {
            if (recordViewModel.isRTASRRunning()) {
                showRecordingDialog();
            } else {
                finish();
            }
        });

        binding.ivControl.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Three states share one button. Not running means start; running and paused means
                // resume; running and not paused means pause. The matching switch method keeps the
                // icon and label in step with the state.
                if (recordViewModel.isRTASRRunning()) {
                    // 若已开始录音，点击 暂停/继续
                    if (recordViewModel.isPause()) {
                        recordViewModel.resumeRecord();
                        switchOnResumeUI();
                    } else {
                        recordViewModel.pauseRecord();
                        switchOnPauseUI();
                    }
                } else {
                    // 开始录音
                    recordViewModel.startRecord(lang);
                    // Set only on the first start and not on resume, so later duration reports
                    // measure from here and include any paused time.
                    startTime = System.currentTimeMillis();
                    switchOnStartUI();
                }
            }
        });

        binding.llSave.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Recordings the view model judges too short get only a message dialog; nothing is
                // paused or saved.
                if (recordViewModel.isRecordTooShort()) {
                    showMsgDialog(getString(R.string.record_too_short));
                } else {
                    // Pausing first and switching the button to its resume state means that
                    // cancelling the name dialog leaves the recording paused rather than still
                    // running.
                    recordViewModel.pauseRecord();
                    switchOnPauseUI();
                    showRecordNameDialog();
                }
            }
        });
    }

    private void switchOnStartUI() {
        // 根据开始录音更新UI
        binding.llNoRecord.setVisibility(View.INVISIBLE);

        binding.tvRecordMsg.setText(R.string.recording_recognition);
        binding.llSave.setVisibility(View.VISIBLE);

        binding.llControl.setVisibility(View.VISIBLE);
        binding.ivControl.setImageResource(R.drawable.ai_ic_record_stop);
        binding.tvControl.setText(R.string.pause);
    }

    /**
     * Used only after a save has been confirmed: it hides Save and puts the control button back to
     * its start icon and label.
     */
    private void switchOnStopUI() {
        // 根据结束录音更新UI
        binding.tvRecordMsg.setText(R.string.click_start_record);
        binding.llSave.setVisibility(View.GONE);

        binding.llControl.setVisibility(View.VISIBLE);
        binding.ivControl.setImageResource(R.drawable.ai_ic_resume);
        binding.tvControl.setText(R.string.ai_start);
    }

    private void switchOnPauseUI() {
        // 根据暂停录音更新UI
        binding.tvRecordMsg.setText(R.string.pause);
        binding.ivControl.setImageResource(R.drawable.ai_ic_resume);
        binding.tvControl.setText(R.string.ai_continue);
    }

    private void switchOnResumeUI() {
        // 根据继续录音更新UI
        binding.tvRecordMsg.setText(R.string.recording_recognition);
        binding.ivControl.setImageResource(R.drawable.ai_ic_record_stop);
        binding.tvControl.setText(R.string.pause);
    }

    /**
     * Leave confirmation; only confirm acts, and cancel leaves the recording untouched.
     */
    private void showRecordingDialog() {
        if (msgDialogFragment.isAdded()) return;

        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.record_tip));
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Whole seconds since startTime, truncated by integer division; for example,
                // 125400 ms elapsed reports 125.
                long durationSecends = (System.currentTimeMillis() - startTime) / 1000;
                DataReportManager.getInstance().reportRecordingSummaryDuration(durationSecends);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showRecordNameDialog() {
        if (editDialogFragment.isAdded()) return;

        editDialogFragment.setTitle(getString(R.string.record_name));
        editDialogFragment.setHintText(getString(R.string.please_input_record_name));
        editDialogFragment.setOnDialogClick(new EditDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm(String text) {
                // The callback receives the stored record's id, opens its summary screen, and then
                // finishes this one.
                recordViewModel.saveData(text, id -> {
                    LogUtil.debug(TAG, "数据已保存 id = " + id);
                    jumpRecordDetailActivity(id);
                    finish();
                });

                // These lines run right after saveData returns, not inside its callback, so the
                // duration is reported and the recording stopped without waiting for the id.
                long durationSecends = (System.currentTimeMillis() - startTime) / 1000;
                DataReportManager.getInstance().reportRecordingSummaryDuration(durationSecends);

                recordViewModel.stopRecord();
                switchOnStopUI();
            }

            @Override
            public void onCancel() {

            }
        });
        editDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Enabled from creation, so it always intercepts back presses while this activity is active.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (recordViewModel.isRTASRRunning()) {
                showRecordingDialog();
            } else {
                finish();
            }
        }
    };

    /* -------------------------------- ^_^ 统计计时相关 ^_^ --------------------------------------- */

    private long startTime; // 录音开始时间

    /**
     * Passes the saved record's id as a long "id" extra to the summary screen.
     */
    private void jumpRecordDetailActivity(long id){
        Intent intent = new Intent(RecordActivity.this, RecordSummaryActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * The cancel button is hidden and the click listener cleared because this instance is shared
     * with showRecordingDialog. Otherwise its listener, whose confirm finishes the activity, could
     * stay attached to a plain message.
     */
    private void showMsgDialog(String msg) {
        if (msgDialogFragment.isAdded()) return;

        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setOnDialogClick(null);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }
}
