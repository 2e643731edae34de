/*
 * Lists saved audio records and starts the two ways of making new ones: a real-time recording in
 * RecordActivity, or transcription of an imported audio file. Both paths first show a language
 * chooser with its own language list. The import path keeps the chosen language in a field, opens
 * the system file picker (after a storage permission request on older Android), and hands the
 * picked URI to the view model. A loading dialog and then a name dialog follow, and the saved
 * record is opened in RecordSummaryActivity. The list reloads on every resume, and items can be
 * opened or deleted after confirmation.
 */
package com.selviro.ai.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.permissionx.guolindev.PermissionX;
import com.selviro.ai.R;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.data.AudioRecordListItem;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.databinding.AiActivityRecordListBinding;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.model.RAASRModel;
import com.selviro.ai.ui.adapter.AudioRecordListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.EditDialogFragment;
import com.selviro.ai.ui.dialog.LangSelectDialogFragment;
import com.selviro.ai.ui.dialog.LoadingDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.viewmodel.RecordListViewModel;

import java.util.List;

public class RecordListActivity extends BaseActivity<AiActivityRecordListBinding> {

    private RecordListViewModel viewModel;
    /**
     * Each dialog is a single reused instance; the show methods return early while theirs is
     * already added.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();
    private final LangSelectDialogFragment selectDialogFragment = new LangSelectDialogFragment();
    private AudioRecordListAdapter audioRecordListAdapter;
    /**
     * Registered in a field initializer, during construction, because the Activity Result API
     * requires registration before the activity is started.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Only an OK result that carries data is used; backing out of the picker does
                // nothing.
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // 获取选中音频文件的 URI
                        Uri audioUri = data.getData();
                        handleSelectedAudio(audioUri);
                    }
                }
            });
    /**
     * Language chosen for the import. It is held here because it must outlive the file picker
     * round-trip, and it stays null if the picker result arrives before any choice was made.
     */
    private String importAudioFileLang;

