/*
 * Shows music entries as rows with a name and a cover image, marks at most one entry with a
 * visible animation view, and reports row taps to a listener. ListAdapter diffs submitted lists by
 * id. Contents never compare equal, so every entry kept across a submitList is bound again, which
 * refreshes the selection mark. setSingleSelect only stores the id; rows pick up the new mark the
 * next time they are bound.
 */
package com.quavidex.desheng.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.quavidex.desheng.databinding.ItemWhiteNoiseInnerBinding;
import com.selviro.ai.data.response.MusicData;

public class WhiteNoiseDialogListAdapter extends ListAdapter<MusicData, RecyclerView.ViewHolder> {

    private final DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)
            .build();
    /**
     * Id of the entry that shows the play animation; null means no entry is marked.
     */
    private String singleSelectId;
    private OnItemClickListener onItemClickListener;

    public WhiteNoiseDialogListAdapter() {
        super(new DiffUtil.ItemCallback<MusicData>() {
            @Override
            public boolean areItemsTheSame(@NonNull MusicData oldItem, @NonNull MusicData newItem) {
                // Identity is the id alone, so getId must be non-null for every item or this
                // throws.
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull MusicData oldItem, @NonNull MusicData newItem) {
                // Always false, so DiffUtil treats every kept item as changed and binds it again.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ItemWhiteNoiseInnerBinding binding = ItemWhiteNoiseInnerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        MusicData item = getItem(position);
        if (item == null) {
            return;
        }
        ItemWhiteNoiseInnerBinding binding = itemViewHolder.binding;
        binding.tvName.setText(item.getName());
        Glide.with(binding.imagePto).load(item.getImage()).into(binding.imagePto);
        // With no selection stored, every row hides the animation.
        if (singleSelectId != null && item.getId().equals(singleSelectId)) {
            binding.lottiePlay.setVisibility(View.VISIBLE);
        } else {
            binding.lottiePlay.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures this row's current item, so a recycled
        // view reports the item it now shows.
        itemViewHolder.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onClick(item);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rows already on screen keep their old mark until they are bound again.
     */
    public void setSingleSelect(String id) {
        singleSelectId = id;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemWhiteNoiseInnerBinding binding;

        public ItemViewHolder(ItemWhiteNoiseInnerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            binding.getRoot().setOnClickListener(onClickListener);
        }
    }

    public interface OnItemClickListener {
        void onClick(MusicData item);
    }
}
