/*
 * Shows a three-row wheel picker over a list of strings and reports the chosen row when the OK
 * view is tapped. Callers set the data, the starting position and the listener before the dialog
 * is created, because onCreateDialog reads those fields only once to build the wheel. Tapping OK
 * closes the dialog, then passes the wheel's current index and item to the listener. Cancelling by
 * touching outside reports nothing.
 */
package com.selviro.ai.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.github.gzuliyujiang.wheelpicker.widget.BaseWheelLayout;
import com.selviro.ai.R;
import com.selviro.ai.databinding.AiDialogPickerBinding;
import com.selviro.ai.util.DisplayUtil;

import java.util.List;

public class PickerDialogFragment extends DialogFragment {

    private static final String TAG = "PickerDialogFragment";

    /**
     * 默认的位置
     */
    private int defaultPosition;

    private List<?> data;
    private OnSelectedListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        AiDialogPickerBinding binding = AiDialogPickerBinding.inflate(requireActivity().getLayoutInflater());
        builder.setView(binding.getRoot());

        initPickerStyle(binding.wheelOption);


        // Without data the wheel stays empty, but the default position is still applied on the
        // next step.
        if (data != null) {
            binding.wheelOption.setData(data);
        }


        binding.wheelOption.setDefaultPosition(defaultPosition);

        binding.tvOk.setOnClickListener(v -> {
            dismiss();

            if (listener == null) return;

            listener.onSelected(binding.wheelOption.getWheelView().getCurrentPosition(),
                    binding.wheelOption.getWheelView().getCurrentItem());


        });

        Dialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setDimAmount(0.4f);

        return dialog;
    }

    private void initPickerStyle(BaseWheelLayout wheelLayout) {

        wheelLayout.setIndicatorEnabled(false);
        wheelLayout.setCurtainEnabled(true);
        wheelLayout.setAtmosphericEnabled(true);
        wheelLayout.setCurtainColor(getContext().getColor(R.color.ai_picker_selected_item_bg_color));
        wheelLayout.setCurtainCorner(1);
        wheelLayout.setCurtainRadius(DisplayUtil.dpToPx(getContext(), 5));

        // Three visible rows leave one neighbour above and one below the current item.
        wheelLayout.setVisibleItemCount(3);

        wheelLayout.setSelectedTextBold(false);
        wheelLayout.setSelectedTextColor(getContext().getColor(R.color.ai_text_color));
        wheelLayout.setTextColor(getContext().getColor(R.color.ai_text_color));

        wheelLayout.setSelectedTextSize(DisplayUtil.spToPx(getContext(), 17));
        wheelLayout.setTextSize(DisplayUtil.spToPx(getContext(), 15));

    }


    /**
     * The position is not range-checked here; it goes straight to the wheel when the dialog is
     * created.
     */
    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public void setData(List<String> data) {
        // A null list is ignored, so any earlier list stays in place rather than being cleared.
        if (data == null) return;
        this.data = data;
    }


    public void setSelectedListener(OnSelectedListener listener) {
        // A null listener is ignored, so once a listener is set this method cannot remove it.
        if (listener == null) return;
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(int index, String item);
    }


}
