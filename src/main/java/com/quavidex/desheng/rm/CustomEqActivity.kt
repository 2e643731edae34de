/*
 * Screen for editing the connected device's custom EQ presets. initView builds the band-bar grid
 * and the preset grid, applies one gain mode everywhere, and then watches the stored presets to
 * decide which one to select from the gain passed in by the caller. Bar drags, preset clicks, add,
 * rename, delete and reset each update the view model and the database, then redraw the bars and
 * curve through updateLineAndSeekBar. finish returns the latest gain to the caller under
 * "extra_eq_custom_gain".
 */
package com.quavidex.desheng.rm

import android.app.Activity
import android.content.Intent
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.LocalResData
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.ActivityCustomEqBinding
import com.quavidex.desheng.dev.widget.EqBarListAdapter
import com.quavidex.desheng.main.adapter.RecycleGridDivider
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.dialog.EditDialog
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.main.utils.SpUtils
import com.quavidex.desheng.rm.ext.DisplayExt
import com.quavidex.desheng.rm.viewmodel.EqViewModel

/**
 * 自定义EQ界面
 */
class CustomEqActivity : BaseDeviceActivity<ActivityCustomEqBinding>() {

    /**
     * Set in initView; later code reads it with !!, so it must not be used before initView runs.
     */
    private var mCurrentGainMode: GainMode? = null
    override fun getBindingView(): ActivityCustomEqBinding {
        return ActivityCustomEqBinding.inflate(layoutInflater)
    }

    private var eqBarListAdapter: EqBarListAdapter? = null

    /**
     * Default band labels; initView replaces them for MC01_MAX.
     */
    private var hzValues: Array<String> = LocalResData.getHzValues()

    val customAdapter = CustomEqAdapter()

    internal val viewModel by viewModels<EqViewModel>()

