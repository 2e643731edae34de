/*
 * Shows a chat list where each row is either a plain text row or a row that shows an image or
 * text, chosen by the item's role. getItemViewType picks the layout, onCreateViewHolder inflates
 * the matching binding, and onBindViewHolder casts the holder back to that type before filling it.
 * The one OnItemClickListener field is shared by all rows and is read only when a click happens.
 * Items are matched across submitList calls by sid, and their contents never compare equal, so
 * every kept row is rebound on each update.
 */
package com.selviro.ai.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.databinding.ItemAiChatABinding;
import com.selviro.ai.databinding.ItemAiChatImageBBinding;
import com.selviro.ai.util.StringUtil;

import java.io.File;

public class AIChatImageListAdapter extends ListAdapter<AIChatListItem, RecyclerView.ViewHolder> {

    /**
     * Role 1 maps to VIEW_TYPE_B and every other role maps to VIEW_TYPE_A. The casts in
     * onBindViewHolder depend on this mapping agreeing with onCreateViewHolder.
     */
    public static final int VIEW_TYPE_A = 1;
    public static final int VIEW_TYPE_B = 2;

    /**
     * Stays null until setOnItemClickListener is called. Each click lambda reads this field at
     * click time, so a listener set after rows are bound still receives their events.
     */
    private OnItemClickListener onItemClickListener;

    public AIChatImageListAdapter() {
        super(new DiffUtil.ItemCallback<AIChatListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull AIChatListItem oldItem,
                    @NonNull AIChatListItem newItem) {
                // equals is called on the old item's sid, so every item must have a non-null sid.
                return oldItem.getSid().equals(newItem.getSid());
            }

            @Override
            public boolean areContentsTheSame(@NonNull AIChatListItem oldItem,
                    @NonNull AIChatListItem newItem) {
                // Returning false makes DiffUtil rebind every matched item. This also replaces the
                // item captured by that row's click lambdas with the current one.
                return false;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        AIChatListItem item = getItem(position);
        // For example, role 1 gives VIEW_TYPE_B, while role 0 or role 2 gives VIEW_TYPE_A.
        if (item.getRole() != 1) {
            return VIEW_TYPE_A;
        }
        return VIEW_TYPE_B;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_B:
                ItemAiChatImageBBinding binding = ItemAiChatImageBBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new ItemAIChatImageBViewHolder(binding);
            case VIEW_TYPE_A:
            default:
                ItemAiChatABinding aBinding = ItemAiChatABinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new ItemAIChatAViewHolder(aBinding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        final AIChatListItem chatListItem = getItem(position);
        final String msg = chatListItem.getMsg();
        if (viewType == VIEW_TYPE_B) {// 有图片时显示图片，否则显示文本；支持点击和长按
            ItemAIChatImageBViewHolder holderB = (ItemAIChatImageBViewHolder) holder;
            String filePath = chatListItem.getFilePath();
            // Each branch sets the visibility of both views because holders are recycled. A holder
            // that last showed an image would otherwise keep the image visible for a text-only
            // item.
            if (StringUtil.isNullOrEmpty(filePath)) {
                holderB.binding.tvSrc.setVisibility(View.VISIBLE);
                holderB.binding.ivSrc.setVisibility(View.GONE);
                holderB.binding.tvSrc.setText(msg);
            } else {
                holderB.binding.tvSrc.setVisibility(View.GONE);
                holderB.binding.ivSrc.setVisibility(View.VISIBLE);
                // The non-empty path is wrapped as a file Uri, and the ImageView loads it
                // directly.
                holderB.binding.ivSrc.setImageURI(Uri.fromFile(new File(filePath)));
            }
            holderB.setOnClickListener(v -> {
                if (onItemClickListener == null) {
                    return;
                }
                onItemClickListener.onClick(chatListItem);
            });
            // Returns true only when a listener exists, so the long press is consumed only if it
            // was reported.
            holderB.setOnLongClickListener(v -> {
                if (onItemClickListener == null) {
                    return false;
                }
                onItemClickListener.onLongClick(chatListItem);
                return true;
            });
        } else {// 只显示文本内容
            // Text rows get a click listener only, so onLongClick is only ever reported for
            // VIEW_TYPE_B rows.
            ItemAIChatAViewHolder holderA = (ItemAIChatAViewHolder) holder;
            holderA.binding.tvSrc.setText(msg);
            holderA.setOnClickListener(v -> {
                if (onItemClickListener == null) {
                    return;
                }
                onItemClickListener.onClick(chatListItem);
            });
        }
    }

    /**
     * Replaces any earlier listener. Passing null silences clicks on rows that are already bound,
     * because the lambdas check the field on each click.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the generated binding so the adapter can reach tvSrc and ivSrc without calling
     * findViewById on every bind.
     */
    private static class ItemAIChatImageBViewHolder extends RecyclerView.ViewHolder {

        ItemAiChatImageBBinding binding;

        public ItemAIChatImageBViewHolder(
                ItemAiChatImageBBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }

        public void setOnLongClickListener(View.OnLongClickListener listener) {
            binding.getRoot().setOnLongClickListener(listener);
        }
    }

    private static class ItemAIChatAViewHolder extends RecyclerView.ViewHolder {

        ItemAiChatABinding binding;

        public ItemAIChatAViewHolder(
                ItemAiChatABinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }

    }

    public interface OnItemClickListener {

        void onClick(AIChatListItem chatListItem);

        void onLongClick(AIChatListItem chatListItem);
    }
}
