/*
 * Lets the user pick a function for one device key and writes it through KeyFunctionVm. The
 * launching intent supplies the title, type, key, action and current selection. initAllMembersData
 * runs initView before initVm, so these fields and the adapter lists are filled before the result
 * LiveData is observed. Tapping a row stores the chosen value and calls sure(), which asks the
 * view model to write it. keySetResultLd then either returns the choice with RESULT_OK and
 * finishes, or shows a failure dialog and keeps the screen open.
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
import com.quavidex.desheng.dev.vm.KeyFunctionVm
import com.quavidex.desheng.main.dialog.ToastDialog
import java.io.Serializable

class KeyFunctionActivityDm25 : BaseDeviceActivity<DevFuntionActivityBinding>() {
    override fun getTAG(): String = KeyFunctionActivityDm25::class.java.simpleName

    private val keyFunctionVm: KeyFunctionVm by viewModels()

    private val functionAdapter = FunctionAdapter()

    /**
     * type, key and action fall back to -1 when the intent lacks the extra, and are passed to
     * setKey unchanged.
     */
    private var type: Int = -1
    private var key: Int = -1
    private var action: Int = -1

    /**
     * Holds the value the adapter's click listener passes in; it is sent to setKey and later
     * returned as the sel extra.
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
        val title = intent.getStringExtra("title")
        type = intent.getIntExtra("type", -1)
        key = intent.getIntExtra("key", -1)
        action = intent.getIntExtra("action", -1)
        val sel = intent.getIntExtra("sel", -1)
        binding.title.tvTile.text = title
        onBackPressedDispatcher.addCallback(this, onBackPress)

        binding.title.imgBack.setOnClickListener { onBackPress.handleOnBackPressed() }

        val layoutManger = LinearLayoutManager(this)
        binding.rcv.layoutManager = layoutManger
        binding.rcv.adapter = functionAdapter
        functionAdapter.onItemClickListener = {
            functionSelect = it
            sure()
        }

        // sel is -1 when the intent has no such extra; it is handed to the adapter before the
        // lists are set.
        functionAdapter.selFunction = sel

        //类型 0 为普通按键功能，其他为通话功能；列表与功能码一一对应
        if (type == 0) {
            val fl = arrayListOf<String>().apply {
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_0))
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_1))
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_2))
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_3))
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_4))
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_pass))
                add(this@KeyFunctionActivityDm25.getString(R.string.low_latency_mode))
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_null))
            }

            // The codes are not contiguous: the sixth label (dev_key_function_pass) pairs with 9,
            // low_latency_mode with 10 and the last label with 15.
            val ff = arrayListOf<Int>().apply {
                add(0)
                add(1)
                add(2)
                add(3)
                add(4)
                add(9)
                add(10)
                add(15)
            }

            functionAdapter.setFunctions(fl, ff)
        } else {
            val fl = arrayListOf<String>().apply {
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_answer))
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_answer_only))
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_hang_up))
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_phone_reject))
                add(this@KeyFunctionActivityDm25.getString(R.string.dev_key_function_null))
            }

            // Here the order is not numeric: hang_up pairs with 13 and phone_reject with 8, while
            // the last label again maps to 15, as in the other list.
            val ff = arrayListOf<Int>().apply {
                add(7)
                add(12)
                add(13)
                add(8)
                add(15)
            }
            functionAdapter.setFunctions(fl, ff)
        }
    }

    private fun initVm() {
        keyFunctionVm.setDevice(connectDev)
        super.initVm(keyFunctionVm)

        // On failure the activity stays open with functionSelect unchanged, so the user can tap a
        // row again to retry.
        keyFunctionVm.keySetResultLd.observe(this) {
            if (it) onSetSuc()
            else {
                val dialog = ToastDialog()
                dialog.setMessage(getString(R.string.dev_key_function_fail))
                dialog.showDialog(supportFragmentManager)
            }
        }
    }

    private fun sure() {
        // This null check keeps the !! on the next line from throwing.
        if (functionSelect == null) return
        keyFunctionVm.setKey(type, key, action, functionSelect!!)
    }

    private fun onSetSuc() {
        val intent = Intent()
        intent.putExtra("result", true)
        intent.putExtra("type", type)
        // The cast makes putExtra store the nullable Int as a Serializable, so a null selection
        // can also be carried.
        intent.putExtra("sel", functionSelect as Serializable?)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Enabled from the start and registered in initView with this activity as owner. The title
     * back image calls it directly. Because it finishes without setResult, the caller receives
     * Android's default canceled result.
     */
    private val onBackPress = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }
}
