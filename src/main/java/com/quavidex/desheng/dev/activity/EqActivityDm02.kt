/*
 * Shows a device's equalizer screen: a three-column grid of preset EQ entries plus a custom EQ
 * tile, both driven by the EqVmDm02 view model. Setup wires the views first. It then gives the
 * view model the connected device, observes its two selection LiveData, initialises its state and
 * sends three reads to the device in sequence. Picking a preset calls setPresupposeEq, and the
 * custom tile opens EqCustomActivity with the device. The running read sequence is kept in
 * disposable so onDestroy can stop it.
 */
package com.quavidex.desheng.dev.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevEqDm02ActivityBinding
import com.quavidex.desheng.dev.adapter.EqSystemAdapter
import com.quavidex.desheng.dev.vm.EqVmDm02
import com.quavidex.desheng.main.adapter.RecycleGridDivider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class EqActivityDm02 : BaseDeviceActivity<DevEqDm02ActivityBinding>() {
    override fun getTAG(): String = "EqActivityDm02"

    val eqVm: EqVmDm02 by viewModels()
    private val adapter = EqSystemAdapter()
    var disposable: Disposable? = null
    /**
     * The callback runs for any result, including cancel, so returning from the custom screen
     * always re-runs initState to pick up changes made there.
     */
    private val customLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        eqVm.initState()
    }


    override fun getBindingView(): DevEqDm02ActivityBinding = DevEqDm02ActivityBinding.inflate(layoutInflater)

    var index = 0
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

        binding.rcvEq.apply {
            layoutManager = GridLayoutManager(this@EqActivityDm02, 3)
            adapter = this@EqActivityDm02.adapter
            val divider = DividerItemDecoration(this@EqActivityDm02, DividerItemDecoration.VERTICAL)
            val dividerDrawable = resources.getDrawable(R.drawable.dev_scan_divider, null)
            divider.setDrawable(dividerDrawable)

            // 12 dp converted to pixels for the grid spacing; at density 2.0 this gives 24.
            val columnWidth = dp2Px(12f)
            val divider2 = RecycleGridDivider(columnWidth, 0)
            addItemDecoration(divider2)

        }

        adapter.run {
            onItemClickListener = {
                eqVm.setPresupposeEq(it)
            }
        }

        binding.clCustom.setOnClickListener {
            customLaunch.launch(Intent(this@EqActivityDm02, EqCustomActivity::class.java).apply {
                putExtra(
                    "btDevice",
                    connectDev
                )
            })
        }
    }


    private fun initVm() {
        eqVm.setDevice(connectDev)
        super.initVm(eqVm)

        eqVm.eqDefaultSelectIdLd.observe(this) {
            adapter.run {
                // The default selection id is used directly as the adapter's selected position,
                // and the whole list is redrawn so the old highlight clears.
                selPos = it
                notifyDataSetChanged()
            }
        }

        eqVm.eqCustomSelectIdLd.observe(this@EqActivityDm02) {
            // Any non-negative custom id marks the custom tile selected; a negative id clears it.
            if (it >= 0) {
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
        // Emits 0, 1 and 2, the first at once and the others 100 ms apart, so each read is sent
        // separately.
        disposable = Observable
            .intervalRange(0, 3, 0, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe {
                if (it.toInt() == 0) {
                    eqVm.readEqEnable()
                } else if (it.toInt() == 1) {
                    eqVm.readEqMode()
                } else if (it.toInt() == 2) {
                    eqVm.readCustomEq()
                    // Clears the field on the UI thread only if it still holds this sequence, so a
                    // newer sequence stored there is not lost.
                    runOnUiThread { if (disposable === seq) disposable = null }
                }
            }.also { seq = it }
    }

    override fun onDestroy() {
        // Stops any reads still pending when the screen closes.
        if (null != disposable && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onDestroy()
    }

    private fun dp2Px(dp: Float): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 12 dp at density 1.5 gives
        // 18.5, which becomes 18.
        return (dp * scale + 0.5f).toInt()
    }

}
