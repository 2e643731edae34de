/*
 * Shows message entries in a RecyclerView, filling each row with title, content, time, a type
 * label and a type icon. setData replaces the whole list and redraws every row, and
 * onBindViewHolder reads that list by position. Types 1 and 2 show the description and ignore
 * taps. Every other type hides the description, shows the "more" view and sends taps to
 * msgMoreClick.
 */
package com.quavidex.desheng.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.MsgItemBinding
import com.quavidex.desheng.http.bean.MessageBean

class MsgAdapter() : RecyclerView.Adapter<MsgAdapter.ViewHolder>() {

    /**
     * Only setData fills this list, and getItemCount and onBindViewHolder both read it.
     */
    private val messages = ArrayList<MessageBean.DataDTO>()

    /**
     * The default does nothing, so invoke needs no null check. It is called only for rows whose
     * type is not 1 or 2.
     */
    var msgMoreClick: ((MessageBean.DataDTO) -> Unit) = {}

    class ViewHolder(var binding: MsgItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = MsgItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.binding.tvMsgTitle.text = messages[position].title
        holder.binding.tvMsgDes.text = messages[position].content
        holder.binding.time.text = messages[position].createTime
        holder.binding.tvMsgType.setText(getTitle(messages[position].type))
        holder.binding.imgType.setImageResource(getTitleIcon(messages[position].type))
        // For example, type 3 gets the label meg_type_3, the icon newproduct_ic and a tap handler
        // that calls msgMoreClick.
        if (messages[position].type == 1 || messages[position].type == 2) {
            holder.binding.tvMsgMore.visibility = View.GONE
            // The empty listener replaces any handler left on a recycled holder that last showed
            // another type, so tapping does nothing.
            holder.binding.root.setOnClickListener {

            }
            holder.binding.tvMsgDes.visibility = View.VISIBLE
        } else {
            holder.binding.tvMsgMore.visibility = View.VISIBLE
            holder.binding.root.setOnClickListener {
                // The position is captured at bind time. setData rebinds every row, so the
                // captured position matches the current list.
                msgMoreClick.invoke(messages[position])

            }
            holder.binding.tvMsgDes.visibility = View.GONE
        }
    }

    /**
     * Any type outside 1 to 3, such as 0 or a negative value, falls through to meg_type_4.
     * getTitleIcon uses the same mapping.
     */
    private fun getTitle(type: Int): Int {
        return when (type) {
            1 -> {
                R.string.meg_type_1
            }

            2 -> {
                R.string.meg_type_2
            }

            3 -> {
                R.string.meg_type_3
            }

            else -> {
                R.string.meg_type_4
            }
        }
    }
    private fun getTitleIcon(type: Int): Int {
        return when (type) {
            1 -> {
                R.mipmap.device_messages_ic
            }

            2 -> {
                R.mipmap.system_ic
            }

            3 -> {
                R.mipmap.newproduct_ic
            }

            else -> {
                R.mipmap.picture_information_ic
            }
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * The caller's entries are copied into this adapter's own list, so later changes to the
     * caller's list do not show until setData is called again.
     */
    fun setData(data: List<MessageBean.DataDTO>) {
        messages.clear()
        messages.addAll(data)
        notifyDataSetChanged()
    }


}
