/*
 * Shows EqDefault presets as selectable rows and reports taps to onItemClickListener. A tap clears
 * the isSelected flag on every entry and sets it on the tapped row. It then redraws the whole list
 * and passes the tapped preset to the listener. selectDefaultEq sets the flags from outside by
 * comparing each entry's eqGain. The flags live in the dataList passed in, so that list is changed
 * in place.
 */
package com.quavidex.desheng.rm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.databinding.EqSystemItemBinding
import com.quavidex.desheng.main.data.EqDefault

class EqSystemAdapter(
    val dataList: ArrayList<EqDefault>
) : RecyclerView.Adapter<EqSystemAdapter.ItemViewHolder>() {
    /**
     * 音效改变
     */
    var onItemClickListener: (eqDefault: EqDefault) -> Unit = {}


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            EqSystemItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val context = holder.binding.root.context
        holder.binding.tvName.text = context.getString(dataList[position].eqGain.nameId)
        holder.binding.imgIcon.setImageResource(dataList[position].eqGain.iconId)
        holder.binding.clItem.background =
            context.getDrawable(dataList[position].eqGain.backgroundId)
        // The selected state goes to the icon, the name and the root so their state-dependent
        // drawables change together; the check mark is visible only on the selected row.
        holder.binding.imgIcon.isSelected = dataList[position].isSelected
        holder.binding.tvName.isSelected = dataList[position].isSelected
        holder.binding.llRoot.isSelected = dataList[position].isSelected
        holder.binding.imgSelect.visibility =
            if (dataList[position].isSelected) View.VISIBLE else View.GONE
        holder.binding.root.setOnClickListener {
            // The flags are reset before the full redraw, so the row that was selected before is
            // cleared on screen as well.
            resetAllStateAndSelect(holder.bindingAdapterPosition)
            notifyDataSetChanged()
            onItemClickListener(dataList[position])

        }
    }

    /**
     * 重置所有状态并根据 position 选中项
     */
    private fun resetAllStateAndSelect(position: Int) {
        dataList.forEach { it.isSelected = false }
        dataList[position].isSelected = true
    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    class ItemViewHolder(val binding: EqSystemItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * 设置默认选中的音效项
     */
    fun selectDefaultEq(eqGain: DefaultEqGain?) {
        /**
         * If eqGain is null or matches no entry, every row ends up unselected.
         */
        dataList.forEach {
            it.isSelected = it.eqGain == eqGain
        }
        notifyDataSetChanged()
    }

}
