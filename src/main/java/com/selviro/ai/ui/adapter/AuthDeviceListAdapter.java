/*
 * Lists authorised devices in one row layout with the name, the MAC, a coloured activation status
 * and the validity period. All of the text comes from formatted string resources read through the
 * row's context. DiffUtil never matches old and new items, so each submitList replaces every row.
 * A tap on a row reports its item through the one listener.
 */
package com.selviro.ai.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;
import com.selviro.ai.data.AuthDeviceInfoListItem;
import com.selviro.ai.databinding.AiItemDeviceAuthInfoBinding;
import com.selviro.ai.util.SpanColorUtil;

public class AuthDeviceListAdapter extends ListAdapter<AuthDeviceInfoListItem, RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    public AuthDeviceListAdapter() {
        super(new DiffUtil.ItemCallback<AuthDeviceInfoListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull AuthDeviceInfoListItem oldItem,
                    @NonNull AuthDeviceInfoListItem newItem) {
                // Because no old item ever matches a new one, DiffUtil reports the whole old list
                // as removed and the whole new list as inserted.
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull AuthDeviceInfoListItem oldItem,
                    @NonNull AuthDeviceInfoListItem newItem) {
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AiItemDeviceAuthInfoBinding binding = AiItemDeviceAuthInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder holderA = (ItemViewHolder) holder;
        AuthDeviceInfoListItem infoListItem = getItem(position);

        AiItemDeviceAuthInfoBinding binding = holderA.binding;
        Context context = binding.getRoot().getContext();
        // 设置设备名称
        binding.tvDeviceName.setText(infoListItem.getName());
        // 设置Mac
        binding.tvDeviceMac.setText(String.format(context.getString(R.string.mac_format), infoListItem.getMac()));
        // 设置激活状态并着色
        String activeStatus = context.getString(infoListItem.isActivation() ? R.string.activated : R.string.expired);
        // The status word (activated or expired) is placed into the activation sentence, and the
        // same word is then given to colorizeKeyword as the keyword to colour.
        String originStatus = String.format(context.getString(R.string.activation_format), activeStatus);
        // The colour uses the same isActivation test as the word, so the text and its colour
        // always agree.
        SpannableStringBuilder activeStatusStr = SpanColorUtil.colorizeKeyword(originStatus, activeStatus,
                context.getColor(infoListItem.isActivation() ? R.color.ai_color_activated : R.color.ai_color_expired));
        binding.tvActivationStatus.setText(activeStatusStr);
        // 设置有效期
        binding.tvValidity.setText(String.format(context.getString(R.string.validity_format),
                infoListItem.isPermanent() ? context.getString(R.string.permanent) : infoListItem.getValidity()));
        // Set again on each bind so a recycled holder reports the item it currently shows.
        holderA.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onClick(infoListItem);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        AiItemDeviceAuthInfoBinding binding;

        public ItemViewHolder(
            AiItemDeviceAuthInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    public interface OnItemClickListener {
        void onClick(AuthDeviceInfoListItem item);
    }

}
