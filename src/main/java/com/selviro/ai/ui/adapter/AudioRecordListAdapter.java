/*
 * Lists recorded audio entries in a single row layout that shows the title, the formatted duration
 * and the add date. Rows are matched by id and always rebound on update. A tap is reported through
 * onClick and a long press through onDelete, using the one listener the adapter holds.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.AudioRecordListItem;
import com.selviro.ai.databinding.AiItemAudioRecordBinding;
import com.selviro.ai.util.DateUtil;

public class AudioRecordListAdapter extends ListAdapter<AudioRecordListItem, RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    public AudioRecordListAdapter() {
        super(new DiffUtil.ItemCallback<AudioRecordListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull AudioRecordListItem oldItem,
                    @NonNull AudioRecordListItem newItem) {
                // Items are matched by id with ==, so a kept recording keeps its row position
                // during the diff.
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull AudioRecordListItem oldItem,
                    @NonNull AudioRecordListItem newItem) {
                // Contents never compare equal, so every matched row is rebound after each
                // submitList.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AiItemAudioRecordBinding binding = AiItemAudioRecordBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder holderA = (ItemViewHolder) holder;
        AudioRecordListItem audioRecordListItem = getItem(position);
        holderA.binding.tvTitle.setText(audioRecordListItem.getTitle());
        // The duration is passed to the converter as milliseconds.
        holderA.binding.tvDuration.setText(
                DateUtil.convertMillisecondsToHHMMSS(audioRecordListItem.getDuration()));
        // Only the calendar date is shown, in yyyy-MM-dd form, with no time of day.
        holderA.binding.tvTime.setText(
                DateUtil.convertAbsoluteTime(audioRecordListItem.getAddTime(), "yyyy-MM-dd"));
        holderA.binding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onClick(audioRecordListItem);
        });
        // A long press is consumed only when a listener exists, and it is reported as onDelete
        // rather than onClick.
        holderA.binding.getRoot().setOnLongClickListener(v -> {
            if (onItemClickListener == null) {
                return false;
            }
            onItemClickListener.onDelete(audioRecordListItem);
            return true;
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        AiItemAudioRecordBinding binding;

        public ItemViewHolder(
                AiItemAudioRecordBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    public interface OnItemClickListener {

        void onClick(AudioRecordListItem item);

        void onDelete(AudioRecordListItem item);
    }

}
