/*
 * Shows a two-column grid of device models that can be added by hand, lets the user narrow it with
 * a search box, and opens the next step for the tapped model. The full list is built once in
 * initRcv, and filterData always derives the shown list from it. A tap launches
 * DeviceAddManualActivity2 through nextLaunch with the model code. When that screen returns
 * RESULT_OK with a "device" extra, the entity becomes this screen's result and the screen
 * finishes, passing the chosen device back to its caller.
 */
package com.quavidex.desheng.devadd.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevAddManualSearchActivity1Binding
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.devadd.adapter.DevAddManualAdapter
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.utils.Protocol

class DeviceAddManualActivity1 : BaseActivity<DevAddManualSearchActivity1Binding>() {

    override fun getTAG(): String {
        return "DeviceAddManualActivity1"
    }

    private var selectModel: Int? = null
    private val devAdapter = DevAddManualAdapter()
    private val esportsAdapter = DevAddManualAdapter()

    private val models = arrayListOf<DeviceEntity>()
    private val modelsEsports = arrayListOf<DeviceEntity>()

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * the Activity Result API requires; a result without RESULT_OK or without a "device"
     * parcelable is ignored and this screen stays open.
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

    override fun getBindingView(): DevAddManualSearchActivity1Binding {
        return DevAddManualSearchActivity1Binding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
    }

    private fun initView() {
        //Activity Title
        binding.title.run {
            tvTile.text = getString(R.string.main_dev_add)
            imgBack.setOnClickListener { finish() }
        }

        initRcv()
        initSearch()
    }

    private fun initRcv() {
        //Set layoutManager
        val gridLayoutManager = GridLayoutManager(this, 2)
        binding.rcvDev.layoutManager = gridLayoutManager
        binding.rcvDev.adapter = devAdapter
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.dev_scan_divider, null))
        binding.rcvDev.addItemDecoration(itemDecoration)

        //init main device
        devAdapter.onItemClickListener = {
            selectModel = it.modelInt
            selectModel?.let { it1 -> goNext(it1) }
        }
        val dm0201: DeviceEntity = DeviceEntity(
            Protocol.getModelStrCode(this, Protocol.MODE_DM02_1), Protocol.MODE_DM02_1
        )
        val dm0202: DeviceEntity = DeviceEntity(
            Protocol.getModelStrCode(this, Protocol.MODE_DM02_2), Protocol.MODE_DM02_2
        )
        val dm25: DeviceEntity = DeviceEntity(
            Protocol.getModelStrCode(this, Protocol.MODE_DM25), Protocol.MODE_DM25
        )
        val airFit: DeviceEntity = DeviceEntity(
            Protocol.getModelStrCode(this, Protocol.MODE_AIR_FIT), Protocol.MODE_AIR_FIT
        )
        val dm0102: DeviceEntity = DeviceEntity(
            Protocol.getModelStrCode(this, Protocol.MODE_DM01_2), Protocol.MODE_DM01_2
        )
        val dm0103: DeviceEntity = DeviceEntity(
            Protocol.getModelStrCode(this, Protocol.MODE_DM01_3), Protocol.MODE_DM01_3
        )
        val dm0203: DeviceEntity = DeviceEntity(
            Protocol.getModelStrCode(this, Protocol.MODE_DM02_3), Protocol.MODE_DM02_3
        )
        val dm02Basics = DeviceEntity(
            Protocol.getModelStrCode(this, Protocol.MODE_DM02_BASICS), Protocol.MODE_DM02_BASICS
        )
        val mc01 = DeviceEntity(
            Protocol.getModelStrCode(this, Protocol.MODE_MC01_1), Protocol.MODE_MC01_1
        )
        val mc02 = DeviceEntity(
            Protocol.getModelStrCode(this, Protocol.MODE_MC02_1), Protocol.MODE_MC02_1
        )
        // The order of these adds is the on-screen order; Product entries are appended after them
        // in Product.values() order.
        models.add(dm0203)
        models.add(dm0202)
        models.add(dm25)
        models.add(airFit)
        models.add(dm0102)
        models.add(mc01)
        models.add(dm0103)
        // A product is listed only if both checks pass, so a supported product not meant for this
        // page is left out.
        for (product in Product.values()) {
            if (product.isSupport() && product.isShowAddPage()) {
                models.add(DeviceEntity(getString(product.nameId), product.productId))
            }
        }
        // The adapter starts with the full list; filterData never changes models and only hands
        // the adapter a new list.
        devAdapter.setDevs(models)
    }

    private fun initSearch() {
        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Filters after every edit, so the grid follows the text as it is typed or cleared.
            override fun afterTextChanged(p0: Editable?) {
                filterData(p0.toString())
            }

        })
    }

    /**
     * Scans the full models list each time rather than the shown one, so deleting characters
     * brings entries back. The match is a case-sensitive substring test anywhere in modelStr: with
     * prefix "M0", an entry named "DM02" stays and one named "dm02" drops out. An empty string
     * matches every entry and restores the full list.
     */
    private fun filterData(prefix: String) {
        val filter = ArrayList<DeviceEntity>()
        for (item in models) {
            if (item.modelStr!!.contains(prefix)) {
                filter.add(item)
            }
        }
        devAdapter.setDevs(filter)
    }

    /**
     * Only the integer code travels under "devModel"; the next screen rebuilds its title, image
     * and hint from it.
     */
    private fun goNext(selectModel: Int) {
        val intent = Intent(this, DeviceAddManualActivity2::class.java)
        intent.putExtra("devModel", selectModel)
        nextLaunch.launch(intent)
    }

    private fun goSuccess(model: DeviceEntity) {
        val intent = Intent()
        intent.putExtra("device", model)
        // The result goes to the activity that launched this one, and the entity is the one
        // received from DeviceAddManualActivity2, not one taken from models.
        this.setResult(RESULT_OK, intent)
        this.finish()
    }

    private fun initVm() {

    }

}
