/*
 * Shows selectable languages, each row with an area image, a name from a string resource, and a
 * selection mark. Selected items get the primary text color and a visible check icon; the rest get
 * the normal text color and an invisible check. Selection state lives in the items, not in the
 * adapter, so the caller flips getIsSelect and submits a new list. Items are matched by language,
 * and contents never compare equal, so every retained row is rebound.
 */
package com.selviro.ai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.databinding.AiItemLangBinding;

public class LangSelectListAdapter extends ListAdapter<LanguageListItem, RecyclerView.ViewHolder> {

    /**
     * Read at tap time; while it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public LangSelectListAdapter() {
        super(new DiffUtil.ItemCallback<LanguageListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull LanguageListItem oldItem, @NonNull LanguageListItem newItem) {
                // Language is the key, and getLang() must not return null, or equals throws.
                return oldItem.getLang().equals(newItem.getLang());
            }

            @Override
            public boolean areContentsTheSame(@NonNull LanguageListItem oldItem, @NonNull LanguageListItem newItem) {
                // Always false, so a changed selection on an item with the same language is
                // redrawn after submit.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AiItemLangBinding binding = AiItemLangBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LangSelectListAdapter.ItemViewHolder itemHolder = (LangSelectListAdapter.ItemViewHolder) holder;
        LanguageListItem item = getItem(position);
        itemHolder.binding.ivArea.setImageResource(item.getAreaImageResId());
        final Context context = itemHolder.binding.tvLanguage.getContext();
        // getLangNameResId() is passed as a string resource id, so it must name an existing
        // string, or resource lookup fails.
        itemHolder.binding.tvLanguage.setText(item.getLangNameResId());
        // The color is resolved through the row's Context, so it follows the current theme
        // resources.
        itemHolder.binding.tvLanguage.setTextColor(context.getColor(item.getIsSelect() ? R.color.ai_primary_color : R.color.ai_text_color));
        // INVISIBLE keeps the icon's space, so selected and unselected rows line up.
        itemHolder.binding.ivSelected.setVisibility(item.getIsSelect() ? View.VISIBLE : View.INVISIBLE);
        itemHolder.setOnClickListener(view -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onClick(item);
        });
    }

    /**
     * Keeps the inflated binding and puts click handling on the row's root view.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        AiItemLangBinding binding;

        public ItemViewHolder(AiItemLangBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    public void setOnItemClickListener(LangSelectListAdapter.OnItemClickListener l) {
        onItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onClick(LanguageListItem item);
    }
}
