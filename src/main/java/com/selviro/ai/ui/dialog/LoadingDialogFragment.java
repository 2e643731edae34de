/*
 * Loading dialog with optional text and optional self-dismiss. onCreateDialog binds the layout and
 * shows the current text. When dismissTime is above zero, it posts dismissTask on the root view
 * with that delay in milliseconds. onDestroyView removes the task and clears the binding, and
 * setLoadingText posts showText while a binding exists.
 */
package com.selviro.ai.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selviro.ai.databinding.AiDialogLoadingBinding;

/**
 * A spinner with an optional text. The text may change while the dialog shows; with a dismiss
 * time set, the dialog closes itself that long after it is shown.
 */
public class LoadingDialogFragment extends DialogFragment {

    private String loadingText;
    private long dismissTime;
    private AiDialogLoadingBinding binding;
    /**
     * One Runnable instance, so removeCallbacks can find the one that was posted.
     * dismissAllowingStateLoss still closes the dialog after state has been saved.
     */
    private final Runnable dismissTask = this::dismissAllowingStateLoss;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = AiDialogLoadingBinding.inflate(requireActivity().getLayoutInflater());
        showText();
        if (dismissTime > 0) {
            binding.getRoot().postDelayed(dismissTask, dismissTime);
        }
        Dialog dialog = MsgDialogFragment.createDialog(this, binding.getRoot());
        if (dialog.getWindow() != null) {
            // No dimming, unlike the 0.4 that createDialog sets.
            dialog.getWindow().setDimAmount(0f);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.getRoot().removeCallbacks(dismissTask);
            // With the binding cleared, later setLoadingText and showText calls only store the
            // text.
            binding = null;
        }
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        if (binding != null) {
            binding.getRoot().post(this::showText);
        }
    }

    private void showText() {
        if (binding == null) return;
        binding.tvLoading.setText(loadingText);
        // Null or empty hides the text view; for example, "" gives GONE and "Loading" gives
        // VISIBLE.
        binding.tvLoading.setVisibility(loadingText == null || loadingText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Read only when the dialog is built, so it must be set before show; zero or a negative value
     * means no self-dismiss.
     */
    public void setDismissTime(long dismissTime) {
        this.dismissTime = dismissTime;
    }
}
