/*
 * Shows SimulInterpListItem entries as rows with a duration label and the getSrc and getTran
 * texts. A tapped entry goes to the OnItemClickListener. Rows are matched across submitted lists
 * by id, and every matched row is rebound.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.databinding.AiItemSimulInterpBinding;
import com.selviro.ai.util.DateUtil;

public class SimulInterpListAdapter extends ListAdapter<SimulInterpListItem, RecyclerView.ViewHolder> {

    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public SimulInterpListAdapter() {
        super(new DiffUtil.ItemCallback<SimulInterpListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull SimulInterpListItem oldItem, @NonNull SimulInterpListItem newItem) {
                // Compared with ==; equal ids keep the row in place across lists, so position
                // changes animate as moves.
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull SimulInterpListItem oldItem, @NonNull SimulInterpListItem newItem) {
                // Always false, so matched rows are rebound on every submitted list, refreshing
                // all three texts and the captured click item.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AiItemSimulInterpBinding binding = AiItemSimulInterpBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimulInterpListItem item = getItem(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The duration goes through convertMillisecondsToHHMMSS, the same helper
        // RecordPartListAdapter uses for its time label.
        itemHolder.binding.tvTime.setText(DateUtil.convertMillisecondsToHHMMSS(item.getDuration()));
        itemHolder.binding.tvSrc.setText(item.getSrc());
        itemHolder.binding.tvTrans.setText(item.getTran());
        // Captures this bind's item; because the listener field is read at click time, replacing
        // the listener needs no rebind.
        itemHolder.setOnClickListener(view -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onClick(item);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(SimulInterpListItem simulInterpListItem);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        AiItemSimulInterpBinding binding;

        public ItemViewHolder(@NonNull AiItemSimulInterpBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }
}
