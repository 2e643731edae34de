/*
 * Shows languages as rows with an area image and a resource-backed name. Selection is marked only
 * by the text color, with no check icon. The diff callback never matches two items, so each
 * submitted list replaces every row. A tap sends the bound item to the listener's onClick.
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
import com.selviro.ai.databinding.ItemLanguageBinding;

public class LanguageListAdapter extends ListAdapter<LanguageListItem, RecyclerView.ViewHolder> {

    /**
     * Read at tap time; while it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public LanguageListAdapter() {
        super(new DiffUtil.ItemCallback<LanguageListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull LanguageListItem oldItem, @NonNull LanguageListItem newItem) {
                // Always false, so DiffUtil matches no row across lists and reports every old row
                // removed and every new row inserted, which recreates all rows and plays remove
                // and insert animations.
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull LanguageListItem oldItem, @NonNull LanguageListItem newItem) {
                // Never consulted, since DiffUtil only asks for contents of pairs that
                // areItemsTheSame accepted.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemLanguageBinding binding = ItemLanguageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LanguageListAdapter.ItemViewHolder itemHolder = (LanguageListAdapter.ItemViewHolder) holder;
        LanguageListItem item = getItem(position);
        itemHolder.binding.ivArea.setImageResource(item.getAreaImageResId());
        final Context context = itemHolder.binding.tvLanguage.getContext();
        // getLangNameResId() must name an existing string resource.
        itemHolder.binding.tvLanguage.setText(item.getLangNameResId());
        // Selected items get the primary color and the rest get the normal text color; each bind
        // resets the color, so recycled rows carry no old highlight.
        itemHolder.binding.tvLanguage.setTextColor(context.getColor(item.getIsSelect() ? R.color.ai_primary_color : R.color.ai_text_color));
        // Each bind replaces the root view's listener with one capturing the current item.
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
        ItemLanguageBinding binding;

        public ItemViewHolder(ItemLanguageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    public void setOnItemClickListener(LanguageListAdapter.OnItemClickListener l) {
        onItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onClick(LanguageListItem item);
    }
}
