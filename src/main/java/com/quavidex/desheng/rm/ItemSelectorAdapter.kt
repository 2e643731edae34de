/*
 * Renders a flat list of BaseItemSelectorData rows, each with a name and a selected marker, and
 * reports taps through a single listener. Both setters turn an enum array into rows and mark only
 * the entry whose index equals selectPos. They then replace the whole list and redraw it. Until a
 * setter runs, the adapter reports zero items.
 */
package com.quavidex.desheng.rm

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.constant.DefaultSwitchCommand
import com.quavidex.desheng.constant.NoiseStyle
import com.quavidex.desheng.databinding.ItemSelectorBinding

class ItemSelectorAdapter : RecyclerView.Adapter<ItemSelectorAdapter.ItemViewHolder>() {

    private var mData: List<BaseItemSelectorData>? = null
    private var listener: ((BaseItemSelectorData) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            ItemSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // mData is non-null here because rows exist only after a setter has assigned it.
        holder.binding.tvName.text = holder.itemView.context.getString(mData!![position].nameId)
        holder.binding.ivSelect.isSelected = mData!![position].isSelect
        holder.itemView.setOnClickListener {
            // The click only hands the item on and changes no selection flag; the caller decides
            // what happens next.
            listener?.invoke(mData!![position])

        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun setListener(listener: ((BaseItemSelectorData) -> Unit)) {
        this.listener = listener
    }

    fun setNoiseStyleData(values: Array<NoiseStyle>, selectPos: Int) {
        val list = ArrayList<BaseItemSelectorData>()
        values.forEachIndexed { index, noiseStyle ->
            val item = BaseItemSelectorData(noiseStyle.command, noiseStyle.nameId, index == selectPos)
            list.add(item)
        }
        mData = list
        notifyDataSetChanged()
    }

    fun setSwitchData(values: Array<DefaultSwitchCommand>, selectPos: Int) {
        val list = ArrayList<BaseItemSelectorData>()
        values.forEachIndexed { index, defaultSwitch ->
            val item = BaseItemSelectorData(defaultSwitch.command.toInt(), defaultSwitch.nameId, index == selectPos)
            list.add(item)
        }
        mData = list
        notifyDataSetChanged()
    }

    class ItemViewHolder(val binding: ItemSelectorBinding) : RecyclerView.ViewHolder(binding.root)

}
