/*
 * Shows recorded parts as RecyclerView rows. Each row holds a time label that DateUtil formats
 * from the item's time, plus the item's data text. A tap on the row passes that item to the
 * registered OnItemClickListener. Lists arrive through the inherited ListAdapter.submitList and
 * are diffed by id. The listener can be set or replaced at any time, because a row reads the field
 * only when it is tapped.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.databinding.AiItemRecordPartBinding;
import com.selviro.ai.util.DateUtil;

public class RecordPartListAdapter extends ListAdapter<RecordPartListItem, RecyclerView.ViewHolder> {

    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public RecordPartListAdapter() {
        super(new DiffUtil.ItemCallback<RecordPartListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull RecordPartListItem oldItem, @NonNull RecordPartListItem newItem) {
                // A row keeps its identity across lists when the ids are equal. getId() must not
                // return null, because equals is called on it.
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull RecordPartListItem oldItem, @NonNull RecordPartListItem newItem) {
                // Always false, so every row whose id survives into a new list is rebound. That
                // rebind refreshes the row's texts and the item its click lambda captured.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AiItemRecordPartBinding binding = AiItemRecordPartBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordPartListItem item = getItem(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.binding.tvTime.setText(DateUtil.convertMillisecondsToHHMMSS(item.getTime()));
        itemHolder.binding.tvSrc.setText(item.getData());
        // The lambda captures this position's item and looks up the listener only at click time,
        // so a listener set after binding still receives taps.
        itemHolder.setOnClickListener(view -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onClick(item);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(RecordPartListItem recordPartListItem);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        AiItemRecordPartBinding binding;

        public ItemViewHolder(@NonNull AiItemRecordPartBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }
}
