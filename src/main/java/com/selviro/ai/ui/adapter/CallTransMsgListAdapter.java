/*
 * Renders ChatListItem messages as single text rows, each prefixed with a localized label for its
 * side. Items whose role is Role.A show their source text after the our-side label, and every
 * other role shows the translated text after the other-side label. Items are matched by id, and
 * contents never compare equal, so retained rows are rebound on every submit. Rows get no click
 * handling here.
 */
package com.selviro.ai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.databinding.ItemCallTarnsMsgFloatBinding;
import com.selviro.ai.util.StringUtil;

public class CallTransMsgListAdapter extends ListAdapter<ChatListItem, RecyclerView.ViewHolder> {
    private final static String TAG = "CallTransMsgListAdapter";

    public CallTransMsgListAdapter() {
        super(new DiffUtil.ItemCallback<ChatListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull ChatListItem oldItem, @NonNull ChatListItem newItem) {
                // Ids compare by value with equals, and getId() must not return null, or the call
                // throws.
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull ChatListItem oldItem, @NonNull ChatListItem newItem) {
                // Always false, so a message whose text grew since the last list is redrawn when
                // the new list is submitted.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCallTarnsMsgFloatBinding binding = ItemCallTarnsMsgFloatBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemMsgViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatListItem item = getItem(position);
        // The cast holds because onCreateViewHolder only creates ItemMsgViewHolder.
        bindViewData((ItemMsgViewHolder) holder, item);
    }

    private void bindViewData(ItemMsgViewHolder holder, ChatListItem chatListItem) {
        ItemCallTarnsMsgFloatBinding binding = holder.binding;

        final Context context = binding.getRoot().getContext();
        // Cleared before either branch so that every path, including the early returns, leaves
        // tvMsg in a known state.
        binding.tvMsg.setText("");

        // Our side shows the source text, the other side shows the translation
        if (chatListItem.getRole() == Role.A) {
            String s = chatListItem.getSrc();
            if (StringUtil.isNullOrEmpty(s)) {
                // An empty message returns with tvMsg left cleared, so a recycled row shows no
                // stale text.
                return;
            }
            // For a source of "Hello", the row reads the our-side string, then ": ", then "Hello";
            // the label follows the device locale through resources.
            binding.tvMsg.setText(context.getString(R.string.ai_our_side) + ": " + s);

        } else {
            // Any role other than Role.A, including a null role, reaches this branch and shows the
            // translation instead of the source.
            String s = chatListItem.getTrans();
            if (StringUtil.isNullOrEmpty(s)) {
                return;
            }
            binding.tvMsg.setText(context.getString(R.string.ai_other_side) + ": " + s);
        }
    }

    /**
     * Keeps the inflated binding for bindViewData.
     */
    private static class ItemMsgViewHolder extends RecyclerView.ViewHolder {
        ItemCallTarnsMsgFloatBinding binding;

        public ItemMsgViewHolder(ItemCallTarnsMsgFloatBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }
}
