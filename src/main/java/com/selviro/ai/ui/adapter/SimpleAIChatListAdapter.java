/*
 * Renders chat messages in two text colors. getItemViewType sends role 1 to VIEW_TYPE_B and every
 * other role to VIEW_TYPE_A. onCreateViewHolder inflates the same message layout for both types
 * and fixes the text color per type. Binding sets only the message text. Diffing keys rows by sid
 * and treats a row as unchanged only while both its message and its playing flag match.
 */
package com.selviro.ai.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.databinding.ItemAiChatMsgBinding;

public class SimpleAIChatListAdapter extends ListAdapter<AIChatListItem, RecyclerView.ViewHolder> {

    private static final String TAG = "SimpleAIChatListAdapter";

    /**
     * View type ids returned by getItemViewType; RecyclerView needs only that they differ from
     * each other.
     */
    public static final int VIEW_TYPE_A = 1;
    public static final int VIEW_TYPE_B = 2;

    private OnItemClickListener onItemClickListener;

    public SimpleAIChatListAdapter() {
        super(new DiffUtil.ItemCallback<AIChatListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull AIChatListItem oldItem, @NonNull AIChatListItem newItem) {
                // getSid() must not return null, because equals is called on it.
                return oldItem.getSid().equals(newItem.getSid());
            }

            @Override
            public boolean areContentsTheSame(@NonNull AIChatListItem oldItem, @NonNull AIChatListItem newItem) {
                // TextUtils.equals treats two null messages as equal. A change in isPlaying alone
                // still counts as a content change and rebinds the row, even though bindViewData
                // shows only the message.
                return TextUtils.equals(oldItem.getMsg(), newItem.getMsg()) &&
                       oldItem.isPlaying() == newItem.isPlaying();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        AIChatListItem chatListItem = getItem(position);
        // Only role 1 uses the highlighted layout
        if (chatListItem.getRole() != 1) {
            // Example: role 1 yields VIEW_TYPE_B; role 0, 2 or any other value yields VIEW_TYPE_A.
            return VIEW_TYPE_A;
        }
        return VIEW_TYPE_B;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The color is set once here and never in bindViewData. This holds because RecyclerView
        // reuses a holder only for rows of the same view type, so a VIEW_TYPE_B holder always
        // keeps the primary color.
        if (viewType == VIEW_TYPE_B) {
            ItemAiChatMsgBinding binding = ItemAiChatMsgBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.tvMsg.setTextColor(parent.getContext().getColor(R.color.ai_primary_color));
            return new ItemAiChatMsgViewHolder(binding);
        } else {
            ItemAiChatMsgBinding binding = ItemAiChatMsgBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.tvMsg.setTextColor(parent.getContext().getColor(R.color.ai_text_color));
            return new ItemAiChatMsgViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches call bindViewData, since both types share one holder class and differ only
        // in the color fixed at creation.
        int viewType = getItemViewType(position);
        AIChatListItem chatListItem = getItem(position);
        if (viewType == VIEW_TYPE_B) {
            bindViewData((ItemAiChatMsgViewHolder) holder, chatListItem);
        } else {
            bindViewData((ItemAiChatMsgViewHolder) holder, chatListItem);
        }
    }

    private void bindViewData(ItemAiChatMsgViewHolder holder, final AIChatListItem chatListItem) {
        ItemAiChatMsgBinding binding = holder.binding;
        // Only the text is rebound; the color stays as set when the holder was created.
        binding.tvMsg.setText(chatListItem.getMsg());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(AIChatListItem chatListItem);
    }

    private static class ItemAiChatMsgViewHolder extends RecyclerView.ViewHolder {

        ItemAiChatMsgBinding binding;

        public ItemAiChatMsgViewHolder(@NonNull ItemAiChatMsgBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }
}
