/*
 * Lets the user pick one entry from either the NoiseStyle list or the DefaultSwitchCommand list.
 * The launch intent carries the item type, which picks the list, and the position to show as
 * already selected. initView reads both extras and wires the adapter, and initData then fills the
 * adapter by branching on the itemType that initView stored. A tap posts a MsgEvent with the
 * matching enum on the default EventBus and closes the screen. Nothing is returned as an activity
 * result.
 */
package com.quavidex.desheng.rm

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavidex.desheng.constant.DefaultSwitchCommand
import com.quavidex.desheng.constant.NoiseStyle
import com.quavidex.desheng.databinding.ActivityNoiseStyleSelectBinding
import com.quavidex.desheng.main.eventbus.MsgEvent
import org.greenrobot.eventbus.EventBus

class ItemSelectActivity : BaseDeviceActivity<ActivityNoiseStyleSelectBinding>() {

    private var mAdapter: ItemSelectorAdapter? = null
    /**
     * Zero, the default when the extra is missing, matches neither type, so initData fills nothing
     * and the list stays empty.
     */
    private var itemType = 0
    /**
     * -1 matches no index, so no row is marked as selected.
     */
    private var selectPos = -1

    companion object {
        const val INTENT_ITEM_LIST = "intent_item_list"
        const val INTENT_SELECT_ITEM_POS = "intent_select_item_pos"
        const val ITEM_TYPE_NOISE_STYLE = 100
        const val ITEM_TYPE_ANTI_WIND_NOISE = 101

        fun start(activity: Activity, itemType: Int, pos: Int?) {
            val intent = Intent(activity, ItemSelectActivity::class.java)
            intent.putExtra(INTENT_ITEM_LIST, itemType)
            intent.putExtra(INTENT_SELECT_ITEM_POS, pos)
            activity.startActivity(intent)
        }
    }

    override fun getBindingView(): ActivityNoiseStyleSelectBinding {
        return ActivityNoiseStyleSelectBinding.inflate(layoutInflater)
    }

    override fun initView() {
        intent?.apply {
            itemType = getIntExtra(INTENT_ITEM_LIST, 0)
            selectPos = getIntExtra(INTENT_SELECT_ITEM_POS, -1)
        }
        binding.title.imgBack.setOnClickListener {
            finish()
        }
        binding.recyclerView.apply {
            mAdapter = ItemSelectorAdapter()
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@ItemSelectActivity)
        }
        mAdapter?.setListener {
            // The first component is the command value the adapter stored for the row; it is
            // looked up again so the event carries the enum itself.
            val (id, nameId) = it
            if (itemType == ITEM_TYPE_NOISE_STYLE) {
                EventBus.getDefault().post(
                    MsgEvent(
                        msgType = 5,
                        data = NoiseStyle.findStyleByCommand(id)
                    )
                )
            } else if (itemType == ITEM_TYPE_ANTI_WIND_NOISE) {
                EventBus.getDefault().post(
                    MsgEvent(
                        msgType = 6,
                        data = DefaultSwitchCommand.findSwitchByCommand(id)
                    )
                )
            }
            finish()
        }

    }

    /**
     * This must run after initView, because itemType and selectPos are read there and mAdapter is
     * created there.
     */
    override fun initData() {
        if (itemType == ITEM_TYPE_NOISE_STYLE) {
            mAdapter?.setNoiseStyleData(NoiseStyle.values(), selectPos)
        } else if (itemType == ITEM_TYPE_ANTI_WIND_NOISE) {
            mAdapter?.setSwitchData(DefaultSwitchCommand.values(), selectPos)
        }
    }
}
