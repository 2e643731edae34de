/*
 * Lists per-key function settings in a RecyclerView and lets the user change one entry through
 * KeyFunctionActivityDm02. A tap records the row index and key number, then goFunction sends the
 * device, the current function for that key and a composed title. When the activity returns OK
 * with result true and a non-negative sel, the result handler writes sel into the matching field
 * of keyList[index] and redraws the list. The index and key fields are the only link between the
 * tap and the later result.
 */
package com.quavidex.desheng.dev.fragment

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevKeyFragmentBinding
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.dev.activity.KeyFunctionActivityDm02
import com.quavidex.desheng.dev.adapter.KeyAdapterDm02
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.fragment.BaseFragment

class KeyFragmentDm02(
    val type: Int,
    var keyList: MutableList<DevState.KeyFunctionDm02>
) : BaseFragment<DevKeyFragmentBinding>() {
    /**
     * The framework uses this constructor when it restores the fragment; type and the list are
     * lost, so the instance is flagged and initAllMembersData finishes the activity.
     */
    constructor() : this(-1, ArrayList()) {
        activity?.finish()
        recreated = true
    }
    private var recreated = false

    var connectDev: BluetoothDevice? = null
    /**
     * Must be set before the view is initialized, because its modelInt goes to the adapter there;
     * it is also sent as the device extra.
     */
    var deviceEntity: DeviceEntity? = null
    private val keyAdapter = KeyAdapterDm02()
    private var key: Int? = null
    /**
     * Both stay null until a row is tapped, which keeps the result handler from writing anything.
     */
    private var index: Int? = null

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): DevKeyFragmentBinding =
        DevKeyFragmentBinding.inflate(inflater, container, false)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        if (recreated) {
            activity?.finish()
        }
        binding.rcv.layoutManager = LinearLayoutManager(context)
        binding.rcv.adapter = keyAdapter
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.dev_scan_divider, null))
        binding.rcv.addItemDecoration(divider)

        // keyAdapter.keyNameList is read with the same index as keyList, so the two must line up;
        // an index past the end of either list throws.
        keyAdapter.onItemClickListener = { index, key ->
            this.index = index
            this.key = key
            val keyName = getString(keyAdapter.keyNameList[index])
            goFunction(keyList[index], key, keyName)
        }

        keyAdapter.setDevs(keyList)
        // A null deviceEntity passes null to the adapter as the device type.
        keyAdapter.setDevType(deviceEntity?.modelInt)
    }

    fun updateKeyList(keyList: MutableList<DevState.KeyFunctionDm02>) {
        this.keyList = keyList
        keyAdapter.setDevs(keyList)
    }

    private fun goFunction(dev: DevState.KeyFunctionDm02, key: Int, titleLeft: String) {
        val functionIntent = Intent(context, KeyFunctionActivityDm02::class.java)
        functionIntent.putExtra("btDevice", connectDev)
        functionIntent.putExtra("device", deviceEntity)
        // The title is the key name plus a dash plus the key's label, for example the name
        // followed by "-" and the volume-up string for key 0. A key outside 0..3 leaves just the
        // name and dash, and no sel extra is sent.
        var title = "$titleLeft-"
        when (key) {
            0 -> {
                title += getString(R.string.dev_key_dm02_1)
                functionIntent.putExtra("sel", dev.functionVolUp)
            }
            1 -> {
                title += getString(R.string.dev_key_dm02_2)
                functionIntent.putExtra("sel", dev.functionVolDown)
            }
            2 -> {
                title += getString(R.string.dev_key_dm02_3)
                functionIntent.putExtra("sel", dev.functionAnc)
            }
            3 -> {
                title += getString(R.string.dev_key_dm02_4)
                functionIntent.putExtra("sel", dev.functionMulti)
            }
        }
        functionIntent.putExtra("title", title)
        functionIntent.putExtra("type", type)
        functionIntent.putExtra("key", key)
        functionIntent.putExtra("clickType", dev.index)
        functionLaunch.launch(functionIntent)
    }

    /**
     * A sel of -1, which is the default when the extra is missing, or any other negative value
     * changes nothing. The branches on key match those in goFunction, so the field written back is
     * the one that was sent.
     */
    private val functionLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == android.app.Activity.RESULT_OK) {
            if (it.data?.getBooleanExtra("result", false) == true) {
                val sel = it.data?.getIntExtra("sel", -1)
                if (sel != null) {
                    if (sel >= 0 && index != null && key != null) {
                        when (key) {
                            0 -> {
                                keyList[index!!].functionVolUp = sel
                            }
                            1 -> {
                                keyList[index!!].functionVolDown = sel
                            }
                            2 -> {
                                keyList[index!!].functionAnc = sel
                            }
                            3 -> {
                                keyList[index!!].functionMulti = sel
                            }
                        }
                        // Redraws every row, not only keyList[index].
                        keyAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

}
