/*
 * Shows a floating, dimmed list of languages that closes when the user picks one or touches
 * outside it. The caller passes the items through setLanguageList and a callback through
 * setOnDialogClick before the dialog is shown. onCreateDialog builds the list view from those
 * fields, and onStart then pins the window near the top-left corner of the screen. A tap first
 * dismisses the dialog, then passes the chosen item to the callback if one is set.
 */
package com.selviro.ai.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.databinding.AiDialogFloatBinding;
import com.selviro.ai.ui.adapter.LanguageListAdapter;
import com.selviro.ai.util.DisplayUtil;
import com.selviro.ai.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言选择
 */
public class LanguageDialogFragment extends DialogFragment {

    /**
     * Read only once, when the dialog is created, so a list set after that is never shown. A null
     * or empty list leaves the adapter with no items.
     */
    private List<LanguageListItem> languageList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private LanguageListAdapter languageListAdapter;
    private OnDialogClick onDialogClick;

    @Override
    public void onStart() {
        super.onStart();

        // If either the dialog or its window is null, the dialog keeps its default placement and
        // size.
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;


        window.setBackgroundDrawable(new ColorDrawable(0));

        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // With START|TOP gravity, x and y are offsets from the left and top edges, so the window's
        // corner sits 68dp right and 68dp down. The width is fixed at 130dp and the height follows
        // the list.
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = DisplayUtil.dpToPx(requireContext(), 68);
        params.y = DisplayUtil.dpToPx(requireContext(), 68);
        params.width = DisplayUtil.dpToPx(requireContext(), 130);
        params.height = (int) ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        ThemeUtil.setStatusBarLightMode(window, true);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        initCommonStyle(builder);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setDimAmount(0.4f);


        return dialog;
    }

    private void initCommonStyle(AlertDialog.Builder builder) {
        AiDialogFloatBinding binding = AiDialogFloatBinding.inflate(requireActivity().getLayoutInflater());
        builder.setView(binding.getRoot());


        layoutManager = new LinearLayoutManager(requireContext());
        languageListAdapter = new LanguageListAdapter();
        binding.rvLanguageList.setLayoutManager(layoutManager);
        binding.rvLanguageList.setAdapter(languageListAdapter);
        if (languageList != null && !languageList.isEmpty()) {
            languageListAdapter.submitList(languageList);
        }

        // dismiss() runs before the null check, so the dialog closes even when no callback was
        // set.
        languageListAdapter.setOnItemClickListener(item -> {

            dismiss();

            if (onDialogClick == null) return;
            onDialogClick.onItemSelect(item);
        });


    }


    public void setLanguageList(List<LanguageListItem> languageList) {
        this.languageList = languageList;
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {

        this.onDialogClick = onDialogClick;
    }


    public interface OnDialogClick {
        void onItemSelect(LanguageListItem item);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Clearing the callback drops the reference to the caller, so a dialog rebuilt after this
        // has no callback until setOnDialogClick is called again. The list is not saved either, so
        // a recreated instance starts with an empty list.
        onDialogClick = null;
        setCancelable(true);
    }
}
