/*
 * Shows a device's key settings in two tabs, each a KeyFragmentDm02 built only from a view-model
 * list of exactly KEY_SIZE keys. Setup gives KeyVmDm02 the connected device, observes
 * keyRefreshLd, calls readKey and then requests the play tab. A fragment is created once, on its
 * first switch, and later receives fresh lists through updateKeyList. Switching hides the other
 * fragment and shows or adds the chosen one in R.id.container.
 */
package com.quavidex.desheng.dev.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevKeyActivityDm02Binding
import com.quavidex.desheng.dev.fragment.KeyFragmentDm02
import com.quavidex.desheng.dev.vm.KeyVmDm02

class KeyActivityDm02 : BaseDeviceActivity<DevKeyActivityDm02Binding>() {

    override fun getTAG() = "KeyActivityDm02"
    var playFragment: KeyFragmentDm02? = null
    var phoneFragment: KeyFragmentDm02? = null
    var type = 0
    /**
     * A list of any other length is ignored: no fragment is built from it and none is updated with
     * it.
     */
    val KEY_SIZE = 3

    val keyVm: KeyVmDm02 by viewModels()
    override fun getBindingView() = DevKeyActivityDm02Binding.inflate(layoutInflater)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)

        initView()

        initVm()

        // The play tab is requested before readKey has answered, so it is shown here only if playKeys
        // already holds KEY_SIZE entries; otherwise it is shown when keyRefreshLd delivers them.
        onTabSelect(0)
    }

    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_button)
        binding.title.imgBack.setOnClickListener {
            finish()
        }
    }

    private fun initVm() {
        keyVm.curDevice = connectDev
        super.initVm(keyVm)

        keyVm.keyRefreshLd.observe(this) {
            // Phone keys are only refreshed when the play keys are complete
            keyVm.getPlayKeys()?.let {
                if (it.size == KEY_SIZE) {
                    // On the first complete refresh no play fragment exists yet, so switchPlay
                    // builds and shows it; later refreshes hand a new copy of the list to the
                    // existing fragment.
                    if (playFragment == null) switchPlay() else playFragment?.updateKeyList(it.toMutableList())

                    keyVm.getPhoneKeys()?.let {
                        if (it.size == KEY_SIZE) {
                            // phoneFragment stays null until switchPhone builds it, so phone keys
                            // that arrive earlier are read from the view model at that point
                            // instead.
                            phoneFragment?.updateKeyList(it.toMutableList())
                        }
                    }
                }
            }
        }

        // Read after the observer is attached so keyRefreshLd can create the play fragment or
        // update fragments that already exist.
        keyVm.readKey()

    }

    private fun onTabSelect(tab: Int) {
        when (tab) {
            0 -> switchPlay()
            1 -> switchPhone()
        }
    }

    private fun switchPlay() {
        if (playFragment == null) {
            playFragment = keyVm.getPlayKeys()?.let {
                if (it.size != KEY_SIZE) {
                    // This return leaves switchPlay itself, so an incomplete list keeps
                    // playFragment null and commits no transaction; the elvis return does the same
                    // when getPlayKeys gives null.
                    return
                }

                KeyFragmentDm02(0, it.toMutableList())
            } ?: return
            if (playFragment != null) {
                // Both device values are set before the fragment is added.
                playFragment!!.connectDev = connectDev
                playFragment!!.deviceEntity = deviceEntity
            }

        }
        supportFragmentManager.beginTransaction().apply {
            // The isAdded checks let the first call add playFragment under its tag, while later
            // calls only show it.
            phoneFragment?.takeIf { it.isAdded }?.let { hide(it) }
            playFragment?.takeIf { it.isAdded }?.let { show(it) }
            playFragment?.takeIf { !it.isAdded }?.let { add(R.id.container, it, "playFragment") }
            // This commits even after the activity state has been saved, as can happen when
            // keyRefreshLd fires late; the change can then be lost on restore.
            commitAllowingStateLoss()
        }

    }

    private fun switchPhone() {
        if (phoneFragment == null) {
            phoneFragment = keyVm.getPhoneKeys()?.let {
                if (it.size != KEY_SIZE) {
                    return
                }
                KeyFragmentDm02(1, it.toMutableList())
            } ?: return
            if (phoneFragment != null) {
                phoneFragment!!.connectDev = connectDev
                phoneFragment!!.deviceEntity = deviceEntity
            }
        }
        // Same steps as in switchPlay with the two fragments swapped.
        supportFragmentManager.beginTransaction().apply {
            playFragment?.takeIf { it.isAdded }?.let { hide(it) }
            phoneFragment?.takeIf { it.isAdded }?.let { show(it) }
            phoneFragment?.takeIf { !it.isAdded }
                ?.let { add(R.id.container, it, "phoneFragment") }
            commitAllowingStateLoss()
        }
    }

}
