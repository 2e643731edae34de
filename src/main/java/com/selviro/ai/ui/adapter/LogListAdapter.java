/*
 * Lists files by name and last-modified time. The "new" marker depends only on adapter position,
 * so it follows whichever two files the submitted list places first. The diff callback never
 * matches two items, so each submit replaces every row. A tap sends the bound File to the
 * listener's onClick.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.databinding.ItemLogFileBinding;
import com.selviro.ai.util.DateUtil;

import java.io.File;

public class LogListAdapter extends ListAdapter<File, RecyclerView.ViewHolder> {

    /**
     * Read at tap time; while it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public LogListAdapter() {
        super(new DiffUtil.ItemCallback<File>() {
            @Override
            public boolean areItemsTheSame(@NonNull File oldItem, @NonNull File newItem) {
                // Always false, so DiffUtil treats every submit as removing all old rows and
                // inserting all new ones.
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull File oldItem, @NonNull File newItem) {
                // Never consulted, because no pair of items passes areItemsTheSame.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemLogFileBinding binding = ItemLogFileBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogListAdapter.ItemViewHolder itemHolder = (LogListAdapter.ItemViewHolder) holder;
        File item = getItem(position);
        ItemLogFileBinding binding = itemHolder.binding;
        binding.tvFile.setText(item.getName());
        // File.lastModified returns milliseconds since the epoch, or 0 when the file is missing or
        // cannot be read, so a deleted file shows the epoch time.
        binding.tvTime.setText(DateUtil.convertAbsoluteTime(item.lastModified(), "yyyy-MM-dd HH:mm:ss.sss"));
        // The first two entries are marked as new
        binding.tvNew.setVisibility(position < 2 ? View.VISIBLE : View.GONE);
        // Each bind replaces the root view's listener, so a tap reports the file bound to that row
        // last.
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
        ItemLogFileBinding binding;

        public ItemViewHolder(ItemLogFileBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    public void setOnItemClickListener(LogListAdapter.OnItemClickListener l) {
        onItemClickListener = l;
    }

    /**
     * Receives the tapped File as it was in the submitted list.
     */
    public interface OnItemClickListener {
        void onClick(File item);
    }
}
