/*
 * Lets the user pick one of three in-ear detection modes for the connected device and returns the
 * applied choice to the caller. The intent's "title" and "sel" extras fill the header and the
 * adapter's highlighted item. A tap stores the item's value and sends it through the view model.
 * On reported success the activity finishes with the value and its label as a result. On failure
 * it shows a toast dialog and stays open.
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
import com.quavidex.desheng.dev.vm.InEarDetectionVm
import com.quavidex.desheng.main.dialog.ToastDialog
import java.io.Serializable

class InEarDetectionActivity : BaseDeviceActivity<DevFuntionActivityBinding>() {

    private val inEarDetectionVm: InEarDetectionVm by viewModels()
    private val functionAdapter = FunctionAdapter()
    /**
     * Holds the last tapped value or the latest state from the view model, and is -1 until either
     * arrives.
     */
    private var functionSelect: Int? = -1

    override fun getTAG(): String {
        return "InEarDetectionActivity"
    }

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
        val sel = intent.getIntExtra("sel", -1)
        binding.title.tvTile.text = title
        onBackPressedDispatcher.addCallback(this, onBackPress)
        // The back arrow runs the same callback as system back, so both finish without setting a
        // result.
        binding.title.imgBack.setOnClickListener { onBackPress.handleOnBackPressed() }

        val layoutManager = LinearLayoutManager(this)
        binding.rcv.layoutManager = layoutManager
        binding.rcv.adapter = functionAdapter
        functionAdapter.onItemClickListener = {
            functionSelect = it
            sure()
        }
        functionAdapter.selFunction = sel
        val functionDesc = arrayListOf(
            getString(R.string.in_ear_close),
            getString(R.string.in_ear_put_play),
            getString(R.string.in_ear_not_action),
        )
        // Values line up by index with the descriptions, so tapping the second row sends 1.
        val functionValue = arrayListOf(
            0,
            1,
            2,
        )
        functionAdapter.setFunctions(functionDesc, functionValue)
    }

    private fun initVm() {
        inEarDetectionVm.setDevice(connectDev)
        super.initVm(inEarDetectionVm)
        inEarDetectionVm.inEarIsSuccess.observe(this) {
            if (it) {
                onSetSuc()
            } else {
                val dialog = ToastDialog()
                dialog.setMessage(getString(R.string.in_ear_set_fail))
                dialog.showDialog(supportFragmentManager)
            }
        }
        // Each reported state overwrites the stored selection, so a later successful result
        // carries the latest value.
        inEarDetectionVm.inEarState.observe(this) {
            functionSelect = it
        }
    }

    private fun sure() {
        // Only null stops the send, so the initial -1 would pass through.
        functionSelect ?: return
        inEarDetectionVm.setInEarSwitch(functionSelect!!)
    }

    private val onBackPress = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    private fun onSetSuc() {
        val intent = Intent()
        intent.putExtra("result", true)
        // The caller gets the adapter's label for the selected value plus the value itself under
        // "sel".
        intent.putExtra("content", functionAdapter.getItemContent(functionSelect!!))
        intent.putExtra("sel", functionSelect as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
