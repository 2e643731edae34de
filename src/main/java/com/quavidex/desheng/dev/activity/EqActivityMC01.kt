/*
 * Shows a three-column grid of preset EQ entries and a separate custom EQ entry for the connected
 * device, and keeps their selected state in step with the EqVmMc01 view model. Setup builds the
 * views first, then points the view model at the device and observes its selection LiveData.
 * Tapping a preset posts an EqNameEvent and asks the view model to apply that position. Tapping
 * the custom entry opens EqCustomActivity and re-initialises state when it returns. After setup,
 * three device reads run 100 ms apart on an io thread, and that subscription is disposed in
 * onDestroy if it is still active.
 */
package com.quavidex.desheng.dev.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.LocalResData
import com.quavidex.desheng.databinding.DevEqDm02ActivityBinding
import com.quavidex.desheng.dev.adapter.EqSystemMc01Adapter
import com.quavidex.desheng.dev.vm.EqVmMc01
import com.quavidex.desheng.main.adapter.RecycleGridDivider
import com.quavidex.desheng.main.eventbus.DeviceName
import com.quavidex.desheng.main.eventbus.EqNameEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class EqActivityMC01 : BaseDeviceActivity<DevEqDm02ActivityBinding>() {

    override fun getTAG(): String = EqActivityMC01::class.java.simpleName
    override fun getBindingView(): DevEqDm02ActivityBinding =
        DevEqDm02ActivityBinding.inflate(layoutInflater)

    val eqVm by viewModels<EqVmMc01>()

    private lateinit var mAdapter: EqSystemMc01Adapter

    var disposable: Disposable? = null

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
    }

    private fun initView() {
        binding.title.apply {
            tvTile.text = getString(R.string.dev_detail_eq)
            imgBack.setOnClickListener { finish() }
        }
        val mLayoutManager = GridLayoutManager(this, 3)
        binding.rcvEq.layoutManager = mLayoutManager
        // A missing intent or extra yields false, which picks the default preset list without the
        // human-voice variant.
        val tHumanVoice = intent?.getBooleanExtra("human_voice", false) ?: false
        mAdapter = EqSystemMc01Adapter(LocalResData.getEqDefault(humanVoice = tHumanVoice))
        binding.rcvEq.adapter = mAdapter

        val dividerItemDecoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.dev_scan_divider, null))
            }
        val mGridDivider =
            RecycleGridDivider(dp2Px(12f), Color.TRANSPARENT)
        binding.rcvEq.addItemDecoration(mGridDivider)


        // The adapter position is used both to look up the posted EQ name and as the preset index
        // sent to the view model.
        mAdapter.onItemClickListener = { position ->
            EventBus.getDefault()
                .post(EqNameEvent(mAdapter.getEqName(position), DeviceName.DEVICE_MC01))

            eqVm.setPresupposeEq(position)
        }

        binding.clCustom.setOnClickListener {
            customLaunch.launch(Intent(this, EqCustomActivity::class.java).apply {
                putExtra("btDevice", connectDev)
                // Passes the current value of index, which starts at 0 and is not changed anywhere
                // in this class.
                putExtra("index", index)
            })
        }

    }

    private fun initVm() {
        eqVm.setDevice(connectDev)
        super.initVm(eqVm)

        eqVm.eqDefaultSelectIdLd
            .observe(this) { checkIndex ->
                mAdapter.selPos = checkIndex
                // A full refresh redraws both the previously selected cell and the new one.
                mAdapter.notifyDataSetChanged()
            }

        eqVm.eqCustomSelectIdLd.observe(this) { customIndex ->
            if (customIndex >= 0) {
                binding.imgCustomIcon.isSelected = true
                binding.clCustom.isSelected = true
            } else {
                binding.imgCustomIcon.isSelected = false
                binding.clCustom.isSelected = false
            }
        }

        eqVm.initState()
        readState()
    }

    // Reads EQ enable, EQ mode and custom EQ one after another, 100 ms apart
    private fun readState() {
        lateinit var seq: Disposable
        // Emits 0, 1 and 2 at 0, 100 and 200 ms, then completes, so each read runs once in that
        // order.
        disposable = Observable.intervalRange(0, 3, 0, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe { integer ->
                if (integer.toInt() == 0) {
                    eqVm.readEqEnable()
                } else if (integer.toInt() == 1) {
                    eqVm.readEqMode()
                } else if (integer.toInt() == 2) {
                    eqVm.readCustomEq()
                    // The field is cleared only if it still holds this subscription. Because
                    // runOnUiThread posts from the io thread, seq has already been assigned by the
                    // time the block runs.
                    runOnUiThread { if (disposable === seq) disposable = null }
                }
            }.also { seq = it }
    }

    var index: Int = 0
    private val customLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // State is re-initialised on every return from the custom screen, whatever the result
        // code.
        eqVm.initState()
    }

    override fun onDestroy() {
        // Disposes only when a subscription exists and has not already been disposed.
        if (!(disposable == null || disposable!!.isDisposed)) {
            disposable!!.dispose()
        }
        super.onDestroy()
    }

    private fun dp2Px(dp: Float): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values.
        return (dp * scale + 0.5f).toInt()
    }


}
