/*
 * Shows and edits the saved custom equalizer presets for the connected device, using a ten-band
 * seek bar grid, a line chart of the same ten values and a two-column grid of named presets. Each
 * user action writes ten values into slot 0 of the view model's customData, then sends them with
 * setCustomEq(0) and persists the preset through addEq, modifyEq or removeEq. The view model's
 * LiveData streams decide which preset is highlighted and whether the editing controls are
 * enabled. The chosen preset position is stored in SpUtil under the device address and read back
 * at startup to preload slot 0.
 */
package com.quavidex.desheng.dev.activity

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.databinding.DevEqCustomActivityBinding
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.db.EqBean
import com.quavidex.desheng.dev.adapter.EqCustomAdapter
import com.quavidex.desheng.dev.vm.EqCustomVmDm02
import com.quavidex.desheng.dev.widget.EqBarListAdapter
import com.quavidex.desheng.main.adapter.RecycleGridDivider
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.dialog.EditDialog
import com.quavidex.desheng.main.eventbus.DeviceName
import com.quavidex.desheng.main.eventbus.EqNameEvent
import com.selviro.ai.util.LogUtil
import com.selviro.ai.util.SpUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class EqCustomActivity : BaseDeviceActivity<DevEqCustomActivityBinding>() {
    /**
     * One label per band; the count of ten matches the ten grid columns and the IntArray(10) used
     * for reset and for the disabled chart.
     */
    private val defaultEqFrequency = arrayOf("30", "60", "120", "250", "500", "1k", "2k", "4k", "8k", "16k")
    internal val customAdapter: EqCustomAdapter = EqCustomAdapter()
    internal val eqVm: EqCustomVmDm02 by viewModels<EqCustomVmDm02>()
    override fun getTAG(): String {
        return "EqCustomActivity"
    }

    override fun getBindingView(): DevEqCustomActivityBinding {
        return DevEqCustomActivityBinding.inflate(getLayoutInflater())
    }

    /**
     * initUi runs first so the adapters and listeners exist before the observers registered in
     * initVm deliver values.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initUi()
        initVm()
    }

    /**
     * Preset position read from SpUtil; the eqCustomListLd observer reselects it whenever it is
     * not -1.
     */
    private var index = -1
    fun getIndex(): Int {
        return index
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    private fun initUi() {
        // With no stored entry the default is 0, not -1, so the first list update still reselects
        // position 0.
        index = SpUtil.getInstance().getInt(connectDev?.address, 0)
        // This runs before initVm, so slot 0 already holds the stored preset's values when the
        // chart is first drawn.
        initCustomEq(index)
        binding.title.imgBack.setOnClickListener(View.OnClickListener { v: View? -> this.finish() })
        binding.title.tvTile.setText(getString(R.string.dev_eq_custom))
        val layoutManager: RecyclerView.LayoutManager? = GridLayoutManager(this, 10)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setNestedScrollingEnabled(false)
        eqBarListAdapter = EqBarListAdapter(this)
        eqBarListAdapter!!.setTextArrays(defaultEqFrequency)
        binding.recyclerView.setAdapter(eqBarListAdapter)
        eqBarListAdapter!!.setOnSeekBarChangeListener(onSeekBarChangeListener)
        binding.rcv.setLayoutManager(GridLayoutManager(this, 2))
        binding.rcv.setAdapter(customAdapter)
        binding.rcv.addItemDecoration(RecycleGridDivider(dp2Px(12f), 0))
        // Tapping a preset loads its values into slot 0 and stores the adapter position minus one,
        // so position 3 is saved as 2. The name event and setCustomEq(0) run 100 ms later on the
        // main thread, and AutoDispose drops that timer if the activity is destroyed first.
        customAdapter.onItemClickListener = { position: Int, item: EqBean ->
            eqVm.setCustomEqData(0, item.data)
            SpUtil.getInstance().putInt(connectDev?.address, position - 1)
            Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable<Long>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    EventBus.getDefault().post(
                        EqNameEvent(
                            getString(R.string.dev_eq_custom),
                            DeviceName.DEVICE_MC01
                        )
                    )
                    eqVm.setCustomEq(0)
                })
            updateSelectChar()
            updateEditTrue()
        }
        // The limit is twelve presets; a null or empty list goes straight to the name dialog.
        customAdapter.onItemAddClickListener = {
            val eqList = eqVm.eqCustomListLd.getValue()
            if (!eqList.isNullOrEmpty() && eqList.size >= 12) {
                Toast.makeText(this, R.string.dev_eq_custom_max_12, Toast.LENGTH_SHORT).show()
            } else {
                val dialog = EditDialog()
                dialog.hint = getString(R.string.dev_eq_custom_name_hint)
                // The new preset's values go into slot 0 and are sent 100 ms later, at which point
                // the stored position is reset to 0. The adapter receives the item at once,
                // without waiting for the timer.
                dialog.rightListener = { text: String ->
                    val item = eqVm.addEq(text)
                    eqVm.setCustomEqData(0, item.data)
                    Observable.timer(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(
                            AutoDispose.autoDisposable<Long>(
                                AndroidLifecycleScopeProvider.from(
                                    this@EqCustomActivity,
                                    Lifecycle.Event.ON_DESTROY
                                )
                            )
                        )
                        .subscribe({
                            eqVm.setCustomEq(0)
                            SpUtil.getInstance().putInt(connectDev?.address, 0)
                        })
                    customAdapter.addEq(item)
                    updateSelectChar()
                    updateEditTrue()
                }
                dialog.showDialog(supportFragmentManager)
            }
        }
        // Reset sends ten zero bands to the device and, when a preset is selected, also saves the
        // zeros into that preset.
        binding.tvReset.setOnClickListener(View.OnClickListener { v: View? ->
            eqVm.setCustomEqData(0, IntArray(10))
            eqVm.setCustomEq(0)
            val eqBean = customAdapter.getSelect()
            if (null != eqBean) {
                eqBean.data = IntArray(10)
                eqVm.modifyEq(eqBean)
            }
            updateSelectChar()
        })
        binding.tvDel.setOnClickListener(View.OnClickListener { v: View? ->
            val dialog = ConfirmDialog()
            dialog.setTvMsg(getString(R.string.dev_eq_custom_del_msg))
            // Nothing is removed when no preset is selected. If eqOpenLd later reports false after
            // closeEq, its observer clears the selection and disables editing.
            dialog.setRightListener {
                val eqBean = customAdapter.getSelect()
                if (null != eqBean) {
                    customAdapter.removeEq(eqBean)
                    eqVm.removeEq(eqBean)
                    eqVm.closeEq()
                }
            }
            dialog.showDialog(supportFragmentManager)
        })
        // With no selection the dialog opens with null text, and confirming it only refreshes the
        // list.
        binding.tvEdit.setOnClickListener(View.OnClickListener { v: View? ->
            val eqBean = customAdapter.getSelect()
            val dialog = EditDialog()
            dialog.editMsg = eqBean?.eqName
            dialog.hint = getString(R.string.dev_eq_custom_name_hint)
            dialog.rightListener = { text: String ->
                if (eqBean != null) {
                    eqBean.eqName = text
                }
                if (eqBean != null) {
                    eqVm.modifyEq(eqBean)
                }
                customAdapter.notifyDataSetChanged()
            }
            dialog.showDialog(supportFragmentManager)
        })
        updateEditFalse()
    }

    private var eqBarListAdapter: EqBarListAdapter? = null
    private var mPos = 0
    /**
     * Disables reset, edit, delete and the band sliders; the null check covers calls made before
     * the bar adapter exists.
     */
    private fun updateEditFalse() {
        binding.tvReset.setEnabled(false)
        binding.tvEdit.setEnabled(false)
        binding.tvDel.setEnabled(false)
        if (eqBarListAdapter != null) {
            eqBarListAdapter!!.updateEnable(false)
        }
    }

    fun updateEditTrue() {
        binding.tvReset.setEnabled(true)
        binding.tvEdit.setEnabled(true)
        binding.tvDel.setEnabled(true)
        if (eqBarListAdapter != null) {
            eqBarListAdapter!!.updateEnable(true)
        }
    }

    /**
     * Redraws both the sliders and the chart from slot 0, with the chart in the active blue.
     */
    fun updateSelectChar() {
        if (eqBarListAdapter != null) {
            eqBarListAdapter!!.setData(eqVm.customData.get(0))
        }
        binding.eqLineView.setData(eqVm.customData.get(0), getColor(R.color.main_color_blue))
    }

    /**
     * Resets the sliders and draws a flat line of ten zeros in the disabled color, leaving
     * customData untouched.
     */
    private fun updateUnSelectChar() {
        if (eqBarListAdapter != null) {
            eqBarListAdapter!!.setDataDefault()
        }
        binding.eqLineView.setData(
            IntArray(10) { 0 },
            getColor(R.color.eq_line_disable)
        )
    }

    private fun initVm() {
        eqVm.setDevice(connectDev)
        super.initVm(eqVm)
        // Only a false value is acted on; true leaves the current selection as it is.
        eqVm.eqOpenLd.observe(this) { aBoolean: Boolean ->
            if (!aBoolean) {
                LogUtil.info("aaaa", "eqVm.eqOpenLd调用")
                customAdapter.updateSel(-1)
                updateUnSelectChar()
                updateEditFalse()
            }
        }
        // For a non-negative id, the adapter looks up the preset whose data matches slot 0. When
        // no preset matches, the screen falls back to the same cleared state as a negative id.
        eqVm.eqCustomSelectIdLd.observe(this) { pos: Int ->
            if (pos >= 0) {
                val selectPos = customAdapter.getSel(eqVm.customData.get(0))
                if (selectPos >= 0) {
                    customAdapter.updateSel(selectPos)
                    updateSelectChar()
                    updateEditTrue()
                } else {
                    LogUtil.info("aaaa", "eqVm.eqCustomSelectIdLd 2 调用")
                    customAdapter.updateSel(-1)
                    updateUnSelectChar()
                    updateEditFalse()
                }
            } else {
                LogUtil.info("aaaa", "eqVm.eqCustomSelectIdLd 3 调用")
                customAdapter.updateSel(-1)
                updateUnSelectChar()
                updateEditFalse()
            }
        }
        // Refreshes the sliders only when the selected id is 0 or 1, reading that slot of
        // customData.
        eqVm.eqDbsLd.observe(this) {
            val pos = eqVm.eqCustomSelectIdLd.value
            if (null != pos && pos >= 0 && pos <= 1 && eqBarListAdapter != null) {
                eqBarListAdapter!!.setData(eqVm.customData.get(pos))
            }
        }
        // Each emission replaces the adapter's list with a mutable copy. A non-empty list
        // reselects the stored index and enables editing, while an empty list leaves the controls
        // as they are.
        eqVm.eqCustomListLd.observe(this) { list: List<EqBean> ->
            customAdapter.updateList(list.toMutableList())
            if (!list.isEmpty()) {
                if (index != -1) {
                    customAdapter.updateSel(index)
                }
                updateSelectChar()
                updateEditTrue()
            }
        }
        // The preset list is requested before the device state is initialised.
        eqVm.loadCustomEq()
        eqVm.initState()
    }

    /**
     * The stored position counts back from the end of the list, and a negative position is
     * ignored. With four presets, position 0 loads element 3 and position 1 loads element 2, while
     * position 4 or more leaves slot 0 unchanged. The database read is synchronous, and an empty
     * address is used when no device is connected.
     */
    private fun initCustomEq(pos: Int) {
        if (pos < 0) return
        val list: List<EqBean> =
            DbManager.loadAllEqCustomSync(UserManager.getUserId(), connectDev?.address ?: "")
        if (!list.isEmpty()) {
            if (pos < list.size) {
                // the stored position counts from the end of the loaded list
                val bean = list.get(list.size - 1 - pos)
                eqVm.customData.set(0, bean.data)
            }
        }
    }

    /**
     * Rounds half up to whole pixels; for example, 12 dp at density 2.75 gives 33.5, which becomes
     * 33.
     */
    private fun dp2Px(dp: Float): Int {
        val density: Float = getResources().getDisplayMetrics().density
        return (dp * density + 0.5f).toInt()
    }

    private val onSeekBarChangeListener: EqBarListAdapter.OnSeekBarChangeListener =
        object : EqBarListAdapter.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean,
                position: Int
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?, progress: Int, position: Int) {}
            // Values are sent only when a drag ends, because onProgressChanged does nothing. The
            // slider data then goes into slot 0, is sent, is saved into the selected preset if
            // there is one, and is redrawn on the chart.
            override fun onStopTrackingTouch(seekBar: SeekBar?, progress: Int, position: Int) {
                eqVm.setCustomEqData(0, eqBarListAdapter!!.getData())
                eqVm.setCustomEq(0)
                val eqBean = customAdapter.getSelect()
                if (null != eqBean) {
                    eqBean.data = eqBarListAdapter!!.data
                    eqVm.modifyEq(eqBean)
                }
                binding.eqLineView.setData(
                    eqVm.customData[0], getColor(R.color.main_color_blue)
                )
            }
        }
}
