/*
 * Lists key functions in a RecyclerView and opens KeyFunctionActivityAirFit for the tapped entry.
 * The caller supplies type and keyList through the constructor and sets connectDev. A tap stores
 * type, action and key, then goFunction sends them to the activity along with the device, sel and
 * a title chosen by action. When that activity returns OK with result true, the fragment asks
 * Protocol to read the key settings for the returned type from connectDev, rather than editing
 * keyList itself.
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
import com.quavidex.desheng.dev.activity.KeyFunctionActivityAirFit
import com.quavidex.desheng.dev.adapter.KeyAdapterAirFit
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.fragment.BaseFragment
import com.quavidex.desheng.main.utils.Protocol

class KeyFragmentAirFit(
    var type: Int,
    var keyList: MutableList<DevState.KeyFunctionAirFit>
) : BaseFragment<DevKeyFragmentBinding>() {
    /**
     * The framework restores a fragment through this constructor, and it cannot rebuild type or
     * the list here. The instance is flagged instead, and initAllMembersData finishes the
     * activity, because activity is still null while the constructor runs.
     */
    constructor() : this(-1, mutableListOf()){
        activity?.finish()
        recreated = true
    }
    private var recreated = false
    var connectDev: BluetoothDevice? = null
    private val keyAdapter = KeyAdapterAirFit()
    private var key: Int? = null
    private var action: Int? = null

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

        // The click parameters arrive in the order type, action (the click type), key, sel.
        keyAdapter.onItemClickListener = { t, action, key, sel ->
            type = t
            this.action = action
            this.key = key
            goFunction(t, key, action, sel)
        }

        keyAdapter.setDevs(keyList)
    }

    /**
     * Swaps in a new list and hands it to the adapter so the rows redraw from it.
     */
    fun updateKeyList(keyList: MutableList<DevState.KeyFunctionAirFit>) {
        this.keyList = keyList
        keyAdapter.setDevs(keyList)
    }

    private fun goFunction(type: Int, key: Int, action: Int, sel: Int?) {
        val functionIntent = Intent(context, KeyFunctionActivityAirFit::class.java)
        functionIntent.putExtra("btDevice", connectDev)
        functionIntent.putExtra("title", getActionName(key, action))
        functionIntent.putExtra("type", type)
        functionIntent.putExtra("key", key)
        functionIntent.putExtra("action", action)
        functionIntent.putExtra("sel", sel)
        functionLaunch.launch(functionIntent)
    }

    /**
     * Actions 1 to 4 each get their own label; any other value, such as 0 or a negative number,
     * falls back to the general button label.
     */
    private fun getActionName(key: Int, action: Int) = when (action) {
        1 -> {
            getString(R.string.dev_key_play_2)
        }
        2 -> {
            getString(R.string.dev_key_play_3)
        }
        3 -> {
            getString(R.string.dev_key_play_4)
        }
        4 -> {
            getString(R.string.dev_key_play_5)
        }
        else -> getString(R.string.dev_detail_button)
    }

    /**
     * Registered as a property initializer so that it exists before the fragment is created, as
     * the activity result API requires. A missing result extra counts as false, and a missing type
     * extra reads as 0.
     */
    private val functionLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == android.app.Activity.RESULT_OK) {
                if (it.data?.getBooleanExtra("result", false) == true) {
                    val sel = it.data?.getIntExtra("sel", -1)
                    val type = it.data?.getIntExtra("type", 0)
                    // Nothing is read from the device if connectDev was never set.
                    connectDev?.let { connectDev ->
                        type?.let { t ->
                            Protocol.readKeySetting(connectDev, t)
                        }
                    }
                }
            }
        }
}
