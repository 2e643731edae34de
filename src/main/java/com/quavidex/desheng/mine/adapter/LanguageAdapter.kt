/*
 * Single-choice list of languages, each with a description. The select field holds the chosen
 * index, and a tap on a row sets it and redraws every row so that only that row's ivChoose is
 * selected.
 */
package com.quavidex.desheng.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.databinding.ItemLanguage1Binding

/**
 * The languages and descriptions arrays are read by the same index, so descriptions must be at
 * least as long as languages.
 */
class LanguageAdapter(
    private val languages: Array<String>,
    private val descriptions: Array<String>,
    var select: Int
) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemLanguage1Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvLanguage.setText(languages[position])
        holder.binding.tvDescription.setText(descriptions[position])
        holder.binding.ivChoose.isSelected = select == position
        holder.binding.root.setOnClickListener {
            // The full redraw clears the previously selected row; callers read the choice back
            // from select.
            select = position
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    class ViewHolder(var binding: ItemLanguage1Binding) : RecyclerView.ViewHolder(binding.root)
}
