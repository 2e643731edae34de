/*
 * Displays a chat in two row layouts chosen by role, where Role.B items use the B layout and every
 * other role uses the A layout. getItemViewType maps each item to VIEW_TYPE_A or VIEW_TYPE_B,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder recomputes the type to
 * pick the matching cast and binder. Both binders show source and translated text and swap a play
 * icon and a playing icon by isPlaying(). Tapping play calls onPlay, and tapping playing calls
 * onStop. Contents never compare equal, so a changed isPlaying value is redrawn on the next
 * submit.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.databinding.ItemChatABinding;
import com.selviro.ai.databinding.ItemChatBBinding;

public class ChatListAdapter extends ListAdapter<ChatListItem, RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and checked in onCreateViewHolder and onBindViewHolder; the
     * three methods must agree on these values.
     */
    public static final int VIEW_TYPE_A = 1;
    public static final int VIEW_TYPE_B = 2;


    /**
     * Read at tap time by the play and playing handlers; while it is null, taps on either icon are
     * ignored.
     */
    private OnItemClickListener onItemClickListener;

    public ChatListAdapter() {
        super(new DiffUtil.ItemCallback<ChatListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull ChatListItem oldItem, @NonNull ChatListItem newItem) {
                // Ids compare by value, and getId() must not return null, or equals throws.
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull ChatListItem oldItem, @NonNull ChatListItem newItem) {
                // Always false, so toggling playback state on an item that keeps its id still
                // triggers a rebind.
                return false;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        final ChatListItem item = getItem(position);
        // Only Role.B maps to VIEW_TYPE_B; every other role falls to the default branch.
        switch (item.getRole()) {
            case B:
                return VIEW_TYPE_B;
            default:
                return VIEW_TYPE_A;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than VIEW_TYPE_B gets the A layout, matching the default branch in
        // getItemViewType.
        if (viewType == VIEW_TYPE_B) {
            ItemChatBBinding binding = ItemChatBBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemChatBViewHolder(binding);
        }
        ItemChatABinding binding = ItemChatABinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemChatAViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputed from the same item, so the cast below matches the holder that
        // onCreateViewHolder built for this type.
        int viewType = getItemViewType(position);
        ChatListItem item = getItem(position);
        if (viewType == VIEW_TYPE_B) {
            bindTypeBViewData((ChatListAdapter.ItemChatBViewHolder) holder, item);
            return;
        }
        bindTypeAViewData((ChatListAdapter.ItemChatAViewHolder) holder, item);
    }

    private void bindTypeAViewData(ItemChatAViewHolder holder, ChatListItem chatListItem) {
        ItemChatABinding binding = holder.binding;

        binding.tvSrc.setText(chatListItem.getSrc());
        binding.tvTrans.setText(chatListItem.getTrans());

        // The two icons are exclusive: with isPlaying() true, ivPlaying is VISIBLE and ivPlay
        // INVISIBLE, and with false the reverse; INVISIBLE keeps the icon's space so the row does
        // not shift.
        binding.ivPlaying.setVisibility(chatListItem.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        binding.ivPlay.setVisibility(chatListItem.isPlaying() ? View.INVISIBLE : View.VISIBLE);

        // The lambda captures the item bound now, and each rebind replaces it, so a recycled row
        // reports its current item.
        binding.ivPlay.setOnClickListener(view -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onPlay(chatListItem);
        });

        binding.ivPlaying.setOnClickListener(view -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onStop(chatListItem);
        });
    }

    /**
     * Mirrors bindTypeAViewData on the B binding; a change to one binder needs the same change in
     * the other to keep both sides consistent.
     */
    private void bindTypeBViewData(ItemChatBViewHolder holder, ChatListItem chatListItem) {
        ItemChatBBinding binding = holder.binding;

        binding.tvSrc.setText(chatListItem.getSrc());
        binding.tvTrans.setText(chatListItem.getTrans());

        binding.ivPlaying.setVisibility(chatListItem.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        binding.ivPlay.setVisibility(chatListItem.isPlaying() ? View.INVISIBLE : View.VISIBLE);

        binding.ivPlay.setOnClickListener(view -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onPlay(chatListItem);
        });
        binding.ivPlaying.setOnClickListener(view -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onStop(chatListItem);
        });
    }

    /**
     * Holds the A-layout binding, created only for VIEW_TYPE_A.
     */
    private static class ItemChatAViewHolder extends RecyclerView.ViewHolder {
        ItemChatABinding binding;

        public ItemChatAViewHolder(ItemChatABinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    /**
     * Holds the B-layout binding, created only for VIEW_TYPE_B.
     */
    private static class ItemChatBViewHolder extends RecyclerView.ViewHolder {
        ItemChatBBinding binding;

        public ItemChatBViewHolder(ItemChatBBinding binding) {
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

    /**
     * onPlay comes from the play icon and onStop from the playing icon; the adapter changes no
     * state itself, so the caller must update isPlaying and submit a list for the icons to swap.
     */
    public interface OnItemClickListener {
        void onPlay(ChatListItem item);

        void onStop(ChatListItem item);
    }
}
