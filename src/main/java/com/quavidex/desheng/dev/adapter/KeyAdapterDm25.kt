/*
 * Shows device key rows, each with six function slots: up and down keys under the functionUp/Down,
 * Two and Long fields. Each slot's integer function code is shown as localized text. Data enters
 * through setDevs, which replaces the backing list and rebinds every row. onBindViewHolder reads
 * one KeyFunctionDm25 per position, fills six text views through getFunctionName and logs the same
 * six names. Taps on the six slot views go to onItemClickListener, which does nothing until the
 * host assigns it.
 */
package com.quavidex.desheng.dev.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevKeyItemDm25Binding
import com.quavidex.desheng.dev.bean.DevState.KeyFunctionDm25

class KeyAdapterDm25 : RecyclerView.Adapter<KeyAdapterDm25.DevVh>() {
    /**
     * Holds the adapter's own copy of the rows; setDevs fills it, so later changes to the caller's
     * list are not seen here.
     */
    private var keyDataList = ArrayList<KeyFunctionDm25>()

    /**
     * Clears before adding, so a repeated call replaces rows instead of appending; an empty list
     * leaves zero rows.
     */
    fun setDevs(devs: List<KeyFunctionDm25>) {
        keyDataList.clear()
        keyDataList.addAll(devs)
        notifyDataSetChanged()
    }

    /**
     * Receives the row's type, a press kind, 7 or 8 for the key, and the slot's current function,
     * which may be null.
     */
    var onItemClickListener: (type: Int, key: Int, func: Int, value: Int?) -> Unit =
        { _: Int, _: Int, _: Int, _: Int? -> }

    /**
     * Indexed by adapter position in onBindViewHolder, so row 0 gets the normal label and row 1
     * the call label, whatever the bean's type is.
     */
    private val typeNameList = arrayOf(
        R.string.dev_key_dm25_normal,
        R.string.dev_key_dm25_call
    )

    /**
     * Code 11 maps to the dev_key_function_5 string and 10 to low_latency_mode. A null code or any
     * code not listed, such as 5, 6 or 14, falls through to dev_key_function_null.
     */
    private fun getFunctionName(context: Context, type: Int, function: Int?): String {
        return when (function) {
            0 -> context.getString(R.string.dev_key_function_0)
            1 -> context.getString(R.string.dev_key_function_1)
            2 -> context.getString(R.string.dev_key_function_2)
            3 -> context.getString(R.string.dev_key_function_3)
            4 -> context.getString(R.string.dev_key_function_4)
            11 -> context.getString(R.string.dev_key_function_5)
            7 -> context.getString(R.string.dev_key_function_answer)
            8 -> context.getString(R.string.dev_key_function_phone_reject)
            9 -> context.getString(R.string.dev_key_function_pass)
            10 -> context.getString(R.string.low_latency_mode)
            12 -> context.getString(R.string.dev_key_function_answer_only)
            13 -> context.getString(R.string.dev_key_function_hang_up)
            else -> context.getString(R.string.dev_key_function_null)
        }
    }

    class DevVh(val binding: DevKeyItemDm25Binding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevVh {
        val binding =
            DevKeyItemDm25Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DevVh(binding)
    }

    override fun onBindViewHolder(holder: DevVh, position: Int) {
        val context = holder.binding.root.context
        holder.binding.tvKey.text = context.getString(typeNameList[position])
        val keyDataBean = keyDataList[position]
        val type = keyDataBean.type
        holder.binding.tvFunctionKey1.text = getFunctionName(
            context, type, keyDataBean.functionUp
        )
        holder.binding.tvFunctionKey2.text = getFunctionName(
            context, type, keyDataBean.functionDown
        )
        holder.binding.tvFunctionKey3.text = getFunctionName(
            context, type, keyDataBean.functionUpTwo
        )
        holder.binding.tvFunctionKey4.text = getFunctionName(
            context, type, keyDataBean.functionDownTwo
        )
        holder.binding.tvFunctionKey5.text = getFunctionName(
            context, type, keyDataBean.functionUpLong
        )
        holder.binding.tvFunctionKey6.text = getFunctionName(
            context, type, keyDataBean.functionDownLong
        )
        // Logs the names resolved for the six slots in the order the text views are filled.
        Log.i(
            "onBindViewHolder",
            "functionUp: " + getFunctionName(context, type, keyDataBean.functionUp)
        )
        Log.i(
            "onBindViewHolder",
            "functionDown: " + getFunctionName(context, type, keyDataBean.functionDown)
        )
        Log.i(
            "onBindViewHolder",
            "functionUpTwo: " + getFunctionName(context, type, keyDataBean.functionUpTwo)
        )
        Log.i(
            "onBindViewHolder",
            "functionDownTwo: " + getFunctionName(context, type, keyDataBean.functionDownTwo)
        )
        Log.i(
            "onBindViewHolder",
            "functionUpLong: " + getFunctionName(context, type, keyDataBean.functionUpLong)
        )
        Log.i(
            "onBindViewHolder",
            "functionDownLong: " + getFunctionName(context, type, keyDataBean.functionDownLong)
        )

        // Arguments: key type, press kind (0, 1 or 4), 7 for the up key / 8 for the down key, current function
        holder.binding.rlKey1.setOnClickListener {
            // Each listener captures this bind's keyDataBean; setDevs calls notifyDataSetChanged,
            // so rows are rebound and their listeners then see the new values.
            onItemClickListener.invoke(
                type, 0, 7, keyDataBean.functionUp
            )
        }
        holder.binding.rlKey2.setOnClickListener {
            onItemClickListener.invoke(
                type, 0, 8, keyDataBean.functionDown
            )
        }
        // rlKey3 and rlKey4 send press kind 1 with the Two fields; rlKey5 and rlKey6 send press
        // kind 4 with the Long fields.
        holder.binding.rlKey3.setOnClickListener {
            onItemClickListener.invoke(
                type, 1, 7, keyDataBean.functionUpTwo
            )
        }
        holder.binding.rlKey4.setOnClickListener {
            onItemClickListener.invoke(
                type, 1, 8, keyDataBean.functionDownTwo
            )
        }
        holder.binding.rlKey5.setOnClickListener {
            onItemClickListener.invoke(
                type, 4, 7, keyDataBean.functionUpLong
            )
        }
        holder.binding.rlKey6.setOnClickListener {
            onItemClickListener.invoke(
                type, 4, 8, keyDataBean.functionDownLong
            )
        }
    }

    override fun getItemCount(): Int {
        return keyDataList.size
    }
}
