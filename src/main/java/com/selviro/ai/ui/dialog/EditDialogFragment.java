/*
 * Dialog with a title and one input field. Title and hint are read only when the dialog is built,
 * so their setters must run before show. OK dismisses and passes the field's text trimmed; cancel
 * dismisses and reports onCancel.
 */
package com.selviro.ai.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selviro.ai.databinding.AiDialogCommonEditBinding;

/**
 * A title, one text field with a hint, and confirm/cancel; confirm hands back the text as typed,
 * trimmed.
 */
public class EditDialogFragment extends DialogFragment {

    private String title;
    private String hintText;
    private OnDialogClick onDialogClick;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AiDialogCommonEditBinding binding = AiDialogCommonEditBinding.inflate(requireActivity().getLayoutInflater());
        binding.tvMsgTitle.setText(title);
        binding.tvMsg.setHint(hintText);
        binding.tvOk.setOnClickListener(v -> {
            dismiss();
            // The lambda holds the binding, so the field can still be read after dismiss. For
            // example, "  Office  " comes back as "Office", and an empty field gives "", never
            // null.
            if (onDialogClick != null) onDialogClick.onConfirm(binding.tvMsg.getText().toString().trim());
        });
        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) onDialogClick.onCancel();
        });
        return MsgDialogFragment.createDialog(this, binding.getRoot());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface OnDialogClick {
        void onConfirm(String text);

        void onCancel();
    }
}
