/*
 * Shows a device's key-function entries in a divided vertical list and lets the user pick a new
 * function for one key press. A tap stores action and key in fields and starts
 * KeyFunctionActivityDm25 through functionLaunch. When that screen reports success with a
 * selection of 0 or more, the callback uses the stored fields to write the selection into the
 * matching entry of keyList and then redraws the list. The host must set connectDev before a tap,
 * and updateKeyList changes which list the results are written into.
 */
package com.quavidex.desheng.dev.fragment

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevKeyFragmentBinding
import com.quavidex.desheng.dev.activity.KeyFunctionActivityDm25
import com.quavidex.desheng.dev.adapter.KeyAdapterDm25
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.fragment.BaseFragment

class KeyFragmentDm25(var keyList: List<DevState.KeyFunctionDm25>) :
    BaseFragment<DevKeyFragmentBinding>() {

    private var type: Int? = null

    /**
     * key and action are written on each tap and read by functionLaunch's callback to choose which
     * entry and field receive the returned selection. Both stay null until the first tap, and
     * until then the callback changes nothing.
     */
    private var key: Int? = null
    private var action: Int? = null

    private val keyAdapter: KeyAdapterDm25 = KeyAdapterDm25()

    /**
     * Passed as the "btDevice" extra on each launch, and null if the host has not set it yet.
     */
    var connectDev: BluetoothDevice? = null

    // 系统重建时无按键数据，关闭页面
    constructor() : this(ArrayList()) {
        activity?.finish()
        // The secondary constructor body runs after all property initializers, so the false
        // assigned to recreated below is applied first and this true stays.
        recreated = true
    }
    /**
     * Checked in initAllMembersData, where the fragment is attached and the host activity can be
     * finished.
     */
    private var recreated = false

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): DevKeyFragmentBinding {
        return DevKeyFragmentBinding.inflate(inflater, container, false)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        if (recreated) {
            activity?.finish()
        }
        binding.rcv.layoutManager = LinearLayoutManager(context)
        binding.rcv.adapter = keyAdapter
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // Replaces the default divider drawable, and the null argument loads it without a theme.
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.dev_scan_divider, null))
        binding.rcv.addItemDecoration(itemDecoration)
        // The adapter passes type, action, key and function in that order, while goFunction takes
        // key before action. The fields are stored first so the result callback sees the tap that
        // started the screen.
        keyAdapter.onItemClickListener = { type, action, key, function -> // 跳转到各功能界面
            this@KeyFragmentDm25.type = type
            this@KeyFragmentDm25.action = action
            this@KeyFragmentDm25.key = key
            goFunction(type, key, action, function)
        }
        keyAdapter.setDevs(keyList)
    }

    /**
     * Replaces the shown list, so later results are written into this new list's entries at index
     * 0 and 1.
     */
    fun updateKeyList(keyList: List<DevState.KeyFunctionDm25>) {
        this.keyList = keyList
        keyAdapter.setDevs(keyList)
    }

    /**
     * 选择跳转到各功能界面
     *
     */
    private fun goFunction(type: Int, key: Int, action: Int, function: Int?) {
        // The extras carry what the function screen needs, and "sel" is the entry's current
        // function, which may be null.
        val intent = Intent(context, KeyFunctionActivityDm25::class.java)
        intent.putExtra("btDevice", connectDev)
        intent.putExtra("title", getActionName(key, action))
        intent.putExtra("type", type)
        intent.putExtra("key", key)
        intent.putExtra("action", action)
        intent.putExtra("sel", function)
        functionLaunch.launch(intent)
    }

    /**
     * Action 0, 1 or 4 combined with key 7 or 8 picks one of six titles; for example, key 8 with
     * action 1 gives dev_key_dm25_4. Any other pair falls back to dev_detail_button.
     */
    private fun getActionName(key: Int, action: Int): String {
        return if (action == 0) {
            when (key) {
                7 -> {
                    getString(R.string.dev_key_dm25_1)
                }
                8 -> {
                    getString(R.string.dev_key_dm25_2)
                }
                else -> getString(R.string.dev_detail_button)
            }
        } else if (action == 1) {
            when (key) {
                7 -> {
                    getString(R.string.dev_key_dm25_3)
                }
                8 -> {
                    getString(R.string.dev_key_dm25_4)
                }
                else -> getString(R.string.dev_detail_button)
            }
        } else if (action == 4) {
            when (key) {
                7 -> {
                    getString(R.string.dev_key_dm25_5)
                }
                8 -> {
                    getString(R.string.dev_key_dm25_6)
                }
                else -> getString(R.string.dev_detail_button)
            }
        } else getString(com.quavidex.desheng.R.string.dev_detail_button)
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val functionLaunch: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.data?.getBooleanExtra("result", false) == true) {
                    // getIntExtra falls back to -1 when "sel" is absent, and the expression is
                    // null when no data Intent came back; the check below skips the update in both
                    // cases.
                    val sel = result.data?.getIntExtra("sel", -1)
                    if (sel != null && sel >= 0) {
                        if (action != null && key != null) {
                            // Key 7 maps to keyList[0] and key 8 to keyList[1], so the list needs
                            // at least one or two entries. The action then picks the field: 0 the
                            // plain one, 1 the Two one and 4 the Long one; for example, key 8 with
                            // action 4 sets keyList[1].functionDownLong.
                            if (key == 7) {
                                when (action) {
                                    0 -> {
                                        keyList[0].functionUp = sel
                                    }
                                    1 -> {
                                        keyList[0].functionUpTwo = sel
                                    }
                                    4 -> {
                                        keyList[0].functionUpLong = sel
                                    }
                                }
                            } else if (key == 8) {
                                when (action) {
                                    0 -> {
                                        keyList[1].functionDown = sel
                                    }
                                    1 -> {
                                        keyList[1].functionDownTwo = sel
                                    }
                                    4 -> {
                                        keyList[1].functionDownLong = sel
                                    }
                                }
                            }
                            // Runs for any key and action once both are set, even when neither
                            // matched and nothing changed, and it redraws every row from the
                            // mutated entries.
                            keyAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
}
