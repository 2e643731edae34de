/*
 * Shows five preset EQ rows and tracks one selected row. Each row takes its name text, icon
 * selector and background from the same index in three parallel resource lists. setSelect or a tap
 * sets selPos and redraws every row, and a tap also reports the new position to
 * onItemClickListener.
 */
package com.quavidex.desheng.dev.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.EqSystemItemBinding

class EqSystemAdapter : RecyclerView.Adapter<EqSystemAdapter.DevVh>() {
    /**
     * The row count comes from this list, so icons and eqbgs need at least as many entries, or
     * binding throws IndexOutOfBoundsException.
     */
    private val names: ArrayList<Int> = arrayListOf(
        R.string.dev_eq_presuppose_0,
        R.string.dev_eq_presuppose_1,
        R.string.dev_eq_presuppose_2,
        R.string.dev_eq_presuppose_3,
        R.string.dev_eq_presuppose_4
    )

    private val icons: ArrayList<Int> = arrayListOf(
        R.drawable.dev_eq_system_icon0_selector,
        R.drawable.dev_eq_system_icon1_selector,
        R.drawable.dev_eq_system_icon2_selector,
        R.drawable.dev_eq_system_icon3_selector,
        R.drawable.dev_eq_system_icon4_selector
    )


    private val eqbgs: ArrayList<Int> = arrayListOf(
        R.mipmap.eq_bg_1,
        R.mipmap.eq_bg_2,
        R.mipmap.eq_bg_3,
        R.mipmap.eq_bg_4,
        R.mipmap.eq_bg_5,
    )

    // 选中模式位置
    var selPos = -1

    /**
     * There is no range check: any value is stored, and a value that matches no row leaves every
     * row unselected.
     */
    fun setSelect(position: Int) {
        selPos = position
        notifyDataSetChanged()
    }

    fun getSelect():Int{
        return selPos
    }
    // 条目点击回调
    var onItemClickListener: ((Int) -> Unit) = { }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevVh {
        val binding = EqSystemItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DevVh(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: DevVh, position: Int) {
        val context = holder.binding.root.context
        holder.binding.tvName.text = context.getString(names[position])
        holder.binding.imgIcon.setImageResource(icons[position])
        holder.binding.clItem.background = context.getDrawable(eqbgs[position])
        holder.binding.imgIcon.isSelected = selPos == position
        holder.binding.tvName.isSelected = selPos == position
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
        // the selection moves.
        if (selPos == position) {
            holder.binding.imgSelect.visibility = View.VISIBLE
        } else {
            holder.binding.imgSelect.visibility = View.INVISIBLE
        }
        holder.binding.root.setOnClickListener {
            // adapterPosition is read at click time rather than using the bound position, so the
            // reported index follows the row's current place.
            selPos = holder.adapterPosition
            notifyDataSetChanged()
            // 回调
            onItemClickListener.invoke(selPos)
        }
    }

    override fun getItemCount(): Int {
        return names.size
    }

    class DevVh(val binding: EqSystemItemBinding) : RecyclerView.ViewHolder(binding.root)
}
