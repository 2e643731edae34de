/*
 * Shows a device's key-function entries in a divided vertical list and opens
 * KeyFunctionActivityMc01 for the tapped entry. A tap overwrites type and stores action and key,
 * and goFunction sends them as extras along with connectDev and the current function id. When that
 * screen returns success, the callback leaves keyList unchanged and asks Protocol.readKeySetting
 * to read the key settings of connectDev again, using the type the screen returned. Any refreshed
 * list must be pushed in through updateKeyList.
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
import com.quavidex.desheng.dev.activity.KeyFunctionActivityMc01
import com.quavidex.desheng.dev.adapter.KeyAdapterMC01
import com.quavidex.desheng.dev.bean.DevState
import com.quavidex.desheng.main.fragment.BaseFragment
import com.quavidex.desheng.main.utils.Protocol

/**
 * type starts as the constructor value, which is -1 after recreation, and each tap replaces it
 * before launch.
 */
class KeyFragmentMC01(var type: Int, var keyList: List<DevState.KeyFunctionAirFit>) :
    BaseFragment<DevKeyFragmentBinding>() {

    private var action: Int? = null

    private val keyAdapter: KeyAdapterMC01 = KeyAdapterMC01()

    private var key: Int? = null
    /**
     * Passed as the "btDevice" extra and used for the re-read after a successful result, which is
     * skipped when this is null.
     */
    var connectDev: BluetoothDevice? = null

    // 系统重建时无按键数据，关闭页面
    constructor() : this(-1, ArrayList()) {
        activity?.finish()
        // Runs after property initializers, so the false assigned to recreated below does not undo
        // this.
        recreated = true
    }
    private var recreated = false

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): DevKeyFragmentBinding {
        return DevKeyFragmentBinding.inflate(inflater, container, false)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        // Finishing here, once attached, closes the host when the system rebuilt the fragment
        // without key data.
        if (recreated) {
            activity?.finish()
        }
        binding.rcv.layoutManager = LinearLayoutManager(context)
        binding.rcv.adapter = keyAdapter
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.dev_scan_divider, null))
        binding.rcv.addItemDecoration(itemDecoration)
        // The adapter supplies type, action (the click type), key and the current function id, in
        // that order.
        keyAdapter.onItemClickListener = { type, action, key, fid -> // 跳转到各功能界面
            this@KeyFragmentMC01.type = type
            this@KeyFragmentMC01.action = action
            this@KeyFragmentMC01.key = key
            goFunction(type, key, action, fid)
        }
        keyAdapter.setDevs(keyList)
    }

    fun updateKeyList(keyList: List<DevState.KeyFunctionAirFit>) {
        this.keyList = keyList
        keyAdapter.setDevs(keyList)
    }

    /**
     * 选择跳转到各功能界面
     *
     */
    private fun goFunction(type: Int, key: Int, action: Int, fid: Int?) {
        val intent = Intent(context, KeyFunctionActivityMc01::class.java)
        intent.putExtra("btDevice", connectDev)
        intent.putExtra("title", getActionName(key, action))
        intent.putExtra("type", type)
        intent.putExtra("key", key)
        intent.putExtra("action", action)
        intent.putExtra("sel", fid)
        functionLaunch.launch(intent)
    }

    /**
     * The title depends on action only: 1 to 4 pick dev_key_play_02 to dev_key_play_05, so action
     * 3 gives dev_key_play_04. Key is ignored, and any other action gives dev_detail_button.
     */
    private fun getActionName(key: Int, action: Int): String {
        val actionName = when (action) {
            1 -> {
                getString(R.string.dev_key_play_02)
            }
            2 -> {
                getString(R.string.dev_key_play_03)
            }
            3 -> {
                getString(R.string.dev_key_play_04)
            }
            4 -> {
                getString(R.string.dev_key_play_05)
            }
            else -> getString(com.quavidex.desheng.R.string.dev_detail_button)
        }
        return actionName
    }

    /**
     * Registered during construction, because the Activity Result API requires this before the
     * fragment is created.
     */
    private val functionLaunch: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.data?.getBooleanExtra("result", false) == true) {
                    val sel = result.data?.getIntExtra("sel", -1)
                    // The type comes from the returned Intent rather than from the tapped entry,
                    // and it defaults to 0 when the screen did not set it.
                    val type = result.data?.getIntExtra("type", 0)
                    val device = connectDev
                    // type is null only when no data Intent came back, which the check above
                    // already excludes, so in practice a missing connectDev is what stops the
                    // re-read.
                    if (device != null && type != null) {
                        Protocol.readKeySetting(device, type)
                    }
                }
            }
        }


}
