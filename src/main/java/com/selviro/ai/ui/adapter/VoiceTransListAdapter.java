/*
 * Shows ChatListItem entries as chat rows with two layouts: items whose role is B use the
 * ItemChatB layout, and all others use ItemChatA. Each row shows the getSrc and getTrans texts,
 * plus either a play icon or a playing icon depending on isPlaying. Tapping the play icon calls
 * onPlay, and tapping the playing icon calls onStop. The icons switch only when a new list is
 * submitted and the row is rebound; a tap does not toggle them.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.databinding.ItemChatABinding;
import com.selviro.ai.databinding.ItemChatBBinding;

public class VoiceTransListAdapter extends ListAdapter<ChatListItem, RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int VIEW_TYPE_A = 1;
    public static final int VIEW_TYPE_B = 2;

    /**
     * Optional; while it is null, icon taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public VoiceTransListAdapter() {
        super(new DiffUtil.ItemCallback<ChatListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull ChatListItem oldItem, @NonNull ChatListItem newItem) {
                // getId() must not return null, because equals is called on it.
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull ChatListItem oldItem, @NonNull ChatListItem newItem) {
                // Always false, so a new list in which only isPlaying changed still rebinds the
                // row and swaps its icons.
                return false;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        final ChatListItem item = getItem(position);
        // getRole() must not return null, because a switch on a null enum throws
        // NullPointerException. Any role other than B falls through to VIEW_TYPE_A.
        return switch (item.getRole()) {
            case B -> VIEW_TYPE_B;
            default -> VIEW_TYPE_A;
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class must match the view type, because onBindViewHolder casts according to
        // the type from getItemViewType.
        if (viewType == VIEW_TYPE_B) {
            ItemChatBBinding binding = ItemChatBBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemChatBViewHolder(binding);
        } else {
            ItemChatABinding binding = ItemChatABinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemChatAViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the item; it agrees with the holder because
        // RecyclerView created or reused that holder for this position's type.
        int viewType = getItemViewType(position);
        final ChatListItem item = getItem(position);
        if (viewType == VIEW_TYPE_B) {
            bindTypeBViewData((ItemChatBViewHolder) holder, item);
        } else {
            bindTypeAViewData((ItemChatAViewHolder) holder, item);
        }
    }

    private void bindTypeAViewData(ItemChatAViewHolder holder, final ChatListItem chatListItem) {
        ItemChatABinding binding = holder.binding;

        // Both layouts use the same role drawable; only the layout files differ.
        binding.ivRole.setImageResource(R.drawable.image_ai_anime);
        binding.tvSrc.setText(chatListItem.getSrc());
        binding.tvTrans.setText(chatListItem.getTrans());
        // Exactly one of the two icons is visible at a time. INVISIBLE keeps the hidden icon's
        // space, so the row does not shift when the state flips. Example: isPlaying true shows
        // ivPlaying and hides ivPlay.
        binding.ivPlaying.setVisibility(chatListItem.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        binding.ivPlay.setVisibility(chatListItem.isPlaying() ? View.INVISIBLE : View.VISIBLE);

        // Listeners go on the icons, not on the row root, so only icon taps are reported. They
        // capture this bind's item and read the listener field at click time.
        binding.ivPlay.setOnClickListener(view -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onPlay(chatListItem);
        });
        binding.ivPlaying.setOnClickListener(view -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onStop(chatListItem);
        });
    }

    private void bindTypeBViewData(ItemChatBViewHolder holder, final ChatListItem chatListItem) {
        ItemChatBBinding binding = holder.binding;

        // Mirrors bindTypeAViewData against the B layout's views, so the two methods must be kept
        // in step when either changes.
        binding.ivRole.setImageResource(R.drawable.image_ai_anime);
        binding.tvSrc.setText(chatListItem.getSrc());
        binding.tvTrans.setText(chatListItem.getTrans());
        binding.ivPlaying.setVisibility(chatListItem.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        binding.ivPlay.setVisibility(chatListItem.isPlaying() ? View.INVISIBLE : View.VISIBLE);

        binding.ivPlay.setOnClickListener(view -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onPlay(chatListItem);
        });
        binding.ivPlaying.setOnClickListener(view -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onStop(chatListItem);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onPlay comes from the play icon and onStop from the playing icon; which of the two the user
     * can reach follows isPlaying as of the last bind.
     */
    public interface OnItemClickListener {
        void onPlay(ChatListItem chatListItem);

        void onStop(ChatListItem chatListItem);
    }

    /**
     * Wraps the type A binding so the bind code can reach its views directly.
     */
    private static class ItemChatAViewHolder extends RecyclerView.ViewHolder {

        ItemChatABinding binding;

        public ItemChatAViewHolder(@NonNull ItemChatABinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    private static class ItemChatBViewHolder extends RecyclerView.ViewHolder {

        ItemChatBBinding binding;

        public ItemChatBViewHolder(@NonNull ItemChatBBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

}
