/*
 * Shows an AI chat list where rows with role 1 get a layout with play and stop icons, and all
 * other roles get a text-only layout. Item identity is the sid. A sid-to-position map, rebuilt
 * when the submitted list changes size, lets updateItemPlayState rebind one row instead of diffing
 * the whole list. The caller sets isPlaying on the item, then calls updateItemPlayState with its
 * sid. The rebind then swaps the play and playing icons, and taps on those icons go back through
 * onPlay and onStop.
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

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.databinding.ItemAiChatABinding;
import com.selviro.ai.databinding.ItemAiChatBBinding;
import com.selviro.ai.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIChatListAdapter extends ListAdapter<AIChatListItem, RecyclerView.ViewHolder> {

    private static final String TAG = "AIChatListAdapter";
    public static final int VIEW_TYPE_A = 1;
    public static final int VIEW_TYPE_B = 2;

    private OnItemClickListener onItemClickListener;
    /**
     * Maps each sid to its index in the current list. It is refreshed only by buildSidIndexMap, so
     * after a same-size reorder it can hold old indexes, and updateItemPlayState checks every hit
     * before using it.
     */
    private Map<String, Integer> sidIndexMap = new HashMap<>();

    public AIChatListAdapter() {
        super(new DiffUtil.ItemCallback<AIChatListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull AIChatListItem oldItem,
                    @NonNull AIChatListItem newItem) {
                return oldItem.getSid().equals(newItem.getSid());
            }

            @Override
            public boolean areContentsTheSame(@NonNull AIChatListItem oldItem,
                    @NonNull AIChatListItem newItem) {
                // Only the message text and the playing flag decide whether a matched row is
                // rebound, so toggling isPlaying is enough to refresh its icons after a
                // submitList.
                return TextUtils.equals(oldItem.getMsg(), newItem.getMsg())
                        && oldItem.isPlaying() == newItem.isPlaying();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        AIChatListItem item = getItem(position);
        // Role 1 gives VIEW_TYPE_B, the row with playback icons. Any other role, such as 0, gives
        // VIEW_TYPE_A with text only.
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
                ItemAiChatBBinding bBinding = ItemAiChatBBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                return new ItemAIChatBViewHolder(bBinding);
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
        if (viewType == VIEW_TYPE_B) {
            bindTypeBViewData((ItemAIChatBViewHolder) holder, chatListItem);
        } else {
            bindTypeAViewData((ItemAIChatAViewHolder) holder, chatListItem);
        }
    }

    private void bindTypeAViewData(ItemAIChatAViewHolder holder, AIChatListItem chatListItem) {
        holder.binding.tvSrc.setText(chatListItem.getMsg());
    }

    private void bindTypeBViewData(ItemAIChatBViewHolder holder, AIChatListItem chatListItem) {
        ItemAiChatBBinding binding = holder.binding;
        binding.tvSrc.setText(chatListItem.getMsg());
        // Exactly one of the two icons is visible, and INVISIBLE keeps the row width the same in
        // both states.
        binding.ivPlaying.setVisibility(chatListItem.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        binding.ivPlay.setVisibility(chatListItem.isPlaying() ? View.INVISIBLE : View.VISIBLE);
        // Listeners are reassigned on every bind so a recycled holder acts on the item it now
        // shows, not on the one it showed before.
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

    @Override
    public void onCurrentListChanged(@NonNull List<AIChatListItem> previousList,
            @NonNull List<AIChatListItem> currentList) {
        super.onCurrentListChanged(previousList, currentList);
        // For example, going from 3 items to 4 rebuilds the map. Replacing 3 items with 3 other
        // items keeps the old map.
        int previousSize = previousList == null ? 0 : previousList.size();
        int currentSize = currentList == null ? 0 : currentList.size();
        LogUtil.debug(TAG, "onCurrentListChanged ----->previousSize:" + previousSize + "currentSize:" + currentSize);
        if (previousSize != currentSize) {
            // The framework calls this after the diff has been applied, so the map is built from
            // the list the rows now show.
            buildSidIndexMap(currentList);
        }
    }

    // 构建sid到位置的映射
    private void buildSidIndexMap(List<AIChatListItem> list) {
        // The map is cleared first so that sids from a previous list cannot point into the new
        // one.
        sidIndexMap.clear();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            AIChatListItem item = list.get(i);
            // If two items share a sid, the later index overwrites the earlier one.
            sidIndexMap.put(item.getSid(), i);
        }
    }

    /**
     * Rebinds the row whose sid equals tag so that it redraws from the item's current isPlaying
     * value. The method changes no item itself; it only calls notifyItemChanged.
     */
    public void updateItemPlayState(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        List<AIChatListItem> currentList = getCurrentList();
        if (currentList == null || currentList.isEmpty()) {
            return;
        }

        // A hit counts only if the index is inside the list and the item at that index still has
        // this sid. For example, a map entry of 5 on a 4-item list fails the range check and falls
        // back to the linear search.
        Integer position = sidIndexMap.get(tag);

        // 如果哈希表中没有找到，可能sidMap过期了
        if (position == null || position < 0 || position >= currentList.size()
                || !TextUtils.equals(currentList.get(position).getSid(), tag)) {
            // 降级到线性查找
            LogUtil.debug(TAG, "updateItemPlayState ----->哈希表没有找到，降级使用线性查找");
            // Scans from the start and stops at the first item whose sid matches, giving the same
            // index the list order gives.
            for (int i = 0; i < currentList.size(); i++) {
                if (TextUtils.equals(currentList.get(i).getSid(), tag)) {
                    position = i;
                    break;
                }
            }
        }

        // 如果找到了就局部刷新
        if (position != null && position >= 0 && position < currentList.size()) {
            // notifyItemChanged calls onBindViewHolder for this position only, without running
            // DiffUtil.
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private static class ItemAIChatBViewHolder extends RecyclerView.ViewHolder {

        ItemAiChatBBinding binding;

        public ItemAIChatBViewHolder(
                ItemAiChatBBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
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

    /**
     * Receives taps on the play icon (onPlay) and on the playing icon (onStop) in VIEW_TYPE_B rows
     * only.
     */
    public interface OnItemClickListener {

        void onPlay(AIChatListItem chatListItem);

        void onStop(AIChatListItem chatListItem);
    }
}
