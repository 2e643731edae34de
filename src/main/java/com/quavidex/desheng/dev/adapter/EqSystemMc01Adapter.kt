/*
 * Shows EQ preset rows built from the EqDefault list passed to the constructor, and tracks one
 * selected row. Each row's name, icon and background resource ids come from that entry's eqGain.
 * The adapter keeps the Context of the last bound row so that getEqName can resolve a name outside
 * binding. A tap or setSelect sets selPos and redraws every row.
 */
package com.quavidex.desheng.dev.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.databinding.EqSystemItemBinding
import com.quavidex.desheng.main.data.EqDefault

class EqSystemMc01Adapter(val eqDataList: ArrayList<EqDefault>) :
    RecyclerView.Adapter<EqSystemMc01Adapter.DevVh>() {

    // 选中模式位置
    var selPos = -1

    fun setSelect(position: Int) {
        // Positions past the end of the list are ignored and the old selection stays; negative
        // values are stored.
        if (position >= eqDataList.size) return
        selPos = position
        notifyDataSetChanged()
    }

    lateinit var mContext: Context
    /**
     * Returns an empty string until a row has been bound, because within this class mContext is
     * set only in onBindViewHolder. It also returns an empty string when position is past the end
     * of the list.
     */
    fun getEqName(position: Int): String {
        return if (!this::mContext.isInitialized) {
            ""
        }
        else if (eqDataList.size <=position) {
            ""
        }else{
            return mContext.getString(eqDataList[position].eqGain.nameId)
        }
    }

    fun getSelect(): Int {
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
        // Stored so that getEqName works later; each bind overwrites it with the context of the
        // row being bound.
        mContext=context
        holder.binding.tvName.text = context.getString(eqDataList[position].eqGain.nameId)
        holder.binding.imgIcon.setImageResource(eqDataList[position].eqGain.iconId)
        holder.binding.clItem.background = context.getDrawable(eqDataList[position].eqGain.backgroundId)
        holder.binding.imgIcon.isSelected = selPos == position
        holder.binding.tvName.isSelected = selPos == position
        if (selPos == position) {
            holder.binding.imgSelect.visibility = View.VISIBLE
        } else {
            holder.binding.imgSelect.visibility = View.INVISIBLE
        }
        holder.binding.root.setOnClickListener {
            // adapterPosition is read at click time, so the index passed to the listener follows
            // the row's current place in the list.
            selPos = holder.adapterPosition
            notifyDataSetChanged()
            // 回调
            onItemClickListener.invoke(selPos)
        }
    }

    override fun getItemCount(): Int {
        return eqDataList.size
    }

    class DevVh(val binding: EqSystemItemBinding) : RecyclerView.ViewHolder(binding.root)
}
