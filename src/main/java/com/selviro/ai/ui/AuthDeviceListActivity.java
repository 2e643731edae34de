/*
 * Shows the devices returned by a view model, with an empty-state label, and fetches the list
 * again on every resume. Tapping a device whose activation is not permanent opens AuthPayActivity
 * with that device's name, MAC, bid and pid, while permanent devices only show a toast. The
 * adapter is created in initView and used in initListener, so initView must run before
 * initListener.
 */
package com.selviro.ai.ui;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.R;
import com.selviro.ai.databinding.AiActivityAuthDeviceListBinding;
import com.selviro.ai.ui.adapter.AuthDeviceListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.AuthDeviceListViewModel;

public class AuthDeviceListActivity extends BaseActivity<AiActivityAuthDeviceListBinding> {
    private AuthDeviceListViewModel viewModel;
    private AuthDeviceListAdapter adapter;

    @Override
    protected AiActivityAuthDeviceListBinding getViewBinding() {
        return AiActivityAuthDeviceListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is assigned inside the call so the field is set before initListener
        // registers its click handler.
        binding.rvContent.setAdapter(adapter = new AuthDeviceListAdapter());
        binding.rvContent.setHasFixedSize(true);
        binding.rvContent.setItemAnimator(null);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(AuthDeviceListViewModel.class);
        viewModel.getAuthDeviceListLiveData().observe(this, authDeviceInfoListItems -> {
            adapter.submitList(authDeviceInfoListItems);
            // The no-record label is shown only when the submitted list is empty.
            binding.tvNoRecord.setVisibility(authDeviceInfoListItems.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(view -> finish());
        adapter.setOnItemClickListener(authDeviceInfoListItem -> {
            // Permanently activated devices have nothing to pay for, so they show a toast instead
            // of opening payment.
            if (authDeviceInfoListItem.isPermanent()) {
                ToastUtil.showToast(this, getString(R.string.device_permanent_activation));
                return;
            }
            Intent intent = new Intent(this, AuthPayActivity.class);
            intent.putExtra("device_name", authDeviceInfoListItem.getName());
            intent.putExtra("device_mac", authDeviceInfoListItem.getMac());
            intent.putExtra("device_bid", authDeviceInfoListItem.getBid());
            intent.putExtra("device_pid", authDeviceInfoListItem.getPid());
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched on each resume, not once, so it shows the latest state after coming
        // back from the payment screen.
        viewModel.fetchAuthDeviceList();
    }
}
