/*
 * Bottom sheet for the avatar: take a photo or choose one. onCreateDialog builds the layout into
 * the shared dialog window from MsgDialogFragment, and onStart pins that window to the bottom at
 * full width. Each option dismisses first and then calls the callback if one is set. Cancel only
 * dismisses and reports nothing.
 */
package com.selviro.ai.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selviro.ai.databinding.AiDialogChoosePhotoBinding;

/**
 * Bottom sheet for the avatar: take a photo or pick one from the gallery. The callback is read on
 * the click, so it may be set after show.
 */
public class ChoosePhotoDialogFragment extends DialogFragment {

    /**
     * Read inside each click handler, not captured when the dialog is built.
     */
    private IPhotoCallBack callBack;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AiDialogChoosePhotoBinding binding = AiDialogChoosePhotoBinding.inflate(requireActivity().getLayoutInflater());
        binding.tvPhoto.setOnClickListener(v -> {
            dismiss();
            if (callBack != null) callBack.onClickCamera();
        });
        binding.tvChoosePhoto.setOnClickListener(v -> {
            dismiss();
            if (callBack != null) callBack.onClickPhotos();
        });
        binding.tvCancel.setOnClickListener(v -> dismiss());
        return MsgDialogFragment.createDialog(this, binding.getRoot());
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog or window there is nothing to place, and the default position stays.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        // Done in onStart after super, because by then the dialog's window exists and its size and
        // gravity can be changed.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCallBack(IPhotoCallBack callBack) {
        this.callBack = callBack;
    }

    public interface IPhotoCallBack {
        void onClickCamera();

        void onClickPhotos();
    }
}
