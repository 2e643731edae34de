/*
 * Lets the user choose what a device key gesture does and writes that choice to the connected
 * device. initView reads the key coordinates (type, key, clickType) and the current selection from
 * the launching intent. It then fills FunctionAdapter with labels and parallel function IDs,
 * picked by device model. Tapping a row stores the value the adapter reports and sends it, with
 * the key coordinates, through KeyFunctionVmDm02.setKey. The view model's keySetResultLd then
 * either returns the choice to the caller and finishes, or shows a failure dialog and leaves the
 * screen open.
 */
package com.quavidex.desheng.dev.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevFuntionActivityBinding
import com.quavidex.desheng.dev.adapter.FunctionAdapter
import com.quavidex.desheng.dev.vm.KeyFunctionVmDm02
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.main.utils.Protocol
import java.io.Serializable

class KeyFunctionActivityDm02 : BaseDeviceActivity<DevFuntionActivityBinding>() {

    private val keyFunctionVm: KeyFunctionVmDm02 by viewModels()
    private val functionAdapter = FunctionAdapter()

    /**
     * Each of type, key and clickType falls back to -1 when its intent extra is absent. They are
     * forwarded unchanged to setKey, and type is also echoed back in the result intent.
     */
    private var type = -1
    private var key = -1
    private var clickType = -1
    /**
     * Nullable but starts at -1; it is only used for sending after a row click has overwritten it.
     */
    private var functionSelect: Int? = -1

    override fun getTAG(): String = KeyFunctionActivityDm02::class.java.simpleName
    override fun getBindingView() = DevFuntionActivityBinding.inflate(layoutInflater)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
    }

    private fun initView() {
        val title = intent?.getStringExtra("title")
        type = intent?.getIntExtra("type", -1) ?: -1
        key = intent?.getIntExtra("key", -1) ?: -1
        clickType = intent?.getIntExtra("clickType", -1) ?: -1
        val sel = intent?.getIntExtra("sel", -1) ?: -1
        binding.title.tvTile.text = title
        // The title bar's back arrow calls the same callback, so the system back action and the
        // arrow both just finish with no result set.
        onBackPressedDispatcher.addCallback(this, onBackPress)
        binding.title.imgBack.setOnClickListener { onBackPress.handleOnBackPressed() }
        binding.rcv.layoutManager = LinearLayoutManager(this)
        binding.rcv.adapter = functionAdapter
        functionAdapter.onItemClickListener = { position ->
            functionSelect = position
            sure()
        }
        // The caller's current selection is handed to the adapter before the lists are set, so it
        // can be marked when the rows appear.
        functionAdapter.selFunction = sel
        // The available key functions depend on the connected device model
        if(deviceEntity?.modelInt == Protocol.MODE_DM01_3){
            val funStrings = arrayListOf(
                getString(R.string.dev_key_function_0),
                getString(R.string.dev_key_function_1),
                getString(R.string.dev_key_function_2),
                getString(R.string.dev_key_function_3),
                getString(R.string.dev_key_function_4),
                getString(R.string.dev_key_function_5)
            )
            // Labels and IDs are matched by index, so both lists must stay the same length and in
            // the same order.
            val funIDs = arrayListOf(0,1,2,3,4,5)
            functionAdapter.setFunctions(funStrings, funIDs)
        }else if(deviceEntity?.modelInt == Protocol.MODE_DM01_2) {
            val funStrings = arrayListOf(
                getString(R.string.dev_key_function_0),
                getString(R.string.dev_key_function_1),
                getString(R.string.dev_key_function_2),
                getString(R.string.dev_key_function_3),
                getString(R.string.dev_key_function_4),
                getString(R.string.dev_key_function_5),
                getString(R.string.dev_key_function_null)
            )
            // This model adds the "null" entry, which has ID 10; IDs 6 to 9 are skipped.
            val funIDs = arrayListOf(0,1,2,3,4,5,10)
            functionAdapter.setFunctions(funStrings, funIDs)
        }else{
            // This model is matched against Product.DM03.productId rather than a Protocol
            // constant. Any model not matched, including a null deviceEntity, falls to the last
            // branch.
            if(deviceEntity?.modelInt == Product.DM03.productId) {
                val funStrings = arrayListOf(
                    getString(R.string.dev_key_function_0),
                    getString(R.string.dev_key_function_1),
                    getString(R.string.dev_key_function_2),
                    getString(R.string.dev_key_function_3),
                    getString(R.string.dev_key_function_4),
                    getString(R.string.dev_key_function_5),
                    getString(R.string.dev_key_function_anc),
                    getString(R.string.dev_key_function_null)
                )
                // Adds the anc entry with ID 8 before the "null" entry with ID 10.
                val funIDs = arrayListOf(0, 1, 2, 3, 4, 5, 8,10)
                functionAdapter.setFunctions(funStrings, funIDs)
            }else {
                val funStrings = arrayListOf(
                    getString(R.string.dev_key_function_0),
                    getString(R.string.dev_key_function_1),
                    getString(R.string.dev_key_function_2),
                    getString(R.string.dev_key_function_3),
                    getString(R.string.dev_key_function_4),
                    getString(R.string.dev_key_function_5),
                    getString(R.string.dev_key_function_anc),
                    getString(R.string.dev_key_function_lower_delay),
                    getString(R.string.dev_key_function_null)
                )
                // The fullest list: it also has the lower-delay entry with ID 9, giving nine
                // entries.
                val funIDs = arrayListOf(0, 1, 2, 3, 4, 5, 8,9,10)
                functionAdapter.setFunctions(funStrings, funIDs)
            }
        }
    }

    private fun initVm() {
        keyFunctionVm.setDevice(connectDev)
        super.initVm(keyFunctionVm)
        // The observer is tied to this activity's lifecycle. True finishes with a result; false
        // shows a toast dialog and keeps the list open for another try.
        keyFunctionVm.keySetResultLd.observe(this) {
            if (it) {
                onSetSuc()
            } else {
                ToastDialog().apply {
                    setMessage(this@KeyFunctionActivityDm02.getString(R.string.dev_key_function_fail))
                }.showDialog(supportFragmentManager)
            }
        }
    }

    private fun sure() {
        // A write is only sent when a selection exists; each tap sends a new request.
        functionSelect?.let {
            keyFunctionVm.setKey(type, key, clickType, it)
        }
    }

    private fun onSetSuc() {
        Intent().apply {
            putExtra("result", true)
            putExtra("type", type)
            // The cast makes Kotlin pick the Serializable overload of putExtra, because the Int
            // overload cannot take a nullable value. The receiver therefore gets a boxed Integer
            // stored as a Serializable extra.
            putExtra("sel", functionSelect as Serializable?)
        }.let {
            // The result is set before finish() so the caller receives RESULT_OK with these
            // extras.
            setResult(Activity.RESULT_OK, it)
            finish()
        }
    }

    private val onBackPress = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }
}
