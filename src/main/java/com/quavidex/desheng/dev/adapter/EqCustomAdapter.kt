/*
 * Shows a list of custom EQ entries below a fixed first row that triggers an add action, and
 * tracks one selected entry. Adapter position 0 is always the add row, so list index i is drawn at
 * adapter position i + 1, and binding and clicks subtract one. selPos holds a list index, not an
 * adapter position. updateList, addEq, removeEq, updateSel and item taps change the list or selPos
 * and then redraw every row with notifyDataSetChanged. getSel lets a caller map a stored band
 * array back to a list index before it calls updateSel.
 */
package com.quavidex.desheng.dev.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.databinding.EqCustomAddItemBinding
import com.quavidex.desheng.databinding.EqCustomItemBinding
import com.quavidex.desheng.db.EqBean
import com.quavidex.desheng.main.utils.LogUtil
import java.util.Arrays

class EqCustomAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val eqList = ArrayList<EqBean>()

    private var TYPE_ADD = 0
    private val TYPE_ITEM = 1

    // 条目点击回调
    var onItemClickListener: ((Int, EqBean) -> Unit) = { _, _ -> }
    /**
     * Invoked with no arguments when the add row at position 0 is tapped.
     */
    var onItemAddClickListener: (() -> Unit) = {}

    fun updateList(list: MutableList<EqBean>) {
        eqList.clear()
        eqList.addAll(list)
        for (bean in eqList) {
            LogUtil.info("aaaa", "updateList---> eqList=${Arrays.toString(bean.data)}")
        }
        notifyDataSetChanged()
    }

    fun addEq(eqBean: EqBean) {
        eqList.add(0, eqBean)
        LogUtil.info("aaaa", "addEq---> eqList=${Arrays.toString(eqBean.data)}")
        // The new entry is placed at index 0, so it becomes the selection; the old index would now
        // point at a different entry.
        selPos = 0
        notifyDataSetChanged();
    }

    fun removeEq(eqBean: EqBean) {
        eqList.remove(eqBean)
        LogUtil.info("aaaa", "removeEq---> eqList=${Arrays.toString(eqBean.data)}")
        // Removal shifts later indices, so the selection is cleared instead of being left on
        // another entry.
        selPos = -1
        notifyDataSetChanged();
    }


    // 当前选中模式位置
    var selPos = -1

    /**
     * Returns null while nothing is selected (-1) or when selPos is past the end of the list, for
     * example after updateList shrinks it.
     */
    fun getSelect(): EqBean? {
        return if (selPos >= 0 && selPos < eqList.size) {
            eqList[selPos]
        } else
            null
    }

    fun updateSel(sel: Int) {
        selPos = sel
        LogUtil.info("aaaa", "selPos = $selPos")
        notifyDataSetChanged()
    }

    /**
     * Returns the list index of the first entry whose data matches dbs element by element, or -1
     * when none matches. Example: dbs [1,2,3] against entries [0,0,0] and [1,2,3] gives 1. An
     * entry of a different length is skipped without comparing its elements.
     */
    fun getSel(dbs: IntArray): Int {
        // 传过来Data数组，根据Data数组值找到对应的index
        LogUtil.info("aaaa", "Adapter  dbs--${Arrays.toString(dbs)}")
        var sel = -1
        for (i in 0 until eqList.size) {
            LogUtil.info("aaaa", "Adapter  eqlist--${Arrays.toString(eqList[i].data)}")
            //如果数组长度相等，遍历比较数组每个元素
            if (eqList[i].data.size == dbs.size) {
                var isEqual = true
                for (j in dbs.indices) {
                    //如果有一个元素不同，那么数组不相等
                    if (eqList[i].data[j] != dbs[j]) {
                        isEqual = false
                        break
                    }
                }
                //除非所有元素都相等才是值相同
                if (isEqual) {
                    sel = i
                    break
                }
            }
        }
        LogUtil.info("aaaa", "sel = $sel")
        return sel
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only TYPE_ITEM gets the entry layout; any other view type, which here means TYPE_ADD,
        // gets the add row.
        if (viewType == TYPE_ITEM) {
            val binding =
                EqCustomItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemVh(binding)
        }
        val binding =
            EqCustomAddItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AddVh(binding)
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == TYPE_ITEM) {
            val vh = holder as ItemVh
            // Adapter position 0 is the add row, so the entry index is position - 1; position 3
            // shows eqList[2].
            vh.binding.tvName.text = eqList[position - 1].eqName
            vh.binding.clItem.isSelected = position - 1 == selPos
            vh.binding.imgSelect.isSelected = position - 1 == selPos
            vh.binding.tvName.isSelected = position - 1 == selPos
            vh.binding.root.setOnClickListener {
                selPos = position - 1
                // sel is read before the redraw. The listener then receives the adapter position
                // (index + 1) together with the entry at index sel.
                val sel = selPos
                notifyDataSetChanged()
                // 回调
                onItemClickListener.invoke(position, eqList[sel])
            }
        } else {
            val vh = holder as AddVh
            vh.binding.root.setOnClickListener {
                onItemAddClickListener.invoke()
            }
        }
    }


    override fun getItemCount(): Int {
        // One extra row for the add button, so an empty list still shows one row.
        return eqList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_ADD else TYPE_ITEM
    }

    class ItemVh(val binding: EqCustomItemBinding) : RecyclerView.ViewHolder(binding.root)

    class AddVh(val binding: EqCustomAddItemBinding) : RecyclerView.ViewHolder(binding.root)
}
