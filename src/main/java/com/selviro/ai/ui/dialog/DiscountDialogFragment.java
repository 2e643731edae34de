/*
 * Dialog offering the discounted plan, showing hintText with two actions. Both actions dismiss
 * first and then report onConfirm or onCancel if a listener is set. hintText is read only when the
 * dialog is built, so setHintText must be called before show.
 */
package com.selviro.ai.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selviro.ai.databinding.AiDialogDisconutBinding;

/**
 * Offers the discounted plan: "activate now" confirms, the close icon cancels.
 */
public class DiscountDialogFragment extends DialogFragment {

    private String hintText;
    private OnDialogClick onDialogClick;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AiDialogDisconutBinding binding = AiDialogDisconutBinding.inflate(requireActivity().getLayoutInflater());
        // A null hintText shows an empty text view.
        binding.tvDiscountText.setText(hintText);
        binding.tvActivateNow.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) onDialogClick.onConfirm();
        });
        binding.ivCancel.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) onDialogClick.onCancel();
        });
        // Uses the shared transparent, dimmed window; tapping outside closes it only while the
        // fragment is cancelable.
        return MsgDialogFragment.createDialog(this, binding.getRoot());
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface OnDialogClick {
        void onConfirm();

        void onCancel();
    }
}
