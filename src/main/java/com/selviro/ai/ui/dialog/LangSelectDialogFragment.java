/*
 * Single-choice language list. On build, the item whose isSelect flag is set becomes the current
 * pick. A tap rewrites every flag so only the tapped item is set, then submits a fresh copy of the
 * list to redraw. OK dismisses and passes the pick, which is null when no item was flagged or
 * tapped; cancel only dismisses. The flags are changed on the caller's own item objects.
 */
package com.selviro.ai.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.databinding.AiDialogLangSelectBinding;
import com.selviro.ai.ui.adapter.LangSelectListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick one language from a list; OK hands back the marked item, or null when none is marked.
 */
public class LangSelectDialogFragment extends DialogFragment {

    private List<LanguageListItem> languageList = new ArrayList<>();
    private LanguageListItem selected;
    private OnDialogClick onDialogClick;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AiDialogLangSelectBinding binding = AiDialogLangSelectBinding.inflate(requireActivity().getLayoutInflater());
        LangSelectListAdapter adapter = new LangSelectListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvContent.setAdapter(adapter);
        // Reset on every build, so a pick from an earlier showing does not carry over.
        selected = null;
        for (LanguageListItem item : languageList) {
            // If several items are flagged, the last one in the list wins.
            if (item.getIsSelect()) selected = item;
        }
        adapter.setOnItemClickListener(item -> {
            for (LanguageListItem it : languageList) {
                // Compares by identity. Tapping the third of four items leaves only the third
                // flagged.
                it.setIsSelect(it == item);
            }
            selected = item;
            // A new ArrayList each time; it holds the same item objects with their changed flags.
            adapter.submitList(new ArrayList<>(languageList));
        });
        adapter.submitList(new ArrayList<>(languageList));
        binding.tvOk.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) onDialogClick.onConfirm(selected);
        });
        binding.tvCancel.setOnClickListener(v -> dismiss());
        return MsgDialogFragment.createDialog(this, binding.getRoot());
    }

    public void setLanguageList(List<LanguageListItem> languageList) {
        // A null list keeps the list that was already set.
        if (languageList == null) return;
        this.languageList = languageList;
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface OnDialogClick {
        void onConfirm(LanguageListItem item);
    }
}
