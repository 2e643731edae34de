/*
 * Lists BLE scan results so the user can pick one to connect to. setDevs swaps in a new result
 * list only when the set of MACs has changed. setConnectingDev marks one MAC, and during binding
 * that row's button reads "connecting" while every other row reads "connect". Only the connect
 * label is clickable, and it reports the BleScanResult at the current adapter position.
 */
package com.quavidex.desheng.devadd.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevAddDevItemBinding
import com.quavidex.desheng.devadd.bean.BleScanResult
import com.quavidex.desheng.main.utils.Protocol

class DevScanAdapter : RecyclerView.Adapter<DevScanAdapter.DevVh>() {

    private val devs = ArrayList<BleScanResult>()

    /**
     * A null value means no row shows "connecting". Assigning this property directly does not
     * redraw the rows; setConnectingDev sets it and also refreshes.
     */
    var connectMac: String? = null

    var onItemClickListener: (BleScanResult) -> Unit = {}


    /**
     * Skips the refresh only if both lists have the same size and every old MAC appears in the new
     * list. For example, old [A,B] and new [B,A] are skipped, so the new order and the new objects
     * are not applied. Old [A,B] and new [A,A] trigger a refresh because B is missing. Old [A,A]
     * and new [A,B] are skipped. The check costs size×size MAC comparisons.
     */
    fun setDevs(devs: List<BleScanResult>) {
        // Skip the refresh when the new list holds the same devices (by MAC)
        if (this.devs.size == devs.size && this.devs.all { f -> devs.any { it.btMac == f.btMac } }) {
            return
        }

        this.devs.clear()
        this.devs.addAll(devs)
        notifyDataSetChanged()
    }

    /**
     * Passing null clears the mark. Every row is rebound because the previously marked row also
     * has to change its label.
     */
    fun setConnectingDev(mac: String?) {
        connectMac = mac
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevVh {
        val binding =
            DevAddDevItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DevVh(binding)
    }

    override fun onBindViewHolder(holder: DevVh, position: Int) {

        // The row is matched by its MAC string. The null check keeps a row with a null btMac from
        // matching while nothing is being connected.
        if (null != connectMac && connectMac == devs[position].btMac) {
            holder.binding.tvConnect.text =
                holder.binding.tvConnect.context.getString(R.string.dev_add_connecting)
        } else {
            holder.binding.tvConnect.text =
                holder.binding.tvConnect.context.getString(R.string.dev_add_connect)
        }

        holder.binding.tvName.text = devs[position].bleDev.name

        // Same kind of model-to-icon chain as the manual list, but MODE_DM02_1 uses the dm02 image
        // here and MODE_MC02_1 has its own branch. Models matching no branch fall back to the
        // Product lookup.
        if (devs[position].model == Protocol.MODE_DM02_1) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dm02)
        } else if (devs[position].model == Protocol.MODE_DM02_2) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_dm0202_icon)
        } else if (devs[position].model == Protocol.MODE_DM25) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_dm25_icon)
        } else if (devs[position].model == Protocol.MODE_AIR_FIT) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_air_fit_icon)
        } else if (devs[position].model == Protocol.MODE_DM01_2) {
            holder.binding.imgProduct.setImageResource(R.mipmap.ic_dm01_pro)
        } else if (devs[position].model == Protocol.MODE_DM01_3) {
            holder.binding.imgProduct.setImageResource(R.mipmap.ic_dm01_max)
        } else if (devs[position].model == Protocol.MODE_DM02_3) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_dm0202_icon)
        } else if (devs[position].model == Protocol.MODE_DM02_BASICS) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_dm0202_icon)
        } else if (devs[position].model == Protocol.MODE_MC01_1) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_mc01_icon)
        } else if (devs[position].model == Protocol.MODE_MC02_1) {
            holder.binding.imgProduct.setImageResource(R.mipmap.dev_mc02_icon)
        } else {
            val productType = Product.findProductById(devs[position].model)
            if (null != productType) {
                holder.binding.imgProduct.setImageResource(productType.imgId)
            }
        }

        // The listener sits on tvConnect rather than on the whole row. The position is read when
        // the tap happens, and NO_POSITION is skipped.
        holder.binding.tvConnect.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                onItemClickListener(devs[pos])
            }
        }
    }


    override fun getItemCount() = devs.size

    class DevVh(val binding: DevAddDevItemBinding) : RecyclerView.ViewHolder(binding.root) {
    }

}
