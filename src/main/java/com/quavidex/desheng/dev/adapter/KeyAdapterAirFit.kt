/*
 * Lists device key settings, one row per KeyFunctionAirFit, and takes each row's title from
 * typeNameList by position. Each row shows up to four slots, labelled by getFunctionName from
 * functionTwo, functionThree, functionFour and functionLong in that order. Tapping a slot sends
 * the row's type, the slot number 1 to 4, the row's key and that slot's function code to
 * onItemClickListener.
 */
package com.quavidex.desheng.dev.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevKeyItemAirFitBinding
import com.quavidex.desheng.dev.bean.DevState.KeyFunctionAirFit

class KeyAdapterAirFit : RecyclerView.Adapter<KeyAdapterAirFit.DevVh>() {
    private var keyDataList = ArrayList<KeyFunctionAirFit>()

    /**
     * Indexed by adapter position, so only two rows have titles, and a third entry passed to
     * setDevs would throw when it is bound.
     */
    private val typeNameList = arrayOf(
        R.string.volume_control,
        R.string.income_call_control
    )

    fun setDevs(devs: List<KeyFunctionAirFit>) {
        keyDataList.clear()
        keyDataList.addAll(devs)
        this.notifyDataSetChanged()
    }

    /**
     * num is the slot number, 1 to 4 for rlKey1 to rlKey4, and function is that slot's code, the
     * same value shown through getFunctionName.
     */
    var onItemClickListener: (type: Int, num: Int, keyId: Int, function: Int?) -> Unit =
        { _, _, _, _ -> }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = DevVh(
        DevKeyItemAirFitBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: DevVh, position: Int) {
        holder.binding.root.run {
            val key = context.getString(typeNameList[position])
            holder.binding.tvKey.text = key
            val keyFunData = keyDataList[position]
            val type = keyFunData.type
            // Type 1 only uses the first and fourth key slots
            if (type == 1) {
                holder.binding.rlKey2.visibility = View.GONE
                holder.binding.rlKey3.visibility = View.GONE
            } else {
                // Visibility is set again for other types because a recycled holder may still have
                // GONE from a type 1 row.
                holder.binding.rlKey2.visibility = View.VISIBLE
                holder.binding.rlKey3.visibility = View.VISIBLE
            }
            // Labels are set for all four slots even for type 1, where slots 2 and 3 stay hidden
            // but still keep their listeners.
            holder.binding.tvFunctionKey1.text = getFunctionName(context, type,keyFunData.functionTwo)
            holder.binding.tvFunctionKey2.text = getFunctionName(context, type,keyFunData.functionThree)
            holder.binding.tvFunctionKey3.text = getFunctionName(context, type,keyFunData.functionFour)
            holder.binding.tvFunctionKey4.text = getFunctionName(context, type,keyFunData.functionLong)
            // Listeners capture keyFunData from this bind, so a click reports the values from the
            // last bind, and setDevs rebinds every row.
            holder.binding.rlKey1.setOnClickListener {
                onItemClickListener(type, 1, keyFunData.key, keyFunData.functionTwo)
            }
            holder.binding.rlKey2.setOnClickListener {
                onItemClickListener(type, 2, keyFunData.key, keyFunData.functionThree)
            }
            holder.binding.rlKey3.setOnClickListener {
                onItemClickListener(type, 3, keyFunData.key, keyFunData.functionFour)
            }
            holder.binding.rlKey4.setOnClickListener {
                onItemClickListener(type, 4, keyFunData.key, keyFunData.functionLong)
            }
        }
    }


    override fun getItemCount(): Int = keyDataList.size

    // Maps a device key function code to its display name
    private fun getFunctionName(context: Context, type: Int, function: Int?): String {
        // Codes are matched one by one, so 11 gives dev_key_function_5 while 5 gives the voice
        // assistant text; null or any unlisted code, for example 14, falls through to
        // dev_key_function_null.
        return when(function) {
            0 -> context.getString(R.string.dev_key_function_0)
            1 -> context.getString(R.string.dev_key_function_1)
            2 -> context.getString(R.string.dev_key_function_2)
            3 -> context.getString(R.string.dev_key_function_3)
            4 -> context.getString(R.string.dev_key_function_4)
            5 -> context.getString(R.string.dev_key_function_voice_assistant)
            6 -> context.getString(R.string.low_latency_mode)
            11 -> context.getString(R.string.dev_key_function_5)
            7 -> context.getString(R.string.dev_key_function_answer)
            8 -> context.getString(R.string.dev_key_function_phone_reject)
            9 -> context.getString(R.string.dev_key_function_pass)
            10 -> context.getString(R.string.dev_key_function_lower_delay)
            12 -> context.getString(R.string.dev_key_function_answer_only)
            13 -> context.getString(R.string.dev_key_function_hang_up)
            else -> context.getString(R.string.dev_key_function_null)
        }
    }

    class DevVh(val binding: DevKeyItemAirFitBinding) :
        RecyclerView.ViewHolder(binding.root)
}
