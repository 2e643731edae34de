/*
 * Lets the user pick a function for one device key and writes the choice to the device. The caller
 * supplies the title, type, key, action and current selection as intent extras, which initView
 * reads before any item can be tapped. A tap stores the chosen value and passes it straight to the
 * view model. The view model's result LiveData then either returns the choice to the caller and
 * finishes, or shows a failure toast and leaves the list open.
 */
package com.quavidex.desheng.dev.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevFuntionActivityBinding
import com.quavidex.desheng.dev.adapter.FunctionAdapter
import com.quavidex.desheng.dev.vm.KeyFunctionMc01Vm
import com.quavidex.desheng.main.dialog.ToastDialog
import java.io.Serializable

class KeyFunctionActivityMc01 : BaseDeviceActivity<DevFuntionActivityBinding>() {
    private val keyFunctionVm: KeyFunctionMc01Vm by viewModels()
    private val functionAdapter = FunctionAdapter()
    /**
     * Each of type, key and action stays -1 when its extra is missing, and each is passed
     * unchanged to setKey.
     */
    private var type: Int = -1
    private var key: Int = -1
    private var action: Int = -1
    private var functionSelect: Int? = -1

    /**
     * Both system back and the title back icon only finish, so no result is set and the caller
     * gets RESULT_CANCELED.
     */
    private val onBackPress = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    override fun getTAG(): String = "KeyFunctionActivityMc01"

    override fun getBindingView(): DevFuntionActivityBinding =
        DevFuntionActivityBinding.inflate(layoutInflater)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
    }

    private fun initView() {
        val title = intent.getStringExtra("title")
        type = intent.getIntExtra("type", -1)
        key = intent.getIntExtra("key", -1)
        action = intent.getIntExtra("action", -1)
        val sel = intent.getIntExtra("sel", -1)
        binding.title.tvTile.text = title
        onBackPressedDispatcher.addCallback(this, onBackPress)
        binding.title.imgBack.setOnClickListener { onBackPress.handleOnBackPressed() }

        val manager = LinearLayoutManager(this)
        binding.rcv.layoutManager = manager
        binding.rcv.adapter = functionAdapter
        // There is no confirm step: a single tap sends the write.
        functionAdapter.onItemClickListener = {
            functionSelect = it
            sure()
        }
        functionAdapter.selFunction = sel

        if (type == 0) {
            val functionArr = arrayListOf(
                getString(R.string.dev_key_function_0),
                getString(R.string.dev_key_function_1),
                getString(R.string.dev_key_function_2),
                getString(R.string.dev_key_function_3),
                getString(R.string.dev_key_function_4),
                getString(R.string.low_latency_mode),
                getString(R.string.dev_key_function_voice_assistant),
                getString(R.string.dev_key_function_null)
            )
            // Labels and values are parallel lists, and a value is not a list position. For
            // example, the sixth label, low_latency_mode, sends 10, and the seventh,
            // voice_assistant, sends 5.
            val valueArr = arrayListOf(0, 1, 2, 3, 4, 10, 5, 15)
            functionAdapter.setFunctions(functionArr, valueArr)

        } else {
            val functionArr = arrayListOf(
                getString(R.string.dev_key_function_answer_only),
                getString(R.string.dev_key_function_hang_up),
                getString(R.string.dev_key_function_answer),
                getString(R.string.dev_key_function_phone_reject),
                getString(R.string.dev_key_function_null)
            )
            // The null option sends 15 here as well, the same value it has in the type 0 list.
            val valueArr = arrayListOf(12, 13, 7, 8, 15)
            functionAdapter.setFunctions(functionArr, valueArr)
        }
    }

    private fun initVm() {
        keyFunctionVm.setDevice(connectDev)
        initVm(keyFunctionVm)
        // On false the activity stays open, so the user can pick another item and retry.
        keyFunctionVm.keySetResultLd.observe(this) {
            if (it) onSetSuc()
            else {
                ToastDialog().apply {
                    setMessage(this@KeyFunctionActivityMc01.getString(R.string.dev_key_function_fail))
                }.showDialog(supportFragmentManager)
            }
        }
    }

    private fun sure() {
        // This null guard is what makes the !! on the next line hold.
        functionSelect ?: return
        keyFunctionVm.setKey(type, key, action, functionSelect!!)
    }

    private fun onSetSuc() {
        val intent = Intent().apply {
            putExtra("result", true)
            putExtra("type", type)
            // Casting to Serializable? picks a putExtra overload that accepts the nullable Int.
            // The value goes back under "sel", the same key initView reads.
            putExtra("sel", functionSelect as Serializable?)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
