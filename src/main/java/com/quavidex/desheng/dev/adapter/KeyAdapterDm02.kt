/*
 * A RecyclerView adapter that lists key rows from a DevState.KeyFunctionDm02 list. Each row shows
 * a label and icon picked by position, plus up to four clickable sub-items that show the row's
 * volume-up, volume-down, ANC and multi function codes as text. setDevs replaces the data and
 * setDevType sets modeType; both redraw every row. modeType decides which sub-items are hidden and
 * how many rows appear. Clicks report the row and the sub-item index through onItemClickListener.
 */
package com.quavidex.desheng.dev.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevKeyItemDm02Binding
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.utils.Protocol

class KeyAdapterDm02 : RecyclerView.Adapter<KeyAdapterDm02.DevVh>() {

    /**
     * Each position here also indexes keyNameList and keyImageList, which hold three entries each.
     */
    private val keys: ArrayList<DevState.KeyFunctionDm02> = ArrayList()
    private var modeType: Int? = Protocol.MODE_DM02_1
    /**
     * Receives the row position and the sub-item index, where 0 to 3 stand for rlKey1 to rlKey4.
     * The default does nothing, so clicks are ignored until a listener is assigned.
     */
    var onItemClickListener: (position: Int, key: Int) -> Unit = { _, _ -> }
    val keyNameList: Array<Int> = arrayOf(
        R.string.dev_key_play_1,
        R.string.dev_key_play_2,
        R.string.dev_key_play_5
    )

    val keyImageList: Array<Int> = arrayOf(
        R.mipmap.one_ic,
        R.mipmap.two_ic,
        R.mipmap.longpress_ic
    )

    /**
     * The elements are copied into keys, so later changes to the caller's list are not shown until
     * setDevs runs again.
     */
    fun setDevs(devs: List<DevState.KeyFunctionDm02>) {
        keys.clear()
        keys.addAll(devs)
        notifyDataSetChanged()
    }

    /**
     * A null mode shows every sub-item and every row.
     */
    fun setDevType(isModeType: Int?) {
        modeType = isModeType
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevVh {
        val binding =
            DevKeyItemDm02Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DevVh(binding)
    }

    override fun onBindViewHolder(holder: DevVh, position: Int) {
        val context = holder.binding.root.context
        val keyName = context.getString(keyNameList[position])
        // rlKey3 is hidden on all rows only when the mode equals MODE_DM01_3.
        if (modeType == null || modeType != Protocol.MODE_DM01_3)
            holder.binding.rlKey3.visibility = View.VISIBLE
        else
            holder.binding.rlKey3.visibility = View.GONE


        // In MODE_DM01_2, rlKey4 is hidden only on the row whose label text matches
        // dev_key_play_5. The check compares resolved strings, not resource ids.
        if (modeType == null || modeType != Protocol.MODE_DM01_2
            || keyName != context.getString(R.string.dev_key_play_5)
        )
            holder.binding.rlKey4.visibility = View.VISIBLE
        else
            holder.binding.rlKey4.visibility = View.GONE

        // When the mode equals the DM03 product id, the dev_key_play_5 row hides its first two
        // sub-items.
        if (modeType == null || modeType != Product.DM03.productId
            || keyName != context.getString(R.string.dev_key_play_5)
        ) {
            holder.binding.rlKey1.visibility = View.VISIBLE
            holder.binding.rlKey2.visibility = View.VISIBLE
        } else {
            holder.binding.rlKey1.visibility = View.GONE
            holder.binding.rlKey2.visibility = View.GONE
        }

        holder.binding.tvKey.text = keyName
        holder.binding.imgKey.setImageResource(keyImageList[position])
        holder.binding.tvFunctionKey1.text =
            getFunctionName(context, keys[position].type, keys[position].functionVolUp)
        holder.binding.tvFunctionKey2.text =
            getFunctionName(context, keys[position].type, keys[position].functionVolDown)
        holder.binding.tvFunctionKey3.text =
            getFunctionName(context, keys[position].type, keys[position].functionAnc)
        holder.binding.tvFunctionKey4.text =
            getFunctionName(context, keys[position].type, keys[position].functionMulti)
        // adapterPosition is read when the click happens, not at bind time, so the reported row
        // stays current after items move.
        holder.binding.rlKey1.setOnClickListener { onItemClickListener(holder.adapterPosition, 0) }
        holder.binding.rlKey2.setOnClickListener { onItemClickListener(holder.adapterPosition, 1) }
        holder.binding.rlKey3.setOnClickListener { onItemClickListener(holder.adapterPosition, 2) }
        holder.binding.rlKey4.setOnClickListener { onItemClickListener(holder.adapterPosition, 3) }
    }

    override fun getItemCount(): Int {
        // DM03 shows one key less than the list holds
        if (modeType == null || modeType != Product.DM03.productId)
            return keys.size
        else {
            // For example, three keys with DM03 give two rows, and the last entry is not shown.
            return keys.size - 1
        }
    }

    /**
     * Codes 0 to 9 map to fixed labels. A null code or any other value shows
     * dev_key_function_null.
     */
    private fun getFunctionName(context: Context, type: Int, function: Int?): String {
        return when (function) {
            0 -> context.getString(R.string.dev_key_function_0)
            1 -> context.getString(R.string.dev_key_function_1)
            2 -> context.getString(R.string.dev_key_function_2)
            3 -> context.getString(R.string.dev_key_function_3)
            4 -> context.getString(R.string.dev_key_function_4)
            5 -> context.getString(R.string.dev_key_function_5)
            6 -> context.getString(R.string.dev_key_function_answer)
            7 -> context.getString(R.string.dev_key_function_phone_reject)
            8 -> context.getString(R.string.dev_key_function_anc)
            9 -> context.getString(R.string.dev_key_function_lower_delay)
            else -> context.getString(R.string.dev_key_function_null)
        }
    }

    /**
     * Keeps the binding so onBindViewHolder can reach the row's views directly.
     */
    class DevVh(val binding: DevKeyItemDm02Binding) : RecyclerView.ViewHolder(binding.root)
}
