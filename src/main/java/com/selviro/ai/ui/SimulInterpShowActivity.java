/*
 * Shows one saved session, chosen by the long "id" extra, and lets the user delete it. initData
 * creates the view model, observes its list into the adapter and fetches by dataId. The clear
 * button asks for confirmation, deletes by dataId, and finishes, returning to the list screen,
 * which refetches when it resumes.
 */
package com.selviro.ai.ui;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.R;
import com.selviro.ai.databinding.ActivitySimulInterpShowBinding;
import com.selviro.ai.ui.adapter.SimulInterpListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.viewmodel.SimulInterpShowViewModel;

public class SimulInterpShowActivity extends BaseActivity<ActivitySimulInterpShowBinding> {

    private SimulInterpShowViewModel viewModel;

    private SimulInterpListAdapter simulInterpListAdapter;

    private long dataId;

    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    @Override
    protected ActivitySimulInterpShowBinding getViewBinding() {
        return ActivitySimulInterpShowBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        simulInterpListAdapter = new SimulInterpListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(simulInterpListAdapter);
    }

    @Override
    protected void initData() {
        // -1 marks a missing id. In that case the method returns before the view model is created,
        // so nothing is observed or loaded.
        long id = getIntent().getLongExtra("id", -1);
        if (id == -1) {
            return;
        }
        dataId = id;
        viewModel = new ViewModelProvider(this).get(SimulInterpShowViewModel.class);
        viewModel.getSimulInterpListLiveData().observe(this, (list) -> {
            simulInterpListAdapter.submitList(list);
        });
        viewModel.fetchData(dataId);
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener((v) -> {
            finish();
        });
        binding.ivClear.setOnClickListener((v) -> {
            showDeleteDialog();
        });
    }


    /**
     * The dialog instance is reused; the isAdded check keeps repeated taps from showing it twice.
     */
    private void showDeleteDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.delete_confirm_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Deletion is requested and the screen finishes at once; cancelling leaves
                // everything unchanged.
                viewModel.deleteData(dataId);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }
}
