/*
 * Shows device models a user can pick from when adding a device by hand. setDevs copies the
 * caller's list into the adapter and redraws every row. Each row shows the model name and an icon:
 * a fixed Protocol-to-icon chain is tried first, then Product.findProductById. A tap on a row
 * hands the matching DeviceEntity to onItemClickListener.
 */
package com.quavidex.desheng.devadd.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevModelItemBinding
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.main.utils.Protocol

class DevAddManualAdapter : RecyclerView.Adapter<DevAddManualAdapter.DevVh>() {
    /**
     * The adapter owns this list and only setDevs fills it, so later changes to the caller's list
     * do not show until setDevs is called again.
     */
    private val models = ArrayList<DeviceEntity>()

    /**
     * The default is a no-op lambda, so taps made before a listener is assigned are ignored.
     */
    var onItemClickListener: (DeviceEntity) -> Unit = {}

    /**
     * Replaces the whole contents with no diffing. notifyDataSetChanged rebinds every visible row,
     * and an empty list clears the view.
     */
    fun setDevs(devs: List<DeviceEntity>) {
        models.clear()
        models.addAll(devs)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevVh {
        val binding = DevModelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DevVh(binding)
    }

    override fun onBindViewHolder(holder: DevVh, position: Int) {
        holder.binding.tvName.text = models[position].modelStr

        // Branches are checked in order. MODE_DM02_2, MODE_DM02_3 and MODE_DM02_BASICS all map to
        // the same icon. A model matching no branch and unknown to Product gets no
        // setImageResource call here.
        if (models[position].modelInt == Protocol.MODE_DM02_1) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_dm02_icon)
        } else if (models[position].modelInt == Protocol.MODE_DM02_2) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_dm0202_icon)
        } else if (models[position].modelInt == Protocol.MODE_DM25) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_dm25_icon)
        } else if (models[position].modelInt == Protocol.MODE_AIR_FIT) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_air_fit_icon)
        } else if (models[position].modelInt == Protocol.MODE_DM01_2) {
            holder.binding.imgProduct.setImageResource(R.mipmap.ic_dm01_pro)
        } else if (models[position].modelInt == Protocol.MODE_DM01_3) {
            holder.binding.imgProduct.setImageResource(R.mipmap.ic_dm01_max)
        } else if (models[position].modelInt == Protocol.MODE_DM02_3) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_dm0202_icon)
        } else if (models[position].modelInt == Protocol.MODE_DM02_BASICS) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_dm0202_icon)
        } else if (models[position].modelInt == Protocol.MODE_MC01_1) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_mc01_icon)
        } else if (models[position].modelInt == Protocol.MODE_MC20) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_mc20_icon)
        } else {
            val productType = Product.findProductById(models[position].modelInt)
            if (null != productType) {
                holder.binding.imgProduct.setImageResource(productType.imgId)
            }
        }

        // The position is read when the click happens, not when the row is bound, so the click
        // still maps to the right entity after items shift. NO_POSITION (-1) is skipped, which
        // happens while a row is being removed.
        holder.binding.root.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                onItemClickListener(models[pos])
            }
        }
    }


    override fun getItemCount() = models.size

    /**
     * The holder only keeps the generated binding so onBindViewHolder can reach tvName and
     * imgProduct directly.
     */
    class DevVh(val binding: DevModelItemBinding) : RecyclerView.ViewHolder(binding.root) {
    }

}
