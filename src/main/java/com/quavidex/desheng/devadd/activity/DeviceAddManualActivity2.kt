/*
 * Shows the pairing step for one device model passed in as the "devModel" extra: a title, an image
 * and a hint text, then a Next button that opens DeviceAddManualActivity3 with the same code.
 * Known Protocol models get a fixed image and hint, while other codes fall back to the image and
 * name of a matching Product. A "device" result from the next screen is copied into this screen's
 * result and the screen finishes, carrying the device back to DeviceAddManualActivity1.
 */
package com.quavidex.desheng.devadd.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevAddManualSearchActivity2Binding
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.utils.Protocol

class DeviceAddManualActivity2 : BaseActivity<DevAddManualSearchActivity2Binding>() {

    override fun getTAG(): String {
        return "DeviceAddManualActivity2"
    }
    private var selectModel: Int? = null

    /**
     * Same handling as in DeviceAddManualActivity1: anything other than RESULT_OK with a "device"
     * parcelable leaves this screen open.
     */
    private val nextLaunch =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    val model: DeviceEntity? =
                        result.data?.getParcelableExtra("device")
                    model?.let {
                        goSuccess(model)
                    }
                }
            })

    override fun getBindingView(): DevAddManualSearchActivity2Binding {
        return DevAddManualSearchActivity2Binding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
    }

    private fun initView() {
        // A missing extra gives -1, so selectModel is never null after this line, which the !! in
        // the Next click handler depends on.
        selectModel = intent.getIntExtra("devModel", -1)
        // The first title uses Protocol's name for the code; the block below overwrites it when a
        // supported Product matches, so the Product name wins for those models.
        binding.title.tvTile.text = getString(
            R.string.dev_add_manual_title,
            Protocol.getModelStrCode(this, selectModel)
        )

        // findProductById may receive -1; a null result only skips the title override and the
        // fallback image and hint below.
        val product = Product.findProductById(selectModel)
        if (product != null && product.isSupport()) {
            binding.title.tvTile.text = getString(
                R.string.dev_add_manual_title,
                getString(product.nameId)
            )
        }
        binding.title.imgBack.setOnClickListener { finish() }
        binding.tvNext.setOnClickListener { goNext(selectModel!!) }

        // Codes in this list get their image and hint from the fixed branches below. Any other
        // code, such as a Product id, takes its image and name from the matching Product. With no
        // match, for example -1, the layout's own image and text stay.
        if (selectModel != Protocol.MODE_DM02_1 &&
            selectModel != Protocol.MODE_DM02_2 &&
            selectModel != Protocol.MODE_DM25 &&
            selectModel != Protocol.MODE_AIR_FIT &&
            selectModel != Protocol.MODE_DM01_2 &&
            selectModel != Protocol.MODE_DM01_3 &&
            selectModel != Protocol.MODE_DM02_3 &&
            selectModel != Protocol.MODE_DM02_BASICS &&
            selectModel != Protocol.MODE_MC01_1 &&
            selectModel != Protocol.MODE_MC02_1 &&
            selectModel != Protocol.MODE_MC20
        ) {
            if (product != null) {
                binding.ivDevice.setImageResource(product.imgId)
                binding.tvPairTips.text = getString(product.nameId)
            }
        }

        // Each branch replaces both the image and the hint; DM02_3 and DM02_BASICS reuse the
        // DM02_2 image with their own hint text.
        if (selectModel == Protocol.MODE_DM25) {
            binding.ivDevice.setImageResource(R.mipmap.dev_dm25_icon)
            binding.tvPairTips.text = getText(R.string.dev_add_dm25_hint_msg)
        }

        if (selectModel == Protocol.MODE_DM02_2) {
            binding.ivDevice.setImageResource(R.mipmap.dev_dm0202_icon)
            binding.tvPairTips.text = getText(R.string.dev_add_dm0202_hint_msg)
        }

        if (selectModel == Protocol.MODE_DM02_3) {
            binding.ivDevice.setImageResource(R.mipmap.dev_dm0202_icon)
            binding.tvPairTips.text = getText(R.string.dev_add_dm0203_hint_msg)
        }

        if (selectModel == Protocol.MODE_AIR_FIT) {
            binding.ivDevice.setImageResource(R.mipmap.dev_air_fit_icon)
            binding.tvPairTips.text = getText(R.string.dev_add_air_fit_hint_msg)
        }

        if (selectModel == Protocol.MODE_DM02_BASICS) {
            binding.ivDevice.setImageResource(R.mipmap.dev_dm0202_icon)
            binding.tvPairTips.text = getText(R.string.dev_add_dm02_basics_hint_msg)
        }

        if (selectModel == Protocol.MODE_DM01_2) {
            binding.ivDevice.setImageResource(R.mipmap.ic_dm01_pro)
            binding.tvPairTips.text = getText(R.string.dev_add_dm0102_hint_msg)
        }

        if (selectModel == Protocol.MODE_DM01_3) {
            binding.ivDevice.setImageResource(R.mipmap.ic_dm01_max)
            binding.tvPairTips.text = getText(R.string.dev_add_dm0103_hint_msg)
        }

        if (selectModel == Protocol.MODE_MC01_1) {
            binding.ivDevice.setImageResource(R.mipmap.dev_mc01_icon)
            binding.tvPairTips.text = getText(R.string.dev_add_mc01_hint_msg)
        }

        if (selectModel == Protocol.MODE_MC02_1) {
            binding.ivDevice.setImageResource(R.mipmap.dev_mc02_icon)
            binding.tvPairTips.text = getText(R.string.dev_add_mc02_hint_msg)
        }

        if (selectModel == Protocol.MODE_MC20) {
            binding.ivDevice.setImageResource(R.mipmap.dev_mc20_icon)
            binding.tvPairTips.text = getText(R.string.dev_add_mc20_hint_msg)
        }
    }

    /**
     * Forwards the same code unchanged; the step after this returns the device through nextLaunch.
     */
    private fun goNext(selectModel: Int) {
        val intent = Intent(this, DeviceAddManualActivity3::class.java)
        intent.putExtra("devModel", selectModel)
        nextLaunch.launch(intent)
    }

    /**
     * Ends this step with RESULT_OK so that DeviceAddManualActivity1's nextLaunch receives the
     * same device entity.
     */
    private fun goSuccess(model: DeviceEntity) {
        val intent = Intent()
        intent.putExtra("device", model)
        this.setResult(RESULT_OK, intent)
        this.finish()
    }

    private fun initVm() {

    }

}
