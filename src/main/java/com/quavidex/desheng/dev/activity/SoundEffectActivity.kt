/*
 * Lets the user pick one of two sound-effect presets for the connected device, spatial sound (the
 * Kj row) or noise reduction (the Ly row), and highlights the one the device reports. initView
 * wires the ViewModel observer and click handlers first; initData then reads the current EQ, LDAC
 * and LHDC state. Choosing a preset sends its EQ command through EqViewModel and posts a MsgEvent
 * with code 4 on the default EventBus.
 */
package com.quavidex.desheng.dev.activity

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.constant.SoundEffectMode
import com.quavidex.desheng.constant.SwitchType
import com.quavidex.desheng.databinding.ActivitySoundEffectBinding
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.utils.ToastUtil
import com.quavidex.desheng.rm.BaseDeviceActivity
import com.quavidex.desheng.rm.DefaultEqGain
import com.quavidex.desheng.rm.viewmodel.EqViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SoundEffectActivity : BaseDeviceActivity<ActivitySoundEffectBinding>() {
    private val eqViewModel by viewModels<EqViewModel>()
    override fun getBindingView(): ActivitySoundEffectBinding = ActivitySoundEffectBinding.inflate(layoutInflater)
    override fun initView() {
        initVm()
        binding.title.apply {
            tvTile.text = getString(R.string.dev_detail_sound_effect_set)
        }
        // If the model id matches no product, the apply block below is skipped and both rows keep
        // their existing visibility.
        val product = Product.findProductById(deviceEntity?.modelInt)
        product?.apply {
            val items = getSoundEffectItems()
            // A row shows only when the product's item list contains its mode, so a list holding
            // just SOUND_EFFECT_KJ hides Ly and shows Kj.
            binding.relLy.visibility = if (items.isNullOrEmpty() || !items.contains(SoundEffectMode.SOUND_EFFECT_LY)) View.GONE else View.VISIBLE
            binding.relKj.visibility = if (items.isNullOrEmpty() || !items.contains(SoundEffectMode.SOUND_EFFECT_KJ)) View.GONE else View.VISIBLE
        }

        binding.title.imgBack.setOnClickListener {
            finish()
        }
        binding.relKj.setOnClickListener {
            // LDAC/LHDC开关index见SwitchType类型
            if (product?.isSupportLDAC() != SwitchType.NOT_SUPPORT && mViewModel.ldacMode.value == true) {
                ToastUtil.showToast(this, getString(R.string.need_close_ldac))
                return@setOnClickListener
            }
            if (product?.isSupportLHDC() != SwitchType.NOT_SUPPORT && mViewModel.lhdcMode.value == true) {
                ToastUtil.showToast(this, getString(R.string.please_close_lhdc))
                return@setOnClickListener
            }
            // selectKJ is not called here; the highlight changes only when currentSystemEq reports
            // the spatial sound command.
            eqViewModel.switchEq(DefaultEqGain.SPATIAL_SOUND.command)
            EventBus.getDefault().post(MsgEvent(null, 4, DefaultEqGain.SPATIAL_SOUND))
        }
        binding.relLy.setOnClickListener {
            // Unlike the Kj row, this row is highlighted locally before the command is sent.
            selectLY()
            eqViewModel.switchEq(DefaultEqGain.REDUCE_NOISE.command)
            EventBus.getDefault().post(
                MsgEvent(
                    null,
                    4,
                    DefaultEqGain.REDUCE_NOISE
                )
            )
        }
    }

    private fun selectKJ() {
        binding.relKj.isSelected = true
        binding.textKj.isSelected = true
        binding.imgSelectKj.visibility = View.VISIBLE
        binding.relLy.isSelected = false
        binding.textLy.isSelected = false
        binding.imgSelectLy.visibility = View.GONE
    }

    private fun selectLY() {
        binding.relLy.isSelected = true
        binding.textLy.isSelected = true
        binding.imgSelectLy.visibility = View.VISIBLE
        binding.relKj.isSelected = false
        binding.textKj.isSelected = false
        binding.imgSelectKj.visibility = View.GONE
    }

    private fun initVm() {
        // The device must be set before initData calls readEq.
        eqViewModel.setCurrentDevice(mConnectDev)
        eqViewModel.currentSystemEq.observe(this) {
            it?.apply {
                // Commands other than these two leave the current highlight unchanged.
                if (it.command == DefaultEqGain.REDUCE_NOISE.command) {
                    selectLY()
                } else if (it.command == DefaultEqGain.SPATIAL_SOUND.command) {
                    selectKJ()
                }
            }
        }
    }

    override fun initData() {
        with(lifecycleScope) {
            launch {
                eqViewModel.readEq()
                // The 100 ms pauses spread the reads apart instead of issuing them back to back.
                delay(100)
                mViewModel.readLDAC()
                delay(100)
                val product = Product.findProductById(deviceEntity?.modelInt)
                // LHDC state is read unless the product is found and marked NOT_SUPPORT, so an
                // unknown product still reads it.
                if (product?.isSupportLHDC() != SwitchType.NOT_SUPPORT) {
                    mViewModel.readLHDC()
                }
            }
        }
    }
}
