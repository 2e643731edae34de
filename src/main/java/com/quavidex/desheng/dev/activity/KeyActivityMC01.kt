/*
 * Shows and switches the left and right key settings of the connected device. Two side tabs pick
 * side 5 or 6; each side has its own fragment, built lazily from the view model's key list for
 * that side. initVm gives the view model the device, observes keyRefreshLd and then calls readKey.
 * When key data arrives, the observer either creates the fragment for the selected side, if it
 * could not be built earlier, or passes it the new list. Both fragments share R.id.container and
 * are hidden and shown rather than replaced, so each keeps its state. The key image can also spin
 * without end.
 */
package com.quavidex.desheng.dev.activity

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevKeyActivityMc01Binding
import com.quavidex.desheng.dev.fragment.KeyFragmentMC01
import com.quavidex.desheng.dev.vm.KeyVmAirFit
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.desheng.rm.ext.DisplayExt

class KeyActivityMC01 : BaseDeviceActivity<DevKeyActivityMc01Binding>() {
    override fun getBindingView(): DevKeyActivityMc01Binding {
        return DevKeyActivityMc01Binding.inflate(layoutInflater)
    }

    override fun getTAG(): String = "KeyActivityAirFit"

    /**
     * Shared by the observer and both fragment builders, which ask it for a side's list through
     * getKeysItemList(side).
     */
    val keyVm by viewModels<KeyVmAirFit>()
    /**
     * Stays null until a switch finds a non-empty list for side 5. After that the same instance is
     * reused by every hide and show.
     */
    var keyLeftFragment: KeyFragmentMC01? = null
    var keyRightFragment: KeyFragmentMC01? = null

