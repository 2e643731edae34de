/*
 * Shows a list of key functions for one key action and sends the chosen function code to the
 * connected device. The launching intent supplies the title, type, key, action and current
 * selection, and type decides which of two label/code lists the adapter gets. Tapping an item
 * stores its code and calls the view model's setKey at once. The view model's result LiveData
 * either returns RESULT_OK with the type and selection and finishes, or shows a failure dialog and
 * keeps the screen open.
 */
package com.quavidex.desheng.dev.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevFuntionActivityBinding
import com.quavidex.desheng.dev.adapter.FunctionAdapter
import com.quavidex.desheng.dev.vm.KeyFunctionVm
import com.quavidex.desheng.main.dialog.ToastDialog
import java.io.Serializable

class KeyFunctionActivityAirFit : BaseDeviceActivity<DevFuntionActivityBinding>() {

    override fun getTAG(): String = KeyFunctionActivityAirFit::class.java.simpleName

    private val keyFunctionVm: KeyFunctionVm by viewModels()
    private val functionAdapter = FunctionAdapter()

    /**
     * Each of type, key and action falls back to -1 when its extra is missing and is passed to
     * setKey as it is.
     */
    private var type = -1
    private var key = -1
    private var action = -1
    /**
     * Holds the code delivered by the adapter click, not a list position; it stays -1 until the
     * first tap.
     */
    private var functionSelect: Int? = -1

    override fun getBindingView(): DevFuntionActivityBinding {
        return DevFuntionActivityBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
    }

    private fun initView() {
        val tile = intent.getStringExtra("title")
        type = intent.getIntExtra("type", -1)
        key = intent.getIntExtra("key", -1)
        action = intent.getIntExtra("action", -1)
        val functionSel = intent.getIntExtra("sel", -1)
        binding.title.tvTile.text = tile
        onBackPressedDispatcher.addCallback(this, onBackPress)
        // The back arrow reuses the back callback, so both finish without setResult and the caller
        // sees RESULT_CANCELED.
        binding.title.imgBack.setOnClickListener { onBackPress.handleOnBackPressed() }
        binding.rcv.layoutManager = LinearLayoutManager(this)
        binding.rcv.adapter = functionAdapter
        // There is no confirm step: each tap sends a setKey request.
        functionAdapter.onItemClickListener = {
            functionSelect = it
            sure()
        }
        // The incoming sel code marks the current function in the list.
        functionAdapter.selFunction = functionSel
        // Function codes sent to the device, in the same order as the labels
        if (type == 0) {
            // Codes skip 5, so tapping the sixth label (low latency) sends 6, and the last label
            // sends 15.
            val functionList = arrayListOf(
                getString(R.string.dev_key_function_0),
                getString(R.string.dev_key_function_1),
                getString(R.string.dev_key_function_2),
                getString(R.string.dev_key_function_3),
                getString(R.string.dev_key_function_4),
                getString(R.string.low_latency_mode),
                getString(R.string.dev_key_function_null)
            )
            val functionValueList = arrayListOf(
                0,
                1,
                2,
                3,
                4,
                6,
                15
            )
            functionAdapter.setFunctions(functionList, functionValueList)
        } else {
            // Any type other than 0, including the default -1, gets the call-handling set.
            val functionList = arrayListOf(
                getString(R.string.dev_key_function_answer_only),
                getString(R.string.dev_key_function_hang_up),
                getString(R.string.dev_key_function_answer),
                getString(R.string.dev_key_function_phone_reject),
                getString(R.string.dev_key_function_null)
            )
            val functionValueList = arrayListOf(
                12,
                13,
                7,
                8,
                15
            )
            functionAdapter.setFunctions(functionList, functionValueList)
        }
    }

    private fun initVm() {
        keyFunctionVm.curDevice = connectDev
        super.initVm(keyFunctionVm)
        // On false the activity stays open, so the user can tap another function to retry.
        keyFunctionVm.keySetResultLd.observe(this) {
            if (it) onSetSuc() else {
                ToastDialog().apply {
                    setMessage(this@KeyFunctionActivityAirFit.getString(R.string.dev_key_function_fail))
                }.showDialog(supportFragmentManager)
            }
        }
    }

    private val onBackPress = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    private fun sure() {
        // With no stored selection, nothing is sent.
        if (functionSelect == null) return
        keyFunctionVm.setKey(type, key, action, functionSelect!!)
    }

    private fun onSetSuc() {
        val intent = Intent()
        intent.putExtra("result", true)
        intent.putExtra("type", type)
        // The cast to Serializable? makes putExtra store the nullable Int, since putExtra(String,
        // Int) does not accept Int?.
        intent.putExtra("sel", functionSelect as Serializable?)
        setResult(RESULT_OK, intent)
        finish()
    }
}
