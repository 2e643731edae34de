/*
 * Searches over Bluetooth for devices of the model passed in the "devModel" extra, lists them, and
 * returns the device the user connects to. Each onResume checks that Bluetooth is on, then starts
 * a scan that leaves out the MACs of devices FilterVm already holds, plus a 15-second timer and a
 * spinning search icon. onPause stops all three, so every resume starts them again with a fresh
 * timer. Results from BleScanVm.scanResult replace the list. A tap asks BtConnectVm to connect,
 * and a successful connection finishes the activity with RESULT_OK and the device in a "device"
 * extra.
 */
package com.quavidex.desheng.devadd.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevAddManualSearchActivity3Binding
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.devadd.adapter.DevScanAdapter
import com.quavidex.desheng.devadd.bean.BleScanResult
import com.quavidex.desheng.devadd.vm.BleScanVm
import com.quavidex.desheng.devadd.vm.BtConnectVm
import com.quavidex.desheng.devadd.vm.FilterVm
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.utils.Protocol
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class DeviceAddManualActivity3 : BaseActivity<DevAddManualSearchActivity3Binding>() {

    override fun getTAG() = "DeviceAddManualActivity3"

    private val bleScanVm by viewModels<BleScanVm>()
    private val btConnectVm by viewModels<BtConnectVm>()
    private val filterVm: FilterVm by viewModels()

    private val devAdapter = DevScanAdapter()
    private var disposable: Disposable? = null
    /**
     * Keyed by btMac, so several results with the same btMac show as one row and the last one
     * wins. It is cleared and refilled on each scan update.
     */
    private var scanMap: HashMap<String, BleScanResult>? = HashMap()
    /**
     * Set from a tap until BtConnectVm reports connect or disconnect, so only one connection runs
     * at a time.
     */
    private var connecting = false
    /**
     * Read from the "devModel" extra, which defaults to -1. It is never null once initView has
     * run.
     */
    private var selectModel: Int? = null
    var animator: ObjectAnimator? = null

    override fun getBindingView() = DevAddManualSearchActivity3Binding.inflate(layoutInflater)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        // initView must run first because initVm passes the selectModel set there to the scan
        // filter.
        initView()
        initVm()
    }

    private fun initView() {
        onDeviceFounding(true)
        binding.title.imgBack.setOnClickListener { finish() }
        selectModel = intent.getIntExtra("devModel", -1)
        // Starts from the Protocol code for the model and is replaced by the product's own name
        // only when Product finds it and it is supported.
        binding.title.tvTile.text =
            getString(R.string.dev_add_manual_title, Protocol.getModelStrCode(this, selectModel))
        Product.findProductById(selectModel)?.let {
            if (it.isSupport()) {
                binding.title.tvTile.text = getString(R.string.dev_add_manual_title, getString(it.nameId))
            }
        }
        binding.rcvDev.layoutManager = LinearLayoutManager(this)
        binding.rcvDev.adapter = devAdapter
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.dev_scan_divider, null))
        }
        binding.rcvDev.addItemDecoration(itemDecoration)
        // A second tap while a connection is in progress only shows a wait message and starts
        // nothing.
        devAdapter.onItemClickListener = {
            if (!connecting) {
                connecting = true
                devAdapter.setConnectingDev(it.btMac)
                btConnectVm.connectDev(it)
            }else{
                Toast.makeText(this,getString(R.string.dev_add_connecting_wait),Toast.LENGTH_SHORT).show()
            }
        }
        // Retry repeats the same start sequence as onResume, minus the Bluetooth check.
        binding.layFindingError.tvRetry.setOnClickListener {
            onDeviceFounding(true)
            startScan()
            startScanTimer()
            startSearchingAnimation()
        }
    }

    /**
     * True shows the searching layout and false shows the error layout. The count and list stay
     * hidden in both until updateDev makes them visible.
     */
    private fun onDeviceFounding(founding: Boolean) {
        if (founding) {
            binding.layFindingError.root.visibility = View.INVISIBLE
            binding.layFinding.root.visibility = View.VISIBLE
            binding.tvNum.visibility = View.INVISIBLE
            binding.rcvDev.visibility = View.INVISIBLE
        } else {
            binding.layFinding.root.visibility = View.INVISIBLE
            binding.tvNum.visibility = View.INVISIBLE
            binding.rcvDev.visibility = View.INVISIBLE
            binding.layFindingError.root.visibility = View.VISIBLE
        }
    }

    private fun initVm() {
        selectModel?.let { bleScanVm.setFilterModel(it) }
        bleScanVm.scanResult.observe(this) {
            updateDev(it)
        }
        // Both outcomes clear the flag and the highlighted row, so the user can tap again after a
        // failure.
        btConnectVm.sppConnectLd.observe(this) {
            connecting = false
            devAdapter.setConnectingDev(null)
            goSuccessActivity(it)
        }
        btConnectVm.sppDisConnectLd.observe(this) {
            connecting = false
            devAdapter.setConnectingDev(null)
            Toast.makeText(this, getString(R.string.dev_add_fail), Toast.LENGTH_SHORT).show()
        }
    }

    private fun startScan() {
        // Each saved device is left out by its BLE MAC and by its classic MAC, and a null MAC is
        // skipped.
        val filterDevs = filterVm.loadFilterDevs()
        bleScanVm.setFilterDevs(ArrayList<String>().also { filterList ->
            filterDevs.forEach {
                it.bleMac?.let { mac ->
                    filterList.add(mac)
                }
            }
        })
        bleScanVm.setFilterBtDevs(ArrayList<String>().also { filterList ->
            filterDevs.forEach {
                it.btMac?.let { mac ->
                    filterList.add(mac)
                }
            }
        })
        bleScanVm.startScan()
    }


    private fun stopScan() {
        bleScanVm.stopScan()
    }

    // Give up searching after 15 seconds if nothing was found
    private fun startScanTimer() {
        // Bound to ON_DESTROY through AutoDispose. The handle is kept so that onPause and the
        // timer itself can cancel it earlier.
        disposable = Observable.timer(15L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                stopScanTimer()
                // The error view appears only when nothing was found. If results exist, the scan
                // and animation keep running after the 15 seconds.
                if (bleScanVm.scanResult.value.isNullOrEmpty()){
                    stopScan()
                    stopSearchingAnimation()
                    onDeviceFounding(false)
                }
            }
    }

    private fun stopScanTimer() {
        // Null if the timer was never started. Calling this more than once does nothing extra.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun updateDev(devices: List<BleScanResult>) {
        binding.tvNum.visibility = View.VISIBLE
        binding.rcvDev.visibility = View.VISIBLE
        scanMap?.clear()
        devices.forEach {
            scanMap?.put(it.btMac, it)
        }
        // Gets a new list copied from the map values, so map order, not scan order, sets the row
        // order.
        devAdapter.setDevs(ArrayList<BleScanResult>(scanMap!!.values))
    }

    override fun onPause() {
        super.onPause()
        stopScan()
        stopScanTimer()
        stopSearchingAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Finishes at once when the adapter is off, before any scan or timer starts.
        if (!(getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter.isEnabled) {
            Toast.makeText(this, R.string.dev_add_bt_not_open, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        startScan()
        startScanTimer()
        startSearchingAnimation()
    }

    override fun onDestroy() {
        // The scan and animation are stopped only when isNormalCreate is true, but the timer is
        // stopped in every case.
        if (isNormalCreate) {
            stopSearchingAnimation()
            stopScan()
        }
        stopScanTimer()
        super.onDestroy()
    }

    private fun startSearchingAnimation() {
        // One full turn every 1000 ms, repeated without end, at constant speed because of the
        // linear interpolator. Each call makes a new animator and replaces the stored one.
        animator = ObjectAnimator.ofFloat(binding.layFinding.imgSearch, View.ROTATION, 0F, 360F)?.apply {
            duration = 1000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun stopSearchingAnimation() {
        animator?.let {
            // end() stops the animator and jumps the icon to its final angle of 360 degrees.
            it.end()
        }
    }

    private fun goSuccessActivity(deviceEntity: DeviceEntity) {
        val intent = Intent()
        intent.putExtra("device", deviceEntity)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun dp2Px(dp: Float): Float {
        val scale = resources.displayMetrics.density
        // For example, at density 2.0, 10 dp gives 10 × 2.0 + 0.5 = 20.5.
        return dp * scale + 0.5f
    }
}
