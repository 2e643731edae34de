/*
 * Lists SimulInterpInfoListItem records as rows that show each record's end time as an absolute
 * date and time. A tapped record is passed to the OnItemClickListener. Rows are matched across
 * submitted lists by id, and a matched row is always rebound.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.databinding.AiItemSimulInterpInfoBinding;
import com.selviro.ai.util.DateUtil;

public class SimulInterpInfoListAdapter extends ListAdapter<SimulInterpInfoListItem, RecyclerView.ViewHolder> {

    /**
     * Optional; taps are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public SimulInterpInfoListAdapter() {
        super(new DiffUtil.ItemCallback<SimulInterpInfoListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull SimulInterpInfoListItem oldItem, @NonNull SimulInterpInfoListItem newItem) {
                // Ids are compared with ==, so a row keeps its place across lists when the getId
                // values are equal, and the list can animate moves instead of remove-and-insert.
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull SimulInterpInfoListItem oldItem, @NonNull SimulInterpInfoListItem newItem) {
                // Always false, so a matched row is rebound on every new list. Its time text and
                // the item captured by its click lambda therefore stay current.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AiItemSimulInterpInfoBinding binding = AiItemSimulInterpInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimulInterpInfoListItem item = getItem(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The pattern asks DateUtil for a full calendar date and a clock time down to seconds,
        // built from getEndTime.
        itemHolder.binding.tvTime.setText(DateUtil.convertAbsoluteTime(item.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        // Set on every bind so a recycled row reports the record it now shows; the listener is
        // read only when the row is clicked.
        itemHolder.setOnClickListener(view -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onClick(item);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(SimulInterpInfoListItem simulInterpInfoListItem);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        AiItemSimulInterpInfoBinding binding;

        public ItemViewHolder(@NonNull AiItemSimulInterpInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }
}
