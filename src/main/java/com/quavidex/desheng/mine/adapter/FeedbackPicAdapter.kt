/*
 * Shows picked image paths as Glide thumbnails, followed by one trailing "add" tile. Positions 0
 * to size-1 are images and position size is the add tile, so there is always one more row than
 * paths. Tapping the add tile calls onItemAddClickListener. New paths are inserted at the front,
 * and each change triggers a full redraw.
 */
package com.quavidex.desheng.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.quavidex.desheng.databinding.FeedbackPicAddItemBinding
import com.quavidex.desheng.databinding.FeedbackPicItemBinding

class FeedbackPicAdapter : RecyclerView.Adapter<ViewHolder>() {

    private var TYPE_ADD = 0
    private val TYPE_ITEM = 1
    /**
     * Public and mutable; changes made to it directly need a notify call to appear on screen.
     */
    var pathList: ArrayList<String> = ArrayList()
    var onItemClickListener : ((position: Int, item: String) -> Unit) = { position, item -> }
    var onItemAddClickListener : (() -> Unit) = { }

    /**
     * Replaces every path, so an empty list leaves only the add tile.
     */
    fun updateList(list: List<String>) {
        pathList.clear()
        pathList.addAll(list)
        notifyDataSetChanged()
    }

    fun addPath(path: String) {
        // Inserts at index 0 so the newest path comes first; for example, [a] plus b becomes [b,
        // a], with the add tile still last.
        pathList.add(0, path)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Any view type other than TYPE_ITEM inflates the add tile.
        return if (viewType == TYPE_ITEM) {
            val binding = FeedbackPicItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ItemVh(binding)
        } else {
            val binding = FeedbackPicAddItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            AddVh(binding)
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        if (holder.itemViewType == TYPE_ITEM) {
            val vh = holder as ItemVh
            // Image rows come before the add tile, so the row position equals the index in
            // pathList.
            Glide.with(vh.binding.root.context).load(pathList[position]).into(vh.binding.imgIcon)
        } else {
            val vh = holder as AddVh
            vh.binding.root.setOnClickListener {
                onItemAddClickListener.invoke()
            }
        }
    }

    // One extra slot at the end for the "add" button
    override fun getItemCount(): Int {
        return pathList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 2 paths, positions 0 and 1 are images and position 2 is the add tile.
        return if (position == pathList.size) {
            TYPE_ADD
        } else {
            TYPE_ITEM
        }
    }

    class ItemVh(val binding: FeedbackPicItemBinding) : ViewHolder(binding.root)
    class AddVh(val binding: FeedbackPicAddItemBinding) : ViewHolder(binding.root)
}