    // 5 selects the left side, 6 the right side
    var key = 5

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
        // If side 5 has no list yet, the tab and image still update now, and the fragment is built
        // later by the keyRefreshLd observer.
        switchKey(5)
    }

    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_button)
        binding.title.imgBack.setOnClickListener { finish() }
        binding.tvLeftSide.setOnClickListener {
            switchKey(5)
        }
        binding.tvRightSide.setOnClickListener {
            switchKey(6)
        }

        rotateImageView()
    }

    private fun initVm() {
        keyVm.setDevice(connectDev)
        super.initVm(keyVm)
        // The observer reads key at the moment data arrives, so only the selected side's fragment
        // is built or refreshed. The other side keeps its older list until a refresh comes while
        // that side is selected.
        keyVm.keyRefreshLd.observe(this) {
            val keysItemList = keyVm.getKeysItemList(key)
            // A null or empty list is ignored, so any fragment already shown keeps its current
            // list.
            if (keysItemList.isNullOrEmpty()) {
                return@observe
            }
            if (key == 5) {
                // A missing fragment means the earlier switch returned early for lack of data.
                // switchLeftFragment now builds it from the fresh list and shows it.
                if (keyLeftFragment == null) switchLeftFragment() else keyLeftFragment?.updateKeyList(keysItemList)
            } else if (key == 6) {
                if (keyRightFragment == null) switchRightFragment() else keyRightFragment?.updateKeyList(keysItemList)
            }

        }

        // Called after the observer is registered.
        keyVm.readKey()
    }

    private fun switchKey(key: Int) {
        val modelInt = deviceEntity?.modelInt
        when (key) {
            5 -> {
                this.key = key
                if (modelInt != null && modelInt == Protocol.MODE_MC01_1) {
                    binding.ivKey.setImageResource(R.mipmap.mc01_ket_left)
                } else if (modelInt != null && modelInt == Protocol.MODE_MC20) {
                    binding.ivKey.setImageResource(R.mipmap.dev_mc20_left_icon)
                } else {
                    // For other models, getLeftAndRightImg() holds the left image at index 0 and
                    // the right image at index 1.
                    val product = Product.findProductById(modelInt)
                    if (product == Product.MC01_MAX || product == Product.MC03) {
                        // MC01_MAX and MC03 get 30 dp of padding on every side. Nothing resets it,
                        // so it stays when the user switches sides.
                        binding.ivKey.setPadding(
                            DisplayExt.dpToPx(30f, this).toInt(),
                            DisplayExt.dpToPx(30f, this).toInt(),
                            DisplayExt.dpToPx(30f, this).toInt(),
                            DisplayExt.dpToPx(30f, this).toInt()
                        )
                    }
                    binding.ivKey.setImageResource(product?.getLeftAndRightImg()!![0])
                }
                // The selected tab gets btn_bg with white text; the other tab gets btn_bg2 with
                // the primary text colour.
                binding.tvLeftSide.background = getDrawable(R.drawable.btn_bg)
                binding.tvLeftSide.setTextColor(getColor(R.color.white))
                binding.tvRightSide.background = getDrawable(R.drawable.btn_bg2)
                binding.tvRightSide.setTextColor(getColor(R.color.primary_text_color))
                switchLeftFragment()
            }

            6 -> {
                this.key = key

                if (modelInt != null && modelInt == Protocol.MODE_MC01_1) {
                    binding.ivKey.setImageResource(R.mipmap.mc01_ket_right)
                } else if (modelInt != null && modelInt == Protocol.MODE_MC20) {
                    binding.ivKey.setImageResource(R.mipmap.dev_mc20_right_icon)
                } else {
                    val product = Product.findProductById(modelInt)
                    if (product == Product.MC01_MAX || product == Product.MC03) {
                        binding.ivKey.setPadding(
                            DisplayExt.dpToPx(30f, this).toInt(),
                            DisplayExt.dpToPx(30f, this).toInt(),
                            DisplayExt.dpToPx(30f, this).toInt(),
                            DisplayExt.dpToPx(30f, this).toInt()
                        )
                    }
                    binding.ivKey.setImageResource(product?.getLeftAndRightImg()!![1])
                }
                binding.tvRightSide.background = getDrawable(R.drawable.btn_bg)
                binding.tvRightSide.setTextColor(getColor(R.color.white))
                binding.tvLeftSide.background = getDrawable(R.drawable.btn_bg2)
                binding.tvLeftSide.setTextColor(getColor(R.color.primary_text_color))
                switchRightFragment()
            }
        }
    }

    /**
     * On the first successful call it adds the fragment with the tag keyLeftFragment. Later calls
     * only hide the right fragment and show this one.
     */
    private fun switchLeftFragment() {
        if (keyLeftFragment == null) {
            val keysItemList = keyVm.getKeysItemList(5)
            // Returning here skips the whole transaction, so the container is left as it was until
            // the observer calls again.
            if (keysItemList.isNullOrEmpty()) {
                return
            }
            keyLeftFragment =
                KeyFragmentMC01(5, keysItemList)
            keyLeftFragment!!.connectDev = (connectDev)
        }
        val beginTransaction = supportFragmentManager.beginTransaction()
        if (keyRightFragment != null && keyRightFragment!!.isAdded) {
            beginTransaction.hide(keyRightFragment!!)
        }
        if (keyLeftFragment != null && keyLeftFragment!!.isAdded) {
            beginTransaction.show(keyLeftFragment!!)
        }
        if (keyLeftFragment != null && !keyLeftFragment!!.isAdded) {
            beginTransaction.add(R.id.container, keyLeftFragment!!, "keyLeftFragment")
        }
        // This lets the commit go through even after the activity's state has been saved, for
        // example when data arrives late. A change made that way may be lost on restore.
        beginTransaction.commitAllowingStateLoss()
    }

    /**
     * Mirrors switchLeftFragment for side 6, using the tag keyRightFragment and hiding the left
     * fragment.
     */
    private fun switchRightFragment() {
        if (keyRightFragment == null) {
            val keysItemList = keyVm.getKeysItemList(6)
            if (keysItemList.isNullOrEmpty()) {
                return
            }
            keyRightFragment =
                KeyFragmentMC01(6, keysItemList)
            keyRightFragment!!.connectDev = (connectDev)
        }
        val beginTransaction = supportFragmentManager.beginTransaction()
        if (keyLeftFragment != null && keyLeftFragment!!.isAdded) {
            beginTransaction.hide(keyLeftFragment!!)
        }

        if (keyRightFragment != null && keyRightFragment!!.isAdded) {
            beginTransaction.show(keyRightFragment!!)
        }
        if (keyRightFragment != null && !keyRightFragment!!.isAdded) {
            beginTransaction.add(R.id.container, keyRightFragment!!, "keyRightFragment")
        }
        beginTransaction.commitAllowingStateLoss()
    }


    private fun rotateImageView() {
        val integer = deviceEntity?.modelInt
        val product = Product.findProductById(integer)
        // An unknown model or AS10_ANC keeps the image still.
        if (product == null || product == Product.AS10_ANC) return
        // ObjectAnimator's default accelerate-decelerate interpolator makes each 2000 ms turn from
        // 0 to 360 degrees ease in and out. With INFINITE repeats it turns until the view is gone.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            binding.ivKey,
            PropertyValuesHolder.ofFloat("rotation", 0f, 360f)
        )
        animator.duration = 2000
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()
    }

}
