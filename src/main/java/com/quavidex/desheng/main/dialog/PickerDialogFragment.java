/*
 * Dialog with a three-row wheel picker of HealthTime values, a title, and cancel and OK buttons.
 * OK closes the dialog and reports the wheel's current index and item to the listener. The setters
 * store data, title, default position and listener, which are read once in onCreateDialog, so set
 * them before the dialog is shown. The static helpers return all HealthTime values in declaration
 * order and find a value's index in that list by command id.
 */
package com.quavidex.desheng.main.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavidex.desheng.R;
import com.quavidex.desheng.databinding.DialogPickerBinding;
import com.quavidex.desheng.main.data.HealthTime;
import com.github.gzuliyujiang.wheelpicker.widget.BaseWheelLayout;
import com.selviro.ai.util.DisplayUtil;

import java.util.Arrays;
import java.util.List;

public class PickerDialogFragment extends DialogFragment {

    private static final String TAG = "PickerDialogFragment";

    private OnSelectedListener listener;
    /**
     * When this is null, the wheel is left without data set here.
     */
    private List<HealthTime> data;
    private String title;
    private int defaultPosition;
    private DialogPickerBinding binding;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        binding = DialogPickerBinding.inflate(requireActivity().getLayoutInflater());
        builder.setView(binding.getRoot());

        initPickerStyle(binding.wheelOption);
        if (data != null) {
            binding.wheelOption.setData(data);
        }
        if (title != null) {
            binding.tvTitle.setText(title);
        }
        // The position is an index into data; if never set it is 0, the first item.
        binding.wheelOption.setDefaultPosition(defaultPosition);

        binding.tvCancel.setOnClickListener(v -> dismiss());
        binding.tvOk.setOnClickListener(v -> {
            dismiss();
            if (listener == null) {
                return;
            }
            // The binding's views are still reachable after dismiss. The cast assumes the wheel
            // holds HealthTime items, as it does when its data comes from setData.
            listener.onSelected(binding.wheelOption.getWheelView().getCurrentPosition(), (HealthTime) binding.wheelOption.getWheelView().getCurrentItem());
        });

        Dialog dialog = builder.create();
        // A tap outside closes the dialog like cancel and does not notify the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.4f);
        return dialog;
    }

    private void initPickerStyle(BaseWheelLayout wheelLayout) {
        wheelLayout.setIndicatorEnabled(false);
        wheelLayout.setCurtainEnabled(true);
        wheelLayout.setAtmosphericEnabled(true);
        wheelLayout.setCurtainColor(getContext().getColor(R.color.bg_list));
        wheelLayout.setCurtainCorner(1);
        // The 5 dp radius is converted to pixels for the screen's density; the text sizes below
        // are converted from sp in the same way.
        wheelLayout.setCurtainRadius(DisplayUtil.dpToPx(getContext(), 5.0f));
        wheelLayout.setVisibleItemCount(3);
        wheelLayout.setSelectedTextBold(false);
        wheelLayout.setSelectedTextColor(getContext().getColor(R.color.confirm));
        wheelLayout.setTextColor(getContext().getColor(R.color.cancel));
        wheelLayout.setSelectedTextSize(DisplayUtil.spToPx(getContext(), 17.0f));
        wheelLayout.setTextSize(DisplayUtil.spToPx(getContext(), 15.0f));
    }

    public void setDefaultPosition(int position) {
        this.defaultPosition = position;
    }

    public void setData(List<HealthTime> data) {
        // A null list is ignored and any earlier list is kept.
        if (data == null) return;
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelectedListener(OnSelectedListener listener) {
        // Null is ignored, so a listener once set cannot be cleared through this method.
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public void setDefaultPosition(HealthTime healthTime) {
        // The index comes from the full HealthTime list, so it lines up with the wheel only when
        // data equals getHealthData(); for example, a value declared third gives position 2.
        this.defaultPosition = findPosByData(healthTime);
    }

    public static List<HealthTime> getHealthData() {
        return Arrays.asList(HealthTime.values());
    }

    public static int findPosByData(HealthTime healthTime) {
        List<HealthTime> data = getHealthData();
        for (int i = 0; i < data.size(); i++) {
            HealthTime healthTime1 = data.get(i);
            // Values are matched by command id, not identity, and healthTime must be non-null.
            // Because healthTime is itself one of values(), the loop finds a match; if two values
            // share a command id, the earlier index is returned.
            if (healthTime1.getCommandId() == healthTime.getCommandId()) {
                return i;
            }
        }
        return 0;
    }

    public interface OnSelectedListener {
        void onSelected(int index, HealthTime data);
    }
}
