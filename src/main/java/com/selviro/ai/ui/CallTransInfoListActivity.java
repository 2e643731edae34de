/*
 * Lists call transcription records in a RecyclerView and lets the user open or delete one. Each
 * time the view model's LiveData list changes, the screen switches between the list and the
 * empty-state view and hands the list to the adapter. The list is fetched again in every onResume,
 * so it loads on first display and again when the user returns from the summary screen. Tapping an
 * item starts CallTransSummaryActivity with the record id; tapping delete first asks for
 * confirmation in the shared message dialog.
 */
package com.selviro.ai.ui;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.R;
import com.selviro.ai.data.CallTransInfoListItem;
import com.selviro.ai.databinding.AiActivityCallTransListBinding;
import com.selviro.ai.ui.adapter.CallTransInfoListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.EditDialogFragment;
import com.selviro.ai.ui.dialog.LangSelectDialogFragment;
import com.selviro.ai.ui.dialog.LoadingDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.viewmodel.CallTransInfoListViewModel;

public class CallTransInfoListActivity extends BaseActivity<AiActivityCallTransListBinding> {
    private CallTransInfoListViewModel viewModel;
    private CallTransInfoListAdapter mAdapter;

    // 消息提示框
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    // 加载框
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    // 编辑弹窗
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();
    // 语言选择框
    private final LangSelectDialogFragment selectDialogFragment = new LangSelectDialogFragment();



    @Override
    protected AiActivityCallTransListBinding getViewBinding() {
        return AiActivityCallTransListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        mAdapter = new CallTransInfoListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        binding.rvContent.setHasFixedSize(true);
        binding.rvContent.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(CallTransInfoListViewModel.class);
        // The observer is tied to this activity's lifecycle, so updates arrive only while the
        // screen is started.
        viewModel.getCallTransInfoListLiveData().observe(this, callTransInfoLis -> {
            // An empty list is still submitted below, which clears the adapter while the
            // empty-state view is shown.
            if (callTransInfoLis.isEmpty()) {
                binding.rvContent.setVisibility(View.INVISIBLE);
                binding.llNoRecord.setVisibility(View.VISIBLE);
            } else {
                binding.rvContent.setVisibility(View.VISIBLE);
                binding.llNoRecord.setVisibility(View.INVISIBLE);
            }
            mAdapter.submitList(callTransInfoLis);
        });
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());
        mAdapter.setOnItemClickListener(new CallTransInfoListAdapter.OnItemClickListener() {
            @Override
            public void onClick(CallTransInfoListItem item) {
                jumpCallSummaryActivity(item.getId());
            }

            @Override
            public void onDelete(CallTransInfoListItem item) {
                showDeleteRecordDialog(item);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Depends on viewModel already being assigned in initData.
        viewModel.fetchCallTransInfoList();
    }

    /**
     * 展示删除记录弹窗
     */
    private void showDeleteRecordDialog(CallTransInfoListItem callTransInfoListItem) {
        // The same dialog instance also serves showMsgDialog; a delete tap while it is showing is
        // ignored.
        if (msgDialogFragment.isAdded()) return;
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setMsg(getString(R.string.delete_confirm_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
              // The record is deleted by its id; Cancel does nothing.
              viewModel.deleteRecord(callTransInfoListItem.getId());
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showMsgDialog(String msgTxt) {
        if (msgDialogFragment.isAdded()) return;
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setMsg(msgTxt);
        // This later call is the one that takes effect, so the cancel option is off for plain
        // messages.
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void jumpCallSummaryActivity(long id) {
        Intent intent= new Intent(this, CallTransSummaryActivity.class);
        // The id is passed as a long extra under the key "id".
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void showLoadingDialog() {
        // The loading dialog cannot be dismissed by the user; only hideLoadingDialog closes it.
        loadingDialogFragment.setCancelable(false);
        loadingDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void setLoadingDialogText(String loadingMsg) {
        loadingDialogFragment.setLoadingText(loadingMsg);
    }

    private void  hideLoadingDialog() {
        loadingDialogFragment.dismiss();
    }
}
