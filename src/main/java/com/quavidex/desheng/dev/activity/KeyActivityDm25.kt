/*
 * Shows the key settings screen for the connected device and hosts one key-list fragment. Each
 * time the screen resumes, the view model reads the keys again. Its refresh event then either
 * builds the fragment or passes it the new list. The fragment is only created once a non-empty key
 * list exists, so setup may finish without one.
 */
package com.quavidex.desheng.dev.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevKeyActivityDm25Binding
import com.quavidex.desheng.dev.fragment.KeyFragmentDm25
import com.quavidex.desheng.dev.vm.KeyVmDm25

class KeyActivityDm25: BaseDeviceActivity<DevKeyActivityDm25Binding>() {

    override fun getTAG(): String ="KeyActivityDm25"

    override fun getBindingView(): DevKeyActivityDm25Binding = DevKeyActivityDm25Binding.inflate(layoutInflater)

    val keyVm by viewModels<KeyVmDm25>()

    var keyFragment : KeyFragmentDm25?=null

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
        initFragment()
    }

    override fun onResume() {
        super.onResume()
        // The result of this read arrives through keyRefreshLd.
        keyVm.readKey()
    }

    private fun initView() {
        binding.title.tvTile.text=getString(R.string.dev_detail_button)
        binding.title.imgBack.setOnClickListener {
            finish()
        }
    }

    private fun initVm(){
        keyVm.setDevice(connectDev)
        super.initVm(keyVm)
        keyVm.keyRefreshLd.observe(this){
            //按键数据读取、设置成功
            val keysItemList = keyVm.getKeysItemList()
            if(keysItemList ==null||keysItemList.isEmpty())return@observe
            // If the list was still empty during setup, the fragment is created on the first
            // successful read.
            if(keyFragment==null) initFragment() else keyFragment?.updateKeyList(keysItemList)
        }
    }

    private fun initFragment(){
        if (keyFragment == null) {
            val keysItemList = keyVm.getKeysItemList()
            if(keysItemList ==null||keysItemList.isEmpty())return
            keyFragment= KeyFragmentDm25(keysItemList)
            keyFragment?.connectDev = connectDev
        }
        val transaction = supportFragmentManager.beginTransaction()
        keyFragment?.let { if(it.isAdded)transaction.hide(it) }
        keyFragment?.let { if(it.isAdded)transaction.show(it) }
        keyFragment?.let { if(!it.isAdded)transaction.add(R.id.container,it,"keyFragment") }
        // Commits even if the activity state was already saved, so a late refresh does not throw.
        transaction.commitAllowingStateLoss()
    }
}
