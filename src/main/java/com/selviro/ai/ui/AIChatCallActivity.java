/*
 * Runs a live voice call with the assistant, starting the call through AIChatCallViewModel once
 * every observer is registered and finishing the screen when the call state reaches STOPPED. The
 * view model pushes error toasts, the transcript list and the mute state, and the screen maps them
 * onto a subtitle list, a mute button and a call tip. Both the back gesture and the back icon go
 * through isAiCallRunning, asking for confirmation before leaving a running call. isShowAnime
 * remembers whether the animation or the static avatar was chosen, so hiding the subtitles
 * restores that choice.
 */
package com.selviro.ai.ui;

import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.R;
import com.selviro.ai.databinding.ActivityAiChatCallBinding;
import com.selviro.ai.ui.adapter.SimpleAIChatListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.HandlerUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.AIChatCallViewModel;

public class AIChatCallActivity extends BaseActivity<ActivityAiChatCallBinding> {
    private AIChatCallViewModel viewModel;
    private SimpleAIChatListAdapter adapter;
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    /**
     * True shows the animation and false the avatar; the subtitle toggle reads it to restore the
     * right view.
     */
    private boolean isShowAnime = true;

    /**
     * Registered in initListener, so this callback handles the system back action and either asks
     * for confirmation or finishes directly.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (viewModel.isAiCallRunning()) {
                showRecordingDialog();
            } else {
                AIChatCallActivity.this.finish();
            }
        }
    };

    @Override
    protected ActivityAiChatCallBinding getViewBinding() {
        return ActivityAiChatCallBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        adapter = new SimpleAIChatListAdapter();
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this));
        binding.rvConv.setAdapter(adapter);
        // Not fixed size, since transcript items can change the list's layout as they arrive.
        binding.rvConv.setHasFixedSize(false);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(AIChatCallViewModel.class);

        viewModel.getErrorMsgLiveData().observe(this, errorMsg -> {
            ToastUtil.showToast(this, errorMsg.toString());
        });

        viewModel.getStateInfoLiveData().observe(this, stateInfo -> {
            // Only the STOPPED state is acted on, by closing the screen; every other state is
            // ignored here.
            switch (stateInfo.getState()) {
                case STOPPED:
                    finish();
                    break;
                default:
                    break;
            }
        });

        viewModel.getChatMsgLiveData().observe(this, list -> {
            adapter.submitList(list);
            // The scroll to the last item waits 100 ms, and the list captured here is the one just
            // submitted.
            HandlerUtil.getInstance().runDelayTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    binding.rvConv.scrollToPosition(list.size() - 1);
                }
            }, 100);

        });

        viewModel.getMuteStateLiveData().observe(this, mute -> {
            // Muted clears the button's selected state and hides the call tip; unmuted selects it
            // and shows the tip.
            if (mute) {
                binding.viewRecordOrMute.setSelected(false);
                binding.tvCallTip.setVisibility(View.INVISIBLE);
            } else {
                binding.viewRecordOrMute.setSelected(true);
                binding.tvCallTip.setVisibility(View.VISIBLE);
            }
        });

        // Called last so that no state, message or error update is missed by an observer not yet
        // registered.
        viewModel.startAICall();
    }

    @Override
    protected void initListener() {
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        binding.ivBack.setOnClickListener(v -> {
            if (viewModel.isAiCallRunning()) {
                showRecordingDialog();
            } else {
                finish();
            }
        });

        binding.lavCallAnimation.setOnClickListener(v -> {
            binding.lavCallAnimation.setVisibility(View.INVISIBLE);
            binding.ivCallAvatar.setVisibility(View.VISIBLE);
            isShowAnime = false;

        });
        binding.ivCallAvatar.setOnClickListener(v -> {
            binding.ivCallAvatar.setVisibility(View.INVISIBLE);
            binding.lavCallAnimation.setVisibility(View.VISIBLE);
            isShowAnime = true;
        });
        binding.tvSubtitle.setOnClickListener(v -> {
            // Showing subtitles hides both the animation and the avatar; hiding them brings back
            // whichever isShowAnime selects.
            if (binding.rvConv.getVisibility() == View.VISIBLE) {
                binding.tvSubtitle.setSelected(false);
                binding.rvConv.setVisibility(View.INVISIBLE);
                binding.lavCallAnimation.setVisibility(isShowAnime ? View.VISIBLE : View.INVISIBLE);
                binding.ivCallAvatar.setVisibility(isShowAnime ? View.INVISIBLE : View.VISIBLE);
            } else {
                binding.tvSubtitle.setSelected(true);
                binding.rvConv.setVisibility(View.VISIBLE);
                binding.lavCallAnimation.setVisibility(View.INVISIBLE);
                binding.ivCallAvatar.setVisibility(View.INVISIBLE);
            }
        });
        binding.viewRecordOrMute.setOnClickListener(v -> {
            // The mute button asks the view model for the current mute state and applies the
            // opposite, and the muteState observer then updates the view.
            if (viewModel.isAiCallMuted()) {
                viewModel.unMute();
            } else {
                viewModel.mute();
            }
        });
        // The close button finishes without the confirmation shown by back.
        binding.viewClose.setOnClickListener(v -> finish());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The transcript is saved each time the screen is paused, so a call left through any exit
        // still keeps its messages.
        viewModel.saveAICallList();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void showRecordingDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.ai_tip));
        msgDialogFragment.setMsg(getString(R.string.ai_chatting_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Confirming only finishes the screen.
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

}
