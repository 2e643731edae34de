/*
 * Runs a two-sided key settings screen in which a toggle picks the left (5) or right (6) side and
 * a KeyFragmentAirFit for that side shows the key list that KeyVmAirFit holds. switchKey sets the
 * tab styling and then calls a switch method that hides the other fragment and shows or adds the
 * chosen one in R.id.container. Each fragment is built at most once, and only when its side's list
 * is non-empty. Until then the keyRefreshLd observer builds it once readKey delivers data. After
 * that, the observer refreshes the visible side's fragment in place.
 */
package com.quavidex.desheng.dev.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevKeyActivityAirFitBinding
import com.quavidex.desheng.dev.fragment.KeyFragmentAirFit
import com.quavidex.desheng.dev.vm.KeyVmAirFit

class KeyActivityAirFit : BaseDeviceActivity<DevKeyActivityAirFitBinding>() {

    override fun getTAG(): String = KeyActivityAirFit::class.java.simpleName

    /**
     * Stays null until a non-empty list exists for this side, then is reused on every later
     * switch, so it keeps its state while hidden.
     */
    var keyLeftFragment: KeyFragmentAirFit? = null
    var keyRightFragment: KeyFragmentAirFit? = null

    val keyVm by viewModels<KeyVmAirFit>()

    // 5 = left side, 6 = right side
    var key: Int = 5;

    override fun getBindingView(): DevKeyActivityAirFitBinding {
        return DevKeyActivityAirFitBinding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
        // Runs after initVm, so the observer is already registered. If no left list is loaded yet,
        // this only sets key and styling, and the observer builds the left fragment later.
        switchKey(5)
    }

    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_button)
        binding.title.imgBack.setOnClickListener {
            finish()
        }
        binding.tvLeftSide.setOnClickListener {
            switchKey(5)
        }
        binding.tvRightSide.setOnClickListener {
            switchKey(6)
        }
    }

    private fun initVm() {
        keyVm.setDevice(connectDev)
        super.initVm(keyVm)
        keyVm.keyRefreshLd.observe(this) {
            // The list is looked up from key at delivery time, so a refresh that arrives while the
            // right side is selected leaves the left fragment's list unchanged.
            val keysItemList = keyVm.getKeysItemList(key)
            if (keysItemList.isNullOrEmpty()) {
                return@observe
            }
            // Only the side selected in key is refreshed. A fragment that switchKey has not
            // created yet is built and shown now from the arrived list.
            when (key) {
                5 -> {
                    if (keyLeftFragment == null) {
                        switchLeftFragment()
                    } else {
                        keyLeftFragment?.updateKeyList(keysItemList.toMutableList())
                    }
                }

                6 -> {
                    if (keyRightFragment == null) {
                        switchRightFragment()
                    } else {
                        keyRightFragment?.updateKeyList(keysItemList.toMutableList())
                    }
                }
            }
        }
        // Starts the read whose result reaches the keyRefreshLd observer above.
        keyVm.readKey()
    }

    /**
     * Any value other than 5 or 6 is ignored, leaving key and the UI unchanged.
     */
    private fun switchKey(key: Int) {
        when (key) {
            5 -> {
                this.key = key
                binding.ivKey.setImageResource(R.mipmap.air_fit_ket_left)
                binding.tvLeftSide.background = getDrawable(R.drawable.btn_bg)
                binding.tvLeftSide.setTextColor(getColor(R.color.white))
                binding.tvRightSide.background = getDrawable(R.drawable.btn_bg2)
                binding.tvRightSide.setTextColor(getColor(R.color.primary_text_color))
                switchLeftFragment()
            }

            6 -> {
                this.key = key
                binding.ivKey.setImageResource(R.mipmap.air_fit_ket_right)
                binding.tvRightSide.background = getDrawable(R.drawable.btn_bg)
                binding.tvRightSide.setTextColor(getColor(R.color.white))
                binding.tvLeftSide.background = getDrawable(R.drawable.btn_bg2)
                binding.tvLeftSide.setTextColor(getColor(R.color.primary_text_color))
                switchRightFragment()
            }
        }
    }

    private fun switchLeftFragment() {

        // When the side's list is null or empty, the method returns before any transaction, so the
        // container keeps whatever fragment it showed.
        if (keyLeftFragment == null) {
            val keysItemList = keyVm.getKeysItemList(5)
            if (keysItemList.isNullOrEmpty()) {
                return
            }
            keyLeftFragment = KeyFragmentAirFit(5, keysItemList.toMutableList())
            keyLeftFragment?.connectDev = connectDev
        }

        val trans = supportFragmentManager.beginTransaction()
        // Hiding only an added fragment avoids operating on one that was never put in the
        // container.
        if (null != keyRightFragment && keyRightFragment!!.isAdded) {
            trans.hide(keyRightFragment!!)
        }

        // Exactly one of show or add applies: an added fragment is shown, and a new one is added
        // under its tag.
        if (keyLeftFragment!!.isAdded) {
            trans.show(keyLeftFragment!!)
        }

        if (!keyLeftFragment!!.isAdded) {
            trans.add(R.id.container, keyLeftFragment!!, "keyLeftFragment")
        }
        // Allows the commit even after the activity's state is saved, at the cost that the change
        // can be lost on restore.
        trans.commitAllowingStateLoss()
    }

    private fun switchRightFragment() {

        if (keyRightFragment == null) {
            val keysItemList = keyVm.getKeysItemList(6)
            if (keysItemList.isNullOrEmpty()) {
                return
            }
            keyRightFragment = KeyFragmentAirFit(6, keysItemList.toMutableList())
            keyRightFragment?.connectDev = connectDev
        }

        val trans = supportFragmentManager.beginTransaction()
        // Mirrors switchLeftFragment with the sides swapped.
        if (null != keyLeftFragment && keyLeftFragment!!.isAdded) {
            trans.hide(keyLeftFragment!!)
        }

        if (keyRightFragment!!.isAdded) {
            trans.show(keyRightFragment!!)
        }

        if (!keyRightFragment!!.isAdded) {
            trans.add(R.id.container, keyRightFragment!!, "keyRightFragment")
        }
        trans.commitAllowingStateLoss()
    }

}
