/*
 * Binds CallTransInfoListItem records into RecyclerView rows showing the title, the duration
 * formatted by DateUtil.convertMillisecondsToHHMMSS, and the add time formatted with "yyyy-MM-dd".
 * Rows are matched by id, but their contents never compare equal, so every retained row is rebound
 * on each submitted list. A tap sends the bound item to onClick and a long press sends it to
 * onDelete. Both handlers read the listener field when the gesture happens, so a listener set
 * after binding still takes effect.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.CallTransInfoListItem;
import com.selviro.ai.databinding.AiItemCallTransRecordBinding;
import com.selviro.ai.util.DateUtil;

public class CallTransInfoListAdapter extends ListAdapter<CallTransInfoListItem, RecyclerView.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called; while it is null, taps do nothing and long
     * presses stay unhandled.
     */
    private OnItemClickListener onItemClickListener;

    public CallTransInfoListAdapter() {
        super(new DiffUtil.ItemCallback<CallTransInfoListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull CallTransInfoListItem oldItem, @NonNull CallTransInfoListItem newItem) {
                // Rows with equal ids count as the same row, so DiffUtil can keep or move them
                // instead of removing and inserting.
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull CallTransInfoListItem oldItem, @NonNull CallTransInfoListItem newItem) {
                // Always false, so any row that survives a submit is rebound and edited fields
                // appear, though unchanged rows are rebound too.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AiItemCallTransRecordBinding binding = AiItemCallTransRecordBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ItemViewHolder.
        CallTransInfoListAdapter.ItemViewHolder itemHolder = (CallTransInfoListAdapter.ItemViewHolder) holder;
        CallTransInfoListItem item = getItem(position);
        itemHolder.binding.tvTitle.setText(item.getTitle());
        itemHolder.binding.tvDuration.setText(DateUtil.convertMillisecondsToHHMMSS(item.getDuration()));
        itemHolder.binding.tvTime.setText(DateUtil.convertAbsoluteTime(item.getAddTime(), "yyyy-MM-dd"));

        // Each bind replaces this listener, so a recycled row reports the item it was bound to
        // last.
        itemHolder.binding.getRoot().setOnClickListener(view -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onClick(item);
        });
        // Long press asks to delete the record
        itemHolder.binding.getRoot().setOnLongClickListener(v -> {
            // Returning true marks the long press as handled; with no listener it returns false
            // and leaves the press unhandled.
            if (onItemClickListener != null) {
                onItemClickListener.onDelete(item);
                return true;
            }
            return false;
        });
    }

    /**
     * Keeps the inflated binding so each bind reaches the row's views directly.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        AiItemCallTransRecordBinding binding;

        public ItemViewHolder(AiItemCallTransRecordBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onClick(CallTransInfoListItem item);
        void onDelete(CallTransInfoListItem item);
    }
}
