/*
 * Shows a list of function labels, each paired by position with an integer code from a second
 * list. Tapping a row stores that row's code in selFunction, redraws every row so that rows whose
 * code matches it show as selected, and then passes the code to onItemClickListener.
 */
package com.quavidex.desheng.dev.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.databinding.DevFunctionItemBinding

class FunctionAdapter : RecyclerView.Adapter<FunctionAdapter.DevVh>() {
    private var functions = ArrayList<String>()
    private var functionsInt = ArrayList<Int>()
    /**
     * Holds a code from functionsInt, not a row position; -1 means nothing is chosen unless some
     * code is itself -1.
     */
    var selFunction = -1
    var onItemClickListener: (type: Int) -> Unit = {}

    /**
     * Item count follows functions, while binding reads functionsInt at the same position, so
     * functionsInt needs at least as many entries as functions.
     */
    fun setFunctions(functions: List<String>, functionsInt: List<Int>) {
        this.functions.clear()
        this.functions.addAll(functions)
        this.functionsInt.clear()
        this.functionsInt.addAll(functionsInt)
        this.notifyDataSetChanged()
    }

    fun getSelect(): Int {
        return selFunction
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = DevVh(
        DevFunctionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: DevVh, position: Int) {
        holder.binding.apply {
            tvFunction.text = functions[position]
            imgSelect.isSelected = selFunction == functionsInt[position]
            rlItem.setOnClickListener {
                // The position is read at click time because the bound position can go stale;
                // NO_POSITION means the row is no longer in the adapter.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    selFunction = functionsInt[pos]
                    notifyDataSetChanged()
                    onItemClickListener(selFunction)
                }
            }
        }
    }

    override fun getItemCount(): Int = functions.size

    fun getItemContent(position: Int): String {
        return functions[position]
    }

    class DevVh(val binding: DevFunctionItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
