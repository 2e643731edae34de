/*
 * Shows a device's key-function settings as a RecyclerView list, with one row per
 * DevState.KeyFunctionAirFit entry. A caller fills the list through setDevs and assigns
 * onItemClickListener. Binding labels each row by its position, shows or hides sub-rows based on
 * the entry's type, and turns each function code into display text. Tapping a sub-row sends the
 * entry's type, the sub-row number, the key and that sub-row's function code back to the listener,
 * which is left to handle any change and refresh.
 */
package com.quavidex.desheng.dev.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevKeyItemMc01Binding
import com.quavidex.desheng.dev.bean.DevState

class KeyAdapterMC01 : RecyclerView.Adapter<KeyAdapterMC01.DevVh>() {
    /**
     * Backs every row and is changed only by setDevs, so the row count always equals the size of
     * the last list passed in.
     */
    private val keyDataList = arrayListOf<DevState.KeyFunctionAirFit>()

    /**
     * Replaces the whole list instead of merging into it, then redraws every row because no
     * per-item change notice is sent.
     */
    fun setDevs(devs: List<DevState.KeyFunctionAirFit>) {
        keyDataList.clear()
        keyDataList.addAll(devs)
        notifyDataSetChanged()
    }

    /**
     * Receives the entry type, the sub-row number from 1 to 4, the entry's key and the function
     * code shown on that sub-row. It does nothing until a caller assigns it.
     */
    var onItemClickListener: (
        type: Int,
        /*click type*/clickType: Int,
        /*key*/ key: Int, /*function */ function: Int?) -> Unit =
        { _, _, _, _ -> }

    private val typeNameList = arrayOf(
        R.string.volume_control,
        R.string.income_call_control,
    )

    class DevVh(val binding: DevKeyItemMc01Binding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevVh {
        return DevVh(
            DevKeyItemMc01Binding
                .inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: DevVh, position: Int) {
        with(holder) {
            val context = holder.binding.root.context
            // The label comes from typeNameList by the same position, so row 0 gets volume_control
            // and row 1 gets income_call_control. This indexing needs the list to hold no more
            // than two entries.
            val name = context.getString(typeNameList[position])
            binding.tvKey.text = name
            val air = keyDataList[position]
            val type = air.type
            // Type 1 shows only the first and fourth sub-rows, and any other type shows the first
            // three and hides the fourth. The first sub-row is never hidden here.
            if (type == 1) {
                binding.rlKey2.visibility = View.GONE
                binding.rlKey3.visibility = View.GONE
                binding.rlKey4.visibility = View.VISIBLE
            } else {
                binding.rlKey2.visibility = View.VISIBLE
                binding.rlKey3.visibility = View.VISIBLE
                binding.rlKey4.visibility = View.GONE
            }
            // Sub-rows 1 to 4 show functionTwo, functionThree, functionFour and functionLong, in
            // that order.
            binding.tvFunctionKey1.text = getFunctionName(context, type, air.functionTwo)
            binding.tvFunctionKey2.text = getFunctionName(context, type, air.functionThree)
            binding.tvFunctionKey3.text = getFunctionName(context, type, air.functionFour)
            binding.tvFunctionKey4.text = getFunctionName(context, type, air.functionLong)

            // Listeners are set again on every bind, so a recycled holder reports the entry now at
            // its position. Each listener passes the same function field that its sub-row
            // displays.
            binding.rlKey1.setOnClickListener {
                onItemClickListener.invoke(type, 1, air.key, air.functionTwo)
            }
            binding.rlKey2.setOnClickListener {
                onItemClickListener.invoke(type, 2, air.key, air.functionThree)
            }
            binding.rlKey3.setOnClickListener {
                onItemClickListener.invoke(type, 3, air.key, air.functionFour)
            }
            binding.rlKey4.setOnClickListener {
                onItemClickListener.invoke(type, 4, air.key, air.functionLong)
            }
        }
    }

    override fun getItemCount(): Int {
        return keyDataList.size
    }

    private fun getFunctionName(context: Context, type: Int, function: Int?): String {
        // Codes 0 to 13 each pick their own string; for example, 6 gives low_latency_mode. Null or
        // any other code falls through to dev_key_function_null.
        return when (function) {
            0 -> context.getString(R.string.dev_key_function_0)
            1 -> context.getString(R.string.dev_key_function_1)
            2 -> context.getString(R.string.dev_key_function_2)
            3 -> context.getString(R.string.dev_key_function_3)
            4 -> context.getString(R.string.dev_key_function_4)
            5 -> context.getString(R.string.dev_key_function_voice_assistant)
            6 -> context.getString(R.string.low_latency_mode)
            7 -> context.getString(R.string.dev_key_function_answer)
            8 -> context.getString(R.string.dev_key_function_phone_reject)
            9 -> context.getString(R.string.dev_key_function_pass)
            10 -> context.getString(R.string.dev_key_function_lower_delay)
            11 -> context.getString(R.string.dev_key_function_5)
            12 -> context.getString(R.string.dev_key_function_answer_only)
            13 -> context.getString(R.string.dev_key_function_hang_up)

            else -> context.getString(R.string.dev_key_function_null)
        }
    }
}
