/*
 * Lists stored device entities in a RecyclerView. Each row gets an icon and an optional gold label
 * chosen by model code, plus an online or offline state from DeviceManager's connection check on
 * the entity's btMac. The adapter keeps its own list, which updateData replaces wholesale; getPos
 * finds an entry by MAC and getItem by index. Renaming takes two steps: setItemName changes the
 * stored entity without notifying, then refreshPosition redraws that row. A payload bind path
 * re-applies status and name.
 */
package com.quavidex.desheng.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.constant.SwitchType
import com.quavidex.desheng.databinding.MainDevItemBinding
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.Protocol

class DeviceItemAdapter : RecyclerView.Adapter<DeviceItemAdapter.DevVh>() {
    /**
     * The list is the adapter's own, but the entities are the caller's objects, so setItemName
     * also changes them for the caller.
     */
    private val srcArray = ArrayList<DeviceEntity>()

    /**
     * Defaults to a no-op, so a row can be tapped safely before any listener is set.
     */
    var onItemClickListener: (pos: Int, device: DeviceEntity) -> Unit = { _, _ -> }
    fun updateData(data: List<DeviceEntity>?) {
        srcArray.clear()
        // A null argument acts like an empty list.
        if(data != null)srcArray.addAll(data)
        notifyDataSetChanged()
    }
    /**
     * Linear scan that returns the first index whose btMac equals the argument, or -1 if none
     * does; for example, with MACs [A, B], passing B gives 1.
     */
    fun getPos(btMac: String): Int {
        (0 until srcArray.size).forEach {
            if(srcArray[it].btMac == btMac) {
                return it}
        }
        return -1
    }
    fun getItem(pos: Int): DeviceEntity? {
        // Returns null for any pos at or past the end of the list.
        return if(pos < srcArray.size) {
            srcArray[pos]
        }else null
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevVh {
        val binding = MainDevItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return DevVh(
            binding
        )
    }

    override fun onBindViewHolder(holder: DevVh, position: Int) {
        val entity = srcArray[position]
        // Reset on every bind because holders are recycled; only MC01_1, MC20 and catalogue
        // products with hi-res support make it visible again.
        holder.binding.imageGoldLabel.visibility = View.GONE
        when (entity.modelInt) {
            Protocol.MODE_DE01 -> {
            }
            Protocol.MODE_DM02_1 -> {
                holder.binding.imgIcon.setImageResource(R.mipmap.dev_list_dm02)
            }
            Protocol.MODE_DM02_2 -> holder.binding.imgIcon.setImageResource(R.mipmap.dev_dm0202_icon)
            Protocol.MODE_DM25 -> holder.binding.imgIcon.setImageResource(R.mipmap.dev_dm25_icon)
            Protocol.MODE_AIR_FIT -> holder.binding.imgIcon.setImageResource(R.mipmap.dev_air_fit_icon)
            Protocol.MODE_DM01_2 -> {
                holder.binding.imgIcon.setImageResource(R.mipmap.ic_dm01_pro)
            }
            Protocol.MODE_DM01_3 -> {
                holder.binding.imgIcon.setImageResource(R.mipmap.ic_dm01_max)
            }
            Protocol.MODE_DM02_3 -> {
                holder.binding.imgIcon.setImageResource(R.mipmap.dev_dm0202_icon)
            }
            Protocol.MODE_DM02_BASICS -> {
                holder.binding.imgIcon.setImageResource(R.mipmap.dev_dm0202_icon)
            }
            Protocol.MODE_MC01_1 -> {
                holder.binding.imgIcon.setImageResource(R.mipmap.dev_mc01_icon)
                holder.binding.imageGoldLabel.visibility = View.VISIBLE
            }
            Protocol.MODE_MC02_1 -> {
                holder.binding.imgIcon.setImageResource(R.mipmap.dev_mc02_icon)
            }
            Protocol.MODE_MC20 -> {
                holder.binding.imgIcon.setImageResource(R.mipmap.dev_mc20_icon)
                holder.binding.imageGoldLabel.visibility = View.VISIBLE
                holder.binding.imageGoldLabel.setImageResource(R.mipmap.gold_lable_ldac_hi_res)
            }
            else -> {
                // Models not listed above are looked up in Product; an unknown id sets neither the
                // icon nor the label, so the label stays hidden.
                val product = Product.findProductById(entity.modelInt)
                if (product != null) {
                    holder.binding.imgIcon.setImageResource(product.imgId)
                    holder.binding.imageGoldLabel.visibility =
                        if (product.isSupportHiRes()) View.VISIBLE else View.GONE
                    holder.binding.imageGoldLabel.apply {
                        // Any LDAC value other than NOT_SUPPORT picks the LDAC hi-res badge. The
                        // image is set even when the label is hidden.
                        if(product.isSupportLDAC() != SwitchType.NOT_SUPPORT) this.setImageResource(R.mipmap.gold_lable_ldac_hi_res)
                        else this.setImageResource(R.mipmap.gold_label_icon)
                    }
                }
            }
        }

        val mac = entity.btMac
        // A null or blank MAC is shown as offline without asking DeviceManager.
        if (mac.isNullOrBlank()) {
            holder.binding.tvStatus.text =
                holder.binding.root.context.getText(R.string.main_dev_offline)
            holder.binding.vCircle.isSelected = false
        } else {
            // Connected rows are drawn at full opacity; disconnected ones are dimmed to 0.4.
            if (DeviceManager.isDevConnect(entity.btMac!!)) {
                holder.binding.tvStatus.text =
                    holder.binding.root.context.getText(R.string.main_dev_online)
                holder.binding.vCircle.isSelected = true
                holder.binding.imgIcon.alpha = 1.0F
                holder.binding.tvName.alpha = 1.0F
            } else {
                holder.binding.tvStatus.text =
                    holder.binding.root.context.getText(R.string.main_dev_offline)
                holder.binding.vCircle.isSelected = false
                holder.binding.imgIcon.alpha = 0.4F
                holder.binding.tvName.alpha = 0.4F
            }
        }
        LogUtil.info("aa", "适配器name=" + entity.devName)
        holder.binding.tvName.text = entity.devName
        // At click time the entity is read from srcArray using the position captured when the row
        // was bound.
        holder.binding.root.setOnClickListener {
            onItemClickListener(position, srcArray[position])
        }
    }

    /**
     * 部分刷新
     */
    override fun onBindViewHolder(holder: DevVh, position: Int, payloads: MutableList<Any>) {
        // RecyclerView's default implementation forwards this to the full two-argument bind, so
        // icons and the click listener are bound again too; the lines below then re-apply status
        // and name.
        super.onBindViewHolder(holder, position, payloads)
        val entity = srcArray[position]
        val mac = entity.btMac
        if (mac.isNullOrBlank()) {
            holder.binding.tvStatus.text =
                holder.binding.root.context.getText(R.string.main_dev_offline)
            holder.binding.vCircle.isSelected = false
        } else {
            if (DeviceManager.isDevConnect(entity.btMac!!)) {
                holder.binding.tvStatus.text =
                    holder.binding.root.context.getText(R.string.main_dev_online)
                holder.binding.vCircle.isSelected = true
                holder.binding.imgIcon.alpha = 1.0F
                holder.binding.tvName.alpha = 1.0F
            } else {
                holder.binding.tvStatus.text =
                    holder.binding.root.context.getText(R.string.main_dev_offline)
                holder.binding.vCircle.isSelected = false
                holder.binding.imgIcon.alpha = 0.4F
                holder.binding.tvName.alpha = 0.4F
            }
        }
        holder.binding.tvName.text = entity.devName
    }
    override fun getItemCount(): Int {
        return srcArray.size
    }

    /**
     * Does not notify, so call refreshPosition afterwards for the new name to show. A pos outside
     * the list throws.
     */
    fun setItemName(pos: Int, name: String) {
        srcArray[pos].devName = name
    }

    /**
     * 刷新指定位置
     */
    fun refreshPosition(pos: Int) {
        // No payload is passed, so the full bind runs for that row.
        notifyItemChanged(pos)
    }

    class DevVh( val binding: MainDevItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
