/*
 * Runs a chat screen where typed or spoken prompts are sent to an image-generating chat view model
 * and the conversation, including generated images, is shown in a list. The view model's LiveData
 * drives the list and the speech-recognition text, while click listeners start sends, speech
 * input, image viewing, saving and history clearing. Speech state is split between the view
 * model's recognizer and local UI state (the listen button's selected flag, the timer fields), so
 * each start or stop calls both sides together. History is loaded in initData and saved in onStop.
 * Writing to storage asks for permission first on Android 11 and lower.
 */
package com.selviro.ai.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.permissionx.guolindev.PermissionX;
import com.selviro.ai.R;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.databinding.ActivityAiDrawBinding;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.ui.adapter.AIChatImageListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.ui.dialog.PermissionHintDialogFragment;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.GalleryUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.AIChatImageViewModel;

import java.io.File;
import java.util.List;

public class AIDrawActivity extends BaseActivity<ActivityAiDrawBinding> {

    private AIChatImageViewModel viewModel;
    private AIChatImageListAdapter adapter;
    /**
     * One dialog instance is shared by the permission and delete prompts, so each show call
     * overwrites the message and listener set by the other.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final PermissionHintDialogFragment perHintDialogFragment = new PermissionHintDialogFragment();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a field so the same Runnable instance is posted from each list update.
     */
    private final Runnable scrollToEndTask = this::scrollToEnd;
    /**
     * Start of the current recording in epoch milliseconds; zero means recording has never
     * started, which makes the timer task exit.
     */
    private long startRecordTime;
    /**
     * Set in onStop from the listen button's selected state and read once in onResume to restart
     * recognition.
     */
    private boolean resumeASR;
    /**
     * Updates the elapsed-recording label and reposts itself every second until stopASRUI removes
     * it.
     */
    private final Runnable refreshTimeTask = new Runnable() {
        @Override
        public void run() {
            // The binding check stops a tick that was still queued after the view was torn down.
            if (startRecordTime == 0 || binding == null) {
                return;
            }
            // For example, a start 65,000 ms ago passes 65000 to DateUtil for the label.
            long timeDiff = System.currentTimeMillis() - startRecordTime;
            binding.tvTime.setText(DateUtil.convertMillisecondsToMMSS(timeDiff));
            mainHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected ActivityAiDrawBinding getViewBinding() {
        return ActivityAiDrawBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        adapter = new AIChatImageListAdapter();
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this));
        binding.rvConv.setAdapter(adapter);
        binding.rvConv.setHasFixedSize(true);
        binding.rvConv.setItemAnimator(null);
    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportAiPaintingEnter();
        viewModel = new ViewModelProvider(this).get(AIChatImageViewModel.class);
        viewModel.getAiChatListLiveData().observe(this, new Observer<List<AIChatListItem>>() {
            @Override
            public void onChanged(List<AIChatListItem> aiChatListItems) {
                adapter.submitList(aiChatListItems);
                // The short delay lets the submitted list land before scrolling, and the scroll
                // target is read only when the task runs.
                mainHandler.postDelayed(scrollToEndTask, 100);
            }
        });
        // Each recognition update is copied into the input box, and when the state is 2 the
        // recognizer is stopped and the text is sent as a prompt.
        viewModel.getAsrDataLiveData().observe(this, asrData -> {
            binding.etInput.setText(asrData.getText());
            if (asrData.getState() == 2) {
                stopASRUI();
                viewModel.stopASR();
                startChat(asrData.getText());
            }
        });
        viewModel.getCacheList();
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(view -> finish());
        binding.ivClear.setOnClickListener(view -> showDeleteDialog());
        binding.ivSend.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Storage write permission is checked only on Android 11 and lower; on later
                // releases the check is skipped and sending goes ahead.
                if (!PermissionX.isGranted(AIDrawActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    showPermissionDialog(getString(R.string.storage_permission_write_prompt), new MsgDialogFragment.OnDialogClick() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            showPerHint(getString(R.string.storage_permission_write_prompt));
                            // The request callback only hides the hint, so after granting the user
                            // taps send again.
                            PermissionX.init(AIDrawActivity.this)
                                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .request((allGranted, grantedList, deniedList) -> hidePerHint());
                        }
                    });
                    return;
                }
                Editable editable = binding.etInput.getText();
                if (editable == null || StringUtil.isNullOrEmpty(editable.toString())) {
                    ToastUtil.showToast(AIDrawActivity.this, getString(R.string.please_input_draw));
                    return;
                }
                // Recognition is stopped before sending so a later speech update cannot overwrite
                // the input box after it is cleared.
                viewModel.stopASR();
                stopASRUI();
                startChat(editable.toString());
                DataReportManager.getInstance().reportAiPaintingUse();
            }
        });
        adapter.setOnItemClickListener(new AIChatImageListAdapter.OnItemClickListener() {
            @Override
            public void onClick(AIChatListItem aiChatListItem) {
                // Only type 1 items, the answers, open in the image browser, and only when they
                // have a file path.
                if (aiChatListItem.getType() == 1) {
                    String path = aiChatListItem.getFilePath();
                    if (StringUtil.isNullOrEmpty(path)) {
                        return;
                    }
                    Uri uri = Uri.fromFile(new File(path));
                    Intent intent = new Intent(AIDrawActivity.this, ImageBrowseActivity.class);
                    intent.putExtra("uri", uri);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(AIChatListItem aiChatListItem) {
                // Same permission gate as send, but here a full grant goes straight on to saving
                // the pressed item.
                if (!PermissionX.isGranted(AIDrawActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    showPermissionDialog(getString(R.string.storage_permission_write_prompt), new MsgDialogFragment.OnDialogClick() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            showPerHint(getString(R.string.storage_permission_write_prompt));
                            PermissionX.init(AIDrawActivity.this)
                                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        hidePerHint();
                                        if (allGranted) {
                                            saveImage(aiChatListItem);
                                        }
                                    });
                        }
                    });
                } else {
                    saveImage(aiChatListItem);
                }
            }
        });
        binding.ivListen.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // The button's selected state is the record of whether recognition is running, so
                // it chooses between stopping and starting.
                if (binding.ivListen.isSelected()) {
                    stopASRUI();
                    viewModel.stopASR();
                } else {
                    startASRUI();
                    viewModel.startASR();
                }
            }
        });
        binding.lavListen.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                viewModel.stopASR();
                stopASRUI();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so recognition is restarted only once for each stop.
        if (resumeASR) {
            resumeASR = false;
            startASRUI();
            viewModel.startASR();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving history on every stop keeps it even if the process is later killed. Speech UI is
        // reset and the recognizer stopped so neither the timer nor the microphone runs in the background;
        // recognition that was active restarts on resume.
        viewModel.savaCacheList();
        resumeASR = binding.ivListen.isSelected();
        viewModel.stopASR();
        stopASRUI();
    }

    private void startASRUI() {
        binding.ivListen.setSelected(true);
        binding.llListen.setVisibility(View.VISIBLE);
        startRecordTime = System.currentTimeMillis();
        // Removing before posting keeps a repeated start from running two timer loops at once.
        mainHandler.removeCallbacks(refreshTimeTask);
        mainHandler.post(refreshTimeTask);
    }

    private void stopASRUI() {
        binding.ivListen.setSelected(false);
        binding.llListen.setVisibility(View.GONE);
        mainHandler.removeCallbacks(refreshTimeTask);
    }

    private void startChat(String text) {
        // Only one generation may run at a time; a second prompt is refused with a toast and the
        // input is kept.
        if (viewModel.isChatting()) {
            LogUtil.error(TAG, "session not finished");
            ToastUtil.showToast(this, getString(R.string.ai_running_tip));
            return;
        }
        // Message ids: type prefix (1 = answer, 0 = question) + timestamp + text hash
        String answerId = String.valueOf(1) + System.currentTimeMillis() + text.hashCode();
        // Messages are added and the input cleared only when the view model accepts the chat. The
        // question id reads the clock again, so its timestamp can differ from the answer's. The
        // answer entry starts with placeholder text.
        if (viewModel.chat(answerId, text)) {
            String questionId = String.valueOf(0) + System.currentTimeMillis() + text.hashCode();
            viewModel.addNewMsg(questionId, 0, text);
            viewModel.addNewMsg(answerId, 1, ContextUtil.getAppContext().getString(R.string.generating_content));
            binding.etInput.setText("");
        }
    }

    private void saveImage(AIChatListItem aiChatListItem) {
        // This expects a non-null file path; the long-click path does not check it, unlike the
        // click path.
        GalleryUtil.addImageToGallery(this, new File(aiChatListItem.getFilePath()));
        ToastUtil.showToast(this, getString(R.string.image_save_success_tip));
    }

    private void scrollToEnd() {
        // The index of the last item, read at run time so it reflects the list as it is when the
        // task runs.
        int position = adapter.getItemCount() - 1;
        runOnUiThread(() -> binding.rvConv.scrollToPosition(position));
    }

    private void showPermissionDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        // If the shared dialog is already showing, the request is dropped instead of being queued.
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showDeleteDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.delete_confirm_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                clearHistory();
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void clearHistory() {
        viewModel.clearCacheList();
    }

    /**
     * The hint dialog stays up while the system permission request is shown and is dismissed from
     * the request callback.
     */
    private void showPerHint(String msg) {
        if (perHintDialogFragment.isAdded()) {
            return;
        }
        perHintDialogFragment.setTitle(getString(R.string.permission_hint));
        perHintDialogFragment.setMsg(msg);
        perHintDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void hidePerHint() {
        // Dismissing is skipped when the hint is not attached, for example when it was never shown
        // because it was already up.
        if (!perHintDialogFragment.isAdded()) {
            return;
        }
        perHintDialogFragment.dismiss();
    }
}