    @Override
    protected AiActivityRecordListBinding getViewBinding() {
        return AiActivityRecordListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        audioRecordListAdapter = new AudioRecordListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setHasFixedSize(true);
        binding.rvContent.setAdapter(audioRecordListAdapter);

        // 海外版隐藏导入音频按钮
        binding.tvImportAudio.setVisibility(SettingsManager.getInstance().isOversea() ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportRecordingSummaryEnter();

        viewModel = new ViewModelProvider(this).get(RecordListViewModel.class);
        viewModel.getAudioRecordListLiveData().observe(this, audioRecordListItems -> {

            // An empty list shows the no-record placeholder in place of the list.
            if (audioRecordListItems.isEmpty()) {
                binding.rvContent.setVisibility(View.INVISIBLE);
                binding.llNoRecord.setVisibility(View.VISIBLE);
            } else {
                binding.rvContent.setVisibility(View.VISIBLE);
                binding.llNoRecord.setVisibility(View.INVISIBLE);
            }

            audioRecordListAdapter.submitList(audioRecordListItems);
        });
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());

        binding.tvImportAudio.setOnClickListener(v -> {
            DataReportManager.getInstance().reportRecordingSummaryUseLocal();
            showLangSelectDialog(LanguageConstant.getRaasrLanguageList(), item -> {
                // A null item ends the flow without opening the picker.
                if (item == null) return;

                importAudioFileLang = item.getLang();
                openAudioFileChooser();
            });
        });

        audioRecordListAdapter.setOnItemClickListener(new AudioRecordListAdapter.OnItemClickListener() {
            @Override
            public void onClick(AudioRecordListItem audioRecordListItem) {
                jumpRecordDetailActivity(audioRecordListItem.getId());
            }

            @Override
            public void onDelete(AudioRecordListItem audioRecordListItem) {
                showDeleteRecordDialog(audioRecordListItem);
            }
        });

        binding.tvStartRecord.setOnClickListener(v -> {
            DataReportManager.getInstance().reportRecordingSummaryUseRealtime();
            // Real-time recording offers a different language list from file import, and the
            // chosen code is forwarded as the "lang" extra RecordActivity reads.
            showLangSelectDialog(LanguageConstant.getRtasrLanguageList(), item -> {
                if (item == null) return;

                jumpRecordActivity(item.getLang());
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so records saved or deleted on other screens appear when the
        // user returns here.
        viewModel.fetchAudioRecordList();
    }

    private void openAudioFileChooser() {
        // From API 32 (S_V2) up, the storage permission is skipped and ACTION_GET_CONTENT is
        // launched directly for any audio MIME type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            // 高版本不申请存储权限，直接选择文件
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*"); // 设置为音频类型
            activityResultLauncher.launch(intent);
        } else {
            PermissionX.init(this)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request((allGranted, grantedList, deniedList) -> {
                        // If any permission is denied, the picker is not opened and the user gets
                        // no message.
                        if (allGranted) {
                            // Allow to choose audio files
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("audio/*"); // 设置为音频类型
                            activityResultLauncher.launch(intent);
                        }
                    });
        }
    }

    private void handleSelectedAudio(Uri audioUri) {
        // 处理选中的音频文件
        if (StringUtil.isNullOrEmpty(importAudioFileLang)) {
            LogUtil.error(TAG, "importAudioFileLang is null");
            return;
        }

        LogUtil.info(TAG, "Selected audio URI: " + audioUri);

        // The callback drives the UI in order: onStart shows a non-cancelable loading dialog, and
        // onSuccess hides it and asks for a record name. onFail hides it and shows the failure
        // reason after the import-failed text.
        viewModel.startRAASR(audioUri, importAudioFileLang, new RAASRModel.IProgressCallback() {
            @Override
            public void onStart() {
                setLoadingDialogText(getString(R.string.audio_file_trans_tip));
                showLoadingDialog();
            }

            @Override
            public void onSuccess() {
                hideLoadingDialog();
                showRecordNameDialog();
            }

            @Override
            public void onFail(String reason) {
                hideLoadingDialog();
                showMsgDialog(getString(R.string.import_failed) + reason);
            }

            @Override
            public void onEstimatedCost(int cost) {}
        });
    }

    private void showDeleteRecordDialog(AudioRecordListItem audioRecordListItem) {
        if (msgDialogFragment.isAdded()) return;

        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setMsg(getString(R.string.delete_confirm_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Runs only on confirm, deleting by the item's id; cancel does nothing.
                viewModel.deleteRecord(audioRecordListItem.getId());
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showMsgDialog(String msg) {
        if (msgDialogFragment.isAdded()) return;

        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setOnDialogClick(null);
        // The dialog is added with commitAllowingStateLoss instead of show(), because show()
        // commits normally and throws if the activity's state has already been saved, which can
        // happen when a transcription callback arrives late.
        getSupportFragmentManager().beginTransaction().add(msgDialogFragment, TAG).commitAllowingStateLoss();
    }

    /**
     * The shared chooser gets the given list and callback each time, so the import and recording
     * paths reuse one instance.
     */
    private void showLangSelectDialog(List<LanguageListItem> langList, LangSelectDialogFragment.OnDialogClick onDialogClick) {
        if (selectDialogFragment.isAdded()) return;

        selectDialogFragment.setLanguageList(langList);
        selectDialogFragment.setOnDialogClick(onDialogClick);
        selectDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void jumpRecordDetailActivity(long id) {
        Intent intent = new Intent(this, RecordSummaryActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void jumpRecordActivity(String lang) {
        // A null or empty language code opens nothing.
        if (StringUtil.isNullOrEmpty(lang)) return;

        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("lang", lang);
        startActivity(intent);
    }

    /* ------------------------------LoadingDialog------------------------------ */

    private void showLoadingDialog() {
        // Not cancelable, so back presses and outside taps cannot dismiss it while transcription
        // runs; only hideLoadingDialog closes it.
        loadingDialogFragment.setCancelable(false);
        loadingDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void setLoadingDialogText(String text) {
        loadingDialogFragment.setLoadingText(text);
    }

    private void hideLoadingDialog() {
        // Allows dismissal even after the state has been saved, matching the late callbacks that
        // call it.
        loadingDialogFragment.dismissAllowingStateLoss();
    }

    private void showRecordNameDialog() {
        if (editDialogFragment.isAdded()) return;

        editDialogFragment.setTitle(getString(R.string.record_name));
        editDialogFragment.setHintText(getString(R.string.please_input_record_name));
        editDialogFragment.setOnDialogClick(new EditDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm(String text) {
                // Unlike the recording screen, this screen stays open after saving, so back from
                // the summary returns here and onResume reloads the list.
                viewModel.saveData(text, id -> {
                    LogUtil.debug(TAG, "数据已保存 id = " + id);
                    jumpRecordDetailActivity(id);
                });
            }

            @Override
            public void onCancel() {

            }
        });
        // Not cancelable and added with state loss allowed, for the same late-callback reason as
        // showMsgDialog.
        editDialogFragment.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(editDialogFragment, TAG).commitAllowingStateLoss();
    }
}
