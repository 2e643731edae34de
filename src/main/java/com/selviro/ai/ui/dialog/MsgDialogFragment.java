package com.selviro.ai.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selviro.ai.databinding.AiDialogCommonBinding;

/**
 * Title, message and confirm/cancel buttons, with an optional icon. One instance is reused by a
 * screen: the setters are read each time the dialog is built, so they must be called before show.
 */
public class MsgDialogFragment extends DialogFragment {

    private String title;
    private String msg;
    private String confirmText;
    /**
     * 0 hides the icon.
     */
    private int iconResId;
    /**
     * The cancel button shows unless this is turned off.
     */
    private boolean showCancel = true;
    private OnDialogClick onDialogClick;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AiDialogCommonBinding binding = AiDialogCommonBinding.inflate(requireActivity().getLayoutInflater());
        binding.tvMsgTitle.setText(title);
        // A null or empty title hides the title row.
        binding.tvMsgTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        binding.tvMsg.setText(msg);
        // 0 means no icon, so no resource is set.
        if (iconResId != 0) {
            binding.ivMsgIcon.setImageResource(iconResId);
        }
        binding.ivMsgIcon.setVisibility(iconResId != 0 ? View.VISIBLE : View.GONE);
        // With no confirm text set, the button keeps the layout's own text.
        if (confirmText != null) {
            binding.tvOk.setText(confirmText);
        }
        // Without a cancel button the confirm button takes the whole row, and the line between
        // the two buttons goes with it.
        binding.tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        binding.viewHeightLine.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        binding.tvOk.setOnClickListener(v -> {
            // Dismisses before reporting, so the callback can show another dialog.
            dismiss();
            if (onDialogClick != null) onDialogClick.onConfirm();
        });
        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) onDialogClick.onCancel();
        });
        return createDialog(this, binding.getRoot());
    }

    /**
     * The dialog window of the module's dialogs: the layout on a transparent, dimmed window.
     */
    static Dialog createDialog(DialogFragment fragment, View root) {
        Dialog dialog = new AlertDialog.Builder(fragment.requireActivity()).setView(root).create();
        // Outside taps close the dialog only when the fragment is cancelable; this is read when
        // the dialog is built.
        dialog.setCanceledOnTouchOutside(fragment.isCancelable());
        if (dialog.getWindow() != null) {
            // Transparent, so only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Loading and permission hints set the dim back to 0 after this call.
            dialog.getWindow().setDimAmount(0.4f);
        }
        return dialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface OnDialogClick {
        void onConfirm();

        void onCancel();
    }
}
