/*
 * Shows a grid of preset EQ curves for a connected Bluetooth device, plus a custom entry that
 * opens CustomEqActivity. Tapping a preset sends it to EqViewModel, updates the selection and
 * broadcasts it on EventBus as msgType 4. That event, the view model's currentSystemEq, the
 * launching intent's "extra_eq_mode" and the custom screen's result all end in updateUi: a
 * non-null DefaultEqGain selects a preset, and null highlights custom. initView must run before
 * initListener, because it creates the lateinit mAdapter that initListener uses.
 */
package com.quavidex.desheng.rm

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.LocalResData
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.ActivityEqBinding
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.main.adapter.RecycleGridDivider
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.utils.LogUtil
import com.quavidex.desheng.rm.ext.DisplayExt
import com.quavidex.desheng.rm.viewmodel.EqViewModel
import java.util.Arrays
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EqActivity : BaseDeviceActivity<ActivityEqBinding>() {

    override fun getBindingView(): ActivityEqBinding {
        return ActivityEqBinding.inflate(layoutInflater)
    }

    private lateinit var mAdapter: EqSystemAdapter
    private val viewModel: EqViewModel by viewModels()
    /**
     * This is registered as a field initializer so that it exists before the activity starts. On
     * RESULT_OK it replaces the stored custom gain with the returned array. If that array is
     * non-null, updateUi(null) highlights the custom entry; otherwise the selection is left as it
     * was.
     */
    private val customLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        result.data?.apply {
            viewModel.currentCustomEqGain = getIntArrayExtra("extra_eq_custom_gain")
            LogUtil.info(getTAG(), "registerForActivityResult---currentCustomEqGain=${Arrays.toString(viewModel.currentCustomEqGain)}")
            viewModel.currentCustomEqGain?.apply { updateUi(null) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while this activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun initData() {
        // The three reads run one after another, 100 ms apart, inside lifecycleScope, so they are
        // cancelled if the activity is destroyed part-way through.
        lifecycleScope.launch {
            viewModel.readEqState()
            delay(100)
            viewModel.readAllCustomEq()
            delay(100)
            viewModel.readEq()
        }
    }

    override fun initListener() {

        // The posted msgType 4 event also reaches this activity's own onMessageEvent, so updateUi
        // runs a second time with the same preset.
        mAdapter.onItemClickListener = {
            viewModel.switchEq(it.eqGain.command)
            updateUi(it.eqGain)
            EventBus.getDefault().post(MsgEvent(msgType = 4, data = it.eqGain))
        }

        binding.clCustom.setOnClickListener {
            val intent = Intent(this, CustomEqActivity::class.java)
            intent.putExtra("device", deviceEntity)
            intent.putExtra("btDevice", mConnectDev)
            //尝试拿到当前自定义Eq
            viewModel.currentCustomEqGain.let {
                LogUtil.info(getTAG() , "点击跳转自定义eq："+it?.contentToString())
                if (it != null) {
                    intent.putExtra("extra_eq_custom_gain", it)
                }
                customLaunch.launch(intent)
            }

        }
    }

    override fun initView() {
        viewModel.setCurrentDevice(mConnectDev)

        // An unknown modelInt or a missing device gives a null product, and the gain mode then
        // falls back to GainMode.VALUE_12.
        val product = Product.findProductById(deviceEntity?.modelInt)
        viewModel.setGainMode(product?.getCustomEqMode() ?: GainMode.VALUE_12)


        binding.title.tvTile.text = getString(R.string.dev_detail_eq)
        binding.title.imgBack.setOnClickListener { finish() }

        val mLayoutManager: GridLayoutManager
        mLayoutManager = GridLayoutManager(this, 3)

        binding.rcvEq.layoutManager = mLayoutManager
        // AS10_ANC passes thirteen explicit false flags to getEqDefault, while every other product
        // uses that method's default arguments.
        val eqList = if (product == Product.AS10_ANC) { //AS10的EQ数据
            LocalResData.getEqDefault(
                        false, false, false, false,
                        false, false, false, false,
                        false, false, false, false, false)

        } else {
            LocalResData.getEqDefault()
        }


        mAdapter = EqSystemAdapter(eqList)
        binding.rcvEq.adapter = mAdapter
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.dev_scan_divider, null))
        // 12 dp is converted to pixels and truncated by toInt, for example 31.5 becomes 31.
        val space: Float = DisplayExt.dpToPx(12F, this)
        val mItemDecoration = RecycleGridDivider(space.toInt(), 0)
        binding.rcvEq.addItemDecoration(mItemDecoration)

        // API 33 and later use the typed overload; older versions use the deprecated untyped call
        // with a cast. If the extra is missing, both branches give null and no preset is
        // preselected.
        val defaultEqGain:DefaultEqGain? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "extra_eq_mode",
                DefaultEqGain::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("extra_eq_mode") as DefaultEqGain?
        }

        defaultEqGain?.let { updateUi(it) }


        // Any value the view model publishes, including one resulting from the reads in initData,
        // moves the highlight to that preset.
        viewModel.currentSystemEq.observe(this) {default->
            updateUi(default)
        }

    }

    /**
     * A non-null gain selects the matching preset card and deselects the custom row. Null clears
     * the preset selection and marks the custom icon and row as selected.
     */
    private fun updateUi(eqGainSystem: DefaultEqGain?) {

        eqGainSystem?.apply {
            mAdapter.selectDefaultEq(eqGainSystem)
            binding.imgCustomIcon.setSelected(false)
            binding.clCustom.setSelected(false)
        } ?: apply {
            mAdapter.selectDefaultEq(null)
            binding.imgCustomIcon.setSelected(true)
            binding.clCustom.setSelected(true)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgEvent) {
        Log.e(getTAG(), "onMessageEvent: " + event.msgType)

        when (event.msgType) {
            4 -> {
                // The safe cast makes a msgType 4 event whose data is not a DefaultEqGain pass
                // null, which highlights the custom entry.
                val eq = event.data as? DefaultEqGain
                updateUi(eq)
            }
        }


    }

    companion object {  //跳转
        fun startActivity(
            activity: Activity,
            connectDev: BluetoothDevice?,
            deviceEntity: DeviceEntity?,
            eqMode: DefaultEqGain?
        ) {
            // The keys written here match the ones the custom row's click listener uses, and
            // "extra_eq_mode" is the key initView reads back.
            val intent = Intent(activity, EqActivity::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            intent.putExtra("extra_eq_mode", eqMode)
            activity.startActivity(intent)
        }
    }
}