    override fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_eq_custom)
        val product = Product.findProductById(deviceEntity?.modelInt)
        // Ten columns by default; MC01_MAX switches to seven below, together with its own labels.
        val spanCount = 10
        binding.recyclerView.layoutManager = GridLayoutManager(this, spanCount)
        binding.recyclerView.isNestedScrollingEnabled = false
        eqBarListAdapter = EqBarListAdapter(this, product)
        if (product == Product.MC01_MAX) {
            hzValues = LocalResData.getHzValues(true)
            binding.recyclerView.layoutManager = GridLayoutManager(this, 7)
        }
        eqBarListAdapter!!.setTextArrays(hzValues)
        binding.recyclerView.adapter = eqBarListAdapter

        binding.rcv.layoutManager = GridLayoutManager(this, 2)
        binding.rcv.adapter = customAdapter
        val horizontalLineDrawable = RecycleGridDivider(DisplayExt.dpToPx(12f, this).toInt(), 0)
        binding.rcv.addItemDecoration(horizontalLineDrawable)
        // The elvis operator covers both an unknown product and a null mode from getCustomEqMode,
        // so VALUE_12 is the fallback either way.
        mCurrentGainMode = product?.getCustomEqMode() ?: GainMode.VALUE_12
        setGainMode(mCurrentGainMode!!)
        // May be null when the caller passes no gain. It is kept in the view model and handed back
        // in notifyEqChange.
        viewModel.currentCustomEqGain = intent.getIntArrayExtra("extra_eq_custom_gain")

        // Reset, edit and delete start disabled until a preset is known to be selected.
        refreshEditEnable(false)

        viewModel.allLocalEqData.observe(this) {
            // With no stored presets, nothing is selected and the controls stay disabled.
            if (it.isEmpty()) return@observe
            var lastGain = viewModel.currentCustomEqGain
            if (lastGain == null || lastGain.isEmpty()) {
                customAdapter.submitDataSelect(it, null)
                return@observe
            }
            if (product == Product.MC01_MAX) {
                // Keeps only the first seven values, matching the seven columns this product uses,
                // so the comparisons below line up.
                lastGain = lastGain.take(7).toIntArray()
            }
            LogUtil.info(getTAG(), "数据库的: size=${it.size}, ${it}")
            LogUtil.info(getTAG(), "eq界面传过来的: size=${lastGain.size}, ${lastGain.contentToString()}")

            val lastSelect = SpUtils.getInstance().getInt("sp_temp_custom_select_index", -1)
            // The saved index wins only when it is in range and that preset's data equals the
            // incoming gain element by element. For example, index 2 passes with three presets but
            // fails with two, and then falls through to the search below.
            if (lastSelect != -1 && it.isNotEmpty() && it.size > lastSelect) {
                val eqBean = it[lastSelect]
                LogUtil.info(getTAG(), "eqBean: size=${eqBean.data.size}, ${eqBean.data.contentToString()}")
                if (eqBean.data.contentEquals(lastGain)) {
                    customAdapter.submitDataSelect(it, lastSelect)
                    // 更新数值到界面
                    updateLineAndSeekBar(lastGain)
                    refreshEditEnable(true)
                    return@observe
                }
            }
            // Otherwise the adapter searches the list by gain values. Its result decides both
            // whether the curve is redrawn and whether editing is enabled.
            val contains = customAdapter.submitDataSelect(it, lastGain)
            if (contains) {
                // 更新数值到界面
                updateLineAndSeekBar(lastGain)
            }
            LogUtil.info(getTAG(), "数据库为空或未选中过，contains=$contains")
            refreshEditEnable(contains)
        }
    }

    /**
     * The same mode goes to the range background, the view model and the bar adapter, so all three
     * scale values alike.
     */
    private fun setGainMode(gainMode: GainMode) {
        binding.eqRangBackground.setGainMode(gainMode)
        viewModel.setGainMode(gainMode)
        eqBarListAdapter?.setGainMode(gainMode)
    }


    /**
     * The raw gains are converted to UI values and then through eqGainTo2. The same converted
     * array feeds both the bars and the curve, so they always agree.
     */
    private fun updateLineAndSeekBar(it: IntArray) {
        var customEqGain = it
        val product = Product.findProductById(deviceEntity?.modelInt)
        if (product == Product.MC01_MAX) {
            customEqGain = it.take(7).toIntArray()
        }
        LogUtil.info(getTAG(), "线条更新--->${customEqGain.contentToString()}")
        val uiValuesToEqGain = EqComputeUtils.eqGainToUiValues(customEqGain, mCurrentGainMode!!)
        val eqGainTo2 = EqComputeUtils.eqGainTo2(uiValuesToEqGain, mCurrentGainMode!!)
        eqBarListAdapter?.setData(eqGainTo2)
        LogUtil.info(getTAG(), "线条更新转换后--->${eqGainTo2.contentToString()}")
        binding.eqLineView.setData(eqGainTo2, getColor(R.color.main_color_blue))
    }

    override fun initListener() {
        binding.title.imgBack.setOnClickListener {
            finish()
        }

        // Relies on initView having created the bar adapter, which the !! would otherwise fail on.
        eqBarListAdapter!!.setOnSeekBarChangeListener(onSeekBarChangeListener)
        customAdapter.setOnItemClickListener { position, customEq ->
            viewModel.setCustomEq(customEq.eqBean.data)

            // 转换
            updateLineAndSeekBar(customEq.eqBean.data)
            // Saves this index so the next initView tries it first.
            SpUtils.getInstance().putInt("sp_temp_custom_select_index", position)
            refreshEditEnable(true)
        }
        customAdapter.setOnItemAddClickListener {
            // Adding is refused once the preset adapter reports more than 12 items.
            if (customAdapter.itemCount > 12) {
                Toast.makeText(this, R.string.dev_eq_custom_max_12, Toast.LENGTH_SHORT).show()
                return@setOnItemAddClickListener
            }
            showAddDialog()
        }
        binding.tvDel.setOnClickListener {
            showRemoveDialog()
        }
        binding.tvEdit.setOnClickListener {
            showEditNameDialog()
        }
        binding.tvReset.setOnClickListener {
            // Reset builds the default gains for the current mode. It writes them into the
            // selected preset, stores them in the database and the view model, and redraws.
            val resetEqData = EqComputeUtils.resetEqData(mCurrentGainMode!!)
            viewModel.currentCustomEqGain = resetEqData
            val customEq = customAdapter.currentSelect
            customEq?.eqBean?.data = viewModel.currentCustomEqGain!!
            viewModel.updateCustomEqToDB(customEq)
            viewModel.setCustomEq(resetEqData)
            updateLineAndSeekBar(resetEqData)
        }
    }

    private fun showRemoveDialog() {
        ConfirmDialog().also {
            it.tvMsg = getString(R.string.dev_eq_custom_del_msg)
            // Confirming removes the selected preset, drops it from the database, shows the
            // default curve and disables editing, since nothing is selected anymore.
            it.rightListener = {
                val removeData = customAdapter.removeCurrentItem()
                viewModel.deleteCustomEq(removeData)
                updateLineAndSeekBar(EqComputeUtils.resetEqData(mCurrentGainMode!!))
                refreshEditEnable(false)
            }
        }.showDialog(supportFragmentManager)
    }




    private fun showEditNameDialog() {
        val customEq = customAdapter.currentSelect
        EditDialog().also {
            it.editMsg = customEq?.eqBean?.eqName
            it.hint = getString(R.string.dev_eq_custom_name_hint)
            // Renames the preset in place and refreshes the list. The database is updated only
            // when a preset was selected.
            it.rightListener = {
                customEq?.eqBean?.eqName = it
                customAdapter.notifyDataSetChanged()
                // 数据库更新
                customEq?.let {
                    viewModel.updateCustomEqToDB(it)
                }
            }
        }.showDialog(supportFragmentManager)
    }

    private fun showAddDialog() {
        EditDialog().also {
            it.hint = getString(R.string.dev_eq_custom_name_hint)
            // Creates the preset through the view model and shows it in the list. It applies the
            // preset's data, stores 0 as the saved selection index, and enables editing.
            it.rightListener = {
                val addNewCustomEq = viewModel.addNewCustomEq(it)
                customAdapter.addNewCustomEq(addNewCustomEq)
                viewModel.setCustomEq(addNewCustomEq.data)
                SpUtils.getInstance().putInt("sp_temp_custom_select_index", 0)
                updateLineAndSeekBar(addNewCustomEq.data)
                refreshEditEnable(true)
            }
        }.showDialog(supportFragmentManager)
    }

    override fun finish() {
        // The result must be set before super.finish so the caller receives it; the back button
        // also goes through here.
        notifyEqChange()
        super.finish()
    }

    private val onSeekBarChangeListener = object : EqBarListAdapter.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean, position: Int) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?, progress: Int, position: Int) {
        }

        // Only the end of a drag acts. Every bar value is read and converted back to gains, then
        // stored in the view model and the selected preset and persisted. The curve is drawn from
        // the UI values directly.
        override fun onStopTrackingTouch(seekBar: SeekBar?, progress: Int, position: Int) {
            val data = eqBarListAdapter!!.getData()
            LogUtil.info(getTAG(), "滑动条进度--->${data.contentToString()}")
            val uiValuesToEqGain = EqComputeUtils.uiValuesToEqGain(data, mCurrentGainMode!!)
            LogUtil.info(getTAG(), "滑动条进度转换--->${uiValuesToEqGain.contentToString()}")
            viewModel.setCustomEq(uiValuesToEqGain)
            customAdapter.currentSelect?.eqBean?.data = uiValuesToEqGain
            viewModel.updateCustomEqToDB(customAdapter.currentSelect)


            binding.eqLineView.setData(data, getColor(R.color.main_color_blue))
        }
    }

    private fun notifyEqChange() {
        // The result is RESULT_OK in both branches; the gain extra is attached only when a gain is
        // known.
        if (viewModel.currentCustomEqGain != null) {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("extra_eq_custom_gain", viewModel.currentCustomEqGain)
            })
        } else {
            setResult(Activity.RESULT_OK)
        }
    }

    override fun initData() {
        // The device is set before the presets are loaded, which fills the list that initView
        // observes.
        viewModel.setCurrentDevice(mConnectDev)
        viewModel.getAllCustomEqDataFromDB()
    }

    /**
     * One switch covers the reset, edit and delete buttons, the bars, and the curve colour, blue
     * when enabled and the default colour otherwise.
     */
    private fun refreshEditEnable(enable: Boolean) {
        LogUtil.info("aa", "enable=${enable}")
        binding.tvReset.isEnabled = enable
        binding.tvEdit.isEnabled = enable
        binding.tvDel.isEnabled = enable
        eqBarListAdapter?.updateEnable(enable)
        binding.eqLineView.refreshColor(getColor(if (enable) R.color.main_color_blue else R.color.eq_line_default_color))
    }


}
