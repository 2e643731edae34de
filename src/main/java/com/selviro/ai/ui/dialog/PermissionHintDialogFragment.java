package com.selviro.ai.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selviro.ai.databinding.AiDialogPermissionsBinding;

/**
 * Says why a permission is asked for while the system prompt is open; it sits at the top of the
 * screen, without dimming, and the screen dismisses it once the request ends.
 */
public class PermissionHintDialogFragment extends DialogFragment {

    private String title;
    private String msg;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AiDialogPermissionsBinding binding = AiDialogPermissionsBinding.inflate(requireActivity().getLayoutInflater());
        // Title and message are read when the dialog is built, so set them before show.
        binding.tvMsgTitle.setText(title);
        binding.tvMsg.setText(msg);
        // Starts from the shared dialog window and then overrides its position and dim.
        Dialog dialog = MsgDialogFragment.createDialog(this, binding.getRoot());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.TOP);
            // No dimming, so the system permission prompt stays clear beside the hint.
            dialog.getWindow().setDimAmount(0f);
        }
        return dialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
