/*
 * Shows a call transcript where each row has source and translated text, with role B using one
 * layout and every other role using the other. The play container is hidden once when each holder
 * is created. On each bind, the isPlaying flag chooses between the play and playing icons, and
 * taps on them go to the shared listener's onPlay or onStop. Items are matched by id and always
 * rebound on update, so changes to isPlaying show after the next submitList.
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

public class CallChatListAdapter extends ListAdapter<ChatListItem, RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_A = 1;
    public static final int VIEW_TYPE_B = 2;

    private OnItemClickListener onItemClickListener;

    public CallChatListAdapter() {
        super(new DiffUtil.ItemCallback<ChatListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull ChatListItem oldItem,
                    @NonNull ChatListItem newItem) {
                // equals is called on the old item's id, so every item needs a non-null id.
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull ChatListItem oldItem,
                    @NonNull ChatListItem newItem) {
                // Returning false rebinds every matched row on each submitList, which is how
                // changes to isPlaying reach the icons.
                return false;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        ChatListItem item = getItem(position);
        // Only role B gives VIEW_TYPE_B, and every other role falls through to VIEW_TYPE_A.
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
        switch (viewType) {
            case VIEW_TYPE_B:
                ItemChatBBinding bBinding = ItemChatBBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                // flPlay is hidden here once per holder, because binding never touches it and a
                // reused holder keeps it hidden.
                bBinding.flPlay.setVisibility(View.GONE);
                return new ItemChatBViewHolder(bBinding);
            case VIEW_TYPE_A:
            default:
                ItemChatABinding aBinding = ItemChatABinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                aBinding.flPlay.setVisibility(View.GONE);
                return new ItemChatAViewHolder(aBinding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        final ChatListItem chatListItem = getItem(position);
        if (viewType == VIEW_TYPE_B) {
            bindTypeBViewData((ItemChatBViewHolder) holder, chatListItem);
        } else {
            bindTypeAViewData((ItemChatAViewHolder) holder, chatListItem);
        }
    }

    /**
     * Both binders do the same work on different bindings: they set the source and translated
     * text, choose the icon by isPlaying, and rewire the icon taps to the current item.
     */
    private void bindTypeAViewData(ItemChatAViewHolder holder, ChatListItem chatListItem) {
        ItemChatABinding binding = holder.binding;
        binding.tvSrc.setText(chatListItem.getSrc());
        binding.tvTrans.setText(chatListItem.getTrans());
        // INVISIBLE rather than GONE keeps the space of the hidden icon, so the row does not shift
        // when playback toggles.
        binding.ivPlaying.setVisibility(chatListItem.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        binding.ivPlay.setVisibility(chatListItem.isPlaying() ? View.INVISIBLE : View.VISIBLE);
        // The lambda captures the item bound at this moment, and the next rebind replaces it.
        binding.ivPlay.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onPlay(chatListItem);

        });
        binding.ivPlaying.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onStop(chatListItem);
        });
    }

    private void bindTypeBViewData(ItemChatBViewHolder holder, ChatListItem chatListItem) {
        ItemChatBBinding binding = holder.binding;
        binding.tvSrc.setText(chatListItem.getSrc());
        binding.tvTrans.setText(chatListItem.getTrans());
        binding.ivPlaying.setVisibility(chatListItem.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        binding.ivPlay.setVisibility(chatListItem.isPlaying() ? View.INVISIBLE : View.VISIBLE);
        binding.ivPlay.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onPlay(chatListItem);
        });
        binding.ivPlaying.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onStop(chatListItem);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private static class ItemChatBViewHolder extends RecyclerView.ViewHolder {

        ItemChatBBinding binding;

        public ItemChatBViewHolder(
                ItemChatBBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    private static class ItemChatAViewHolder extends RecyclerView.ViewHolder {

        ItemChatABinding binding;

        public ItemChatAViewHolder(
                ItemChatABinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }

    }

    /**
     * onPlay comes from the play icon and onStop from the playing icon, in rows of either role.
     */
    public interface OnItemClickListener {

        void onPlay(ChatListItem chatListItem);

        void onStop(ChatListItem chatListItem);
    }
}
