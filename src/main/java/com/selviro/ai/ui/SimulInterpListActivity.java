/*
 * Lists saved interpretation sessions and opens one on tap. The view model refetches on every
 * onResume, and the observer set in initData pushes each result into the adapter. As a result, a
 * session deleted on the detail screen is gone when the user returns here.
 */
package com.selviro.ai.ui;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.databinding.ActivitySimulInterpListBinding;
import com.selviro.ai.ui.adapter.SimulInterpInfoListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.viewmodel.SimulInterpListViewModel;

public class SimulInterpListActivity extends BaseActivity<ActivitySimulInterpListBinding> {

    private SimulInterpListViewModel viewModel;
    private SimulInterpInfoListAdapter adapter;

    @Override
    protected ActivitySimulInterpListBinding getViewBinding() {
        return ActivitySimulInterpListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        adapter = new SimulInterpInfoListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(adapter);
        // Tells the RecyclerView that adapter content changes do not alter its size, so updates
        // skip a relayout of the list itself.
        binding.rvContent.setHasFixedSize(true);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(SimulInterpListViewModel.class);
        viewModel.getSimulInterpInfoListLiveData().observe(this, (list) -> {
            adapter.submitList(list);
        });
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener((v) -> {
            finish();
        });
        adapter.setOnItemClickListener((item) -> {
            Intent intent = new Intent(this, SimulInterpShowActivity.class);
            // The extra key must match the "id" that SimulInterpShowActivity reads with a default
            // of -1.
            intent.putExtra("id", item.getId());
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.fetchSimulInterpInfoList();
    }
}
