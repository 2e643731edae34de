/*
 * Displays AIRole entries as rows of a title string and an image, both supplied as resource ids by
 * AIRole. A tapped role is reported to the OnItemClickListener. Lists arrive through the inherited
 * submitList, and the diff callback below decides how rows change between lists.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.response.AIRole;
import com.selviro.ai.databinding.ItemAiRoleBinding;

public class RoleListAdapter extends ListAdapter<AIRole, RecyclerView.ViewHolder> {

    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public RoleListAdapter() {
        super(new DiffUtil.ItemCallback<AIRole>() {
            @Override
            public boolean areItemsTheSame(@NonNull AIRole oldItem, @NonNull AIRole newItem) {
                // Always false, so no role in a new list is matched to one in the old list. Each
                // submitList is applied as removal of every old row and insertion of every new
                // row, and areContentsTheSame is never consulted.
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull AIRole oldItem, @NonNull AIRole newItem) {
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAiRoleBinding binding = ItemAiRoleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final AIRole item = getItem(position);
        // setText with an int treats it as a string resource id, so getTitleResId must return a
        // valid id or Resources.NotFoundException is thrown.
        itemHolder.binding.tvTitle.setText(item.getTitleResId());
        itemHolder.binding.ivImage.setImageResource(item.getImageResId());

        // Reassigned on every bind, so a recycled row reports the role it now shows rather than
        // the one it held before.
        itemHolder.setOnClickListener(view -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onClick(item);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(AIRole role);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemAiRoleBinding binding;

        public ItemViewHolder(@NonNull ItemAiRoleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }
}
