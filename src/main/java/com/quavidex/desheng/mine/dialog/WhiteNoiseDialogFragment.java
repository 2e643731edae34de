/*
 * Shows a dialog anchored to the bottom of the screen that lists white-noise tracks. Callers
 * supply the track list and an optional selection listener before showing it. onCreateDialog
 * inflates the layout and wires up the list, and onStart pins the window to the bottom edge at
 * full width. Tapping a track dismisses the dialog and then reports the chosen MusicData to the
 * listener.
 */
package com.quavidex.desheng.mine.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavidex.desheng.databinding.DialogWhiteNoiseBinding;
import com.quavidex.desheng.main.adapter.WhiteNoiseDialogListAdapter;
import com.selviro.ai.data.response.MusicData;

import java.util.List;

public class WhiteNoiseDialogFragment extends DialogFragment {
    private static final String TAG = WhiteNoiseDialogFragment.class.getSimpleName();
    /**
     * Created together with the fragment, so setSingleSelected can update it even before the
     * dialog view exists.
     */
    private final WhiteNoiseDialogListAdapter whiteNoiseDialogListAdapter = new WhiteNoiseDialogListAdapter();
    private List<MusicData> musicDataList;
    private OnSelectedListener listener;
    private String musicId;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        DialogWhiteNoiseBinding binding = DialogWhiteNoiseBinding.inflate(requireActivity().getLayoutInflater());
        initView(binding);

        builder.setView(binding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the layout's own background is drawn, and
            // a dim amount of 0.4 darkens the screen behind the dialog.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(.4f);
        }

        return dialog;
    }


    private void initView(DialogWhiteNoiseBinding binding) {
        binding.ivClose.setOnClickListener((v) -> dismiss());
        binding.rvMusicList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvMusicList.setAdapter(whiteNoiseDialogListAdapter);
        // The track list is read only here, so setMusicDataList must be called before the dialog
        // is created; a null or empty list leaves the list blank and attaches no item click
        // handler.
        if (null == musicDataList || musicDataList.isEmpty()) {
            return;
        }
        whiteNoiseDialogListAdapter.submitList(musicDataList);
        whiteNoiseDialogListAdapter.setOnItemClickListener(data -> {
            // Dismisses first, then notifies; with no listener set, a tap only closes the dialog.
            dismiss();
            if (listener == null) {
                return;
            }
            listener.onSelected(data);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Runs after onCreateDialog has built the window: bottom gravity, full width, wrap-content
        // height and zero decor padding make the dialog sit flush against the bottom edge.
        final Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);
        }
    }

    public void setMusicDataList(List<MusicData> musicDataList) {
        this.musicDataList = musicDataList;
    }

    /**
     * Marks the track with this id as selected and redraws every row, since notifyDataSetChanged
     * invalidates the whole list.
     */
    public void setSingleSelected(String musicId) {
        this.musicId = musicId;
        if (whiteNoiseDialogListAdapter != null) {
            whiteNoiseDialogListAdapter.setSingleSelect(musicId);
            whiteNoiseDialogListAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectedListener(OnSelectedListener listener) {
        // A null listener is ignored, so any listener set earlier stays in place.
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(MusicData data);
    }

}
