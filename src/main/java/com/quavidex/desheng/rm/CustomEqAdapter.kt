/*
 * Shows the user's saved EQ presets as a list headed by an add row, keeping one CustomEq wrapper
 * per preset whose isSelected flag is the whole selection state. submitDataSelect, addNewCustomEq
 * and removeCurrentItem rebuild or edit that list and then redraw every row. Tapping a preset row
 * moves the selection to it and reports it through the item listener. Tapping the add row only
 * calls the add listener. The current selection is found again each time by scanning the flags.
 */
package com.quavidex.desheng.rm

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.databinding.EqCustomAddItemBinding
import com.quavidex.desheng.databinding.EqCustomItemBinding
import com.quavidex.desheng.db.EqBean
import com.quavidex.desheng.main.data.CustomEq

/**
 * Custom EQ presets of the rm screens. Row 0 is the "add" entry, row p shows items[p - 1]; at most
 * one item is selected (CustomEq.isSelected).
 */
@SuppressLint("NotifyDataSetChanged")
class CustomEqAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<CustomEq>()
    private var itemClick: (Int, CustomEq) -> Unit = { _, _ -> }
    private var addClick: () -> Unit = {}

    val currentSelect: CustomEq?
        get() = items.firstOrNull { it.isSelected }

    fun setOnItemClickListener(listener: (Int, CustomEq) -> Unit) {
        itemClick = listener
    }

    fun setOnItemAddClickListener(listener: () -> Unit) {
        addClick = listener
    }

    /**
     * Replaces the list. select is the index to select (Int) or the gains a preset must hold
     * (IntArray); anything else selects nothing. Returns whether an item got selected.
     */
    fun submitDataSelect(list: List<EqBean>, select: Any?): Boolean {
        items.clear()
        // With an IntArray, only the first bean whose gains match is selected, because items.none
        // looks at the wrappers already added; two identical presets leave only the earlier one
        // selected. With an Int, 2 selects the third bean, and an index past the end selects none.
        list.forEachIndexed { i, bean ->
            items.add(CustomEq(if (select is IntArray) bean.data.contentEquals(select) && items.none { it.isSelected } else select == i, bean))
        }
        notifyDataSetChanged()
        return currentSelect != null
    }

    /** The new preset goes first and becomes the selection. */
    fun addNewCustomEq(bean: EqBean) {
        items.forEach { it.isSelected = false }
        items.add(0, CustomEq(true, bean))
        notifyDataSetChanged()
    }

    fun removeCurrentItem(): CustomEq? {
        // Returns null and changes nothing when no item is selected; after a removal nothing is
        // selected until a row is tapped or the list is replaced.
        val current = currentSelect ?: return null
        items.remove(current)
        notifyDataSetChanged()
        return current
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) ItemVh(EqCustomItemBinding.inflate(inflater, parent, false))
        else AddVh(EqCustomAddItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemVh) {
            // Only view type 1 builds an ItemVh, and that type is only given for positions from 1
            // up, so position - 1 stays inside items.
            val item = items[position - 1]
            holder.binding.tvName.text = item.eqBean.eqName
            holder.binding.clItem.isSelected = item.isSelected
            holder.binding.imgSelect.isSelected = item.isSelected
            holder.binding.tvName.isSelected = item.isSelected
            holder.binding.root.setOnClickListener {
                items.forEach { it.isSelected = it === item }
                notifyDataSetChanged()
                // The listener receives the adapter position, one more than the item's index in
                // items, e.g. 1 for items[0].
                itemClick(position, item)
            }
        } else {
            holder.itemView.setOnClickListener { addClick() }
        }
    }

    /**
     * One extra row for the add entry, so an empty list still shows it.
     */
    override fun getItemCount(): Int = items.size + 1

    /**
     * Type 0 inflates the add layout and type 1 a preset layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    class ItemVh(val binding: EqCustomItemBinding) : RecyclerView.ViewHolder(binding.root)

    class AddVh(val binding: EqCustomAddItemBinding) : RecyclerView.ViewHolder(binding.root)
}
