/*
 * Scans for nearby Bluetooth devices of supported models, lists them, and connects to the one the
 * user taps. onResume checks that Bluetooth is on, posts a delayed scan start, and starts a
 * 30-second timer and a spinning animation; onPause cancels the pending start, the scan, the timer
 * and the animation. Each scan result from BleScanVm is keyed by btMac into scanMap and pushed to
 * the adapter. A connected device, or one returned by the manual-add screen, goes to
 * goSuccessActivity, which stores it, posts an EventBus message and closes the screen.
 */
package com.quavidex.desheng.devadd.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.quavidex.desheng.R
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevAddActivityBinding
import com.quavidex.desheng.db.DbManager
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.devadd.adapter.DevScanAdapter
import com.quavidex.desheng.devadd.bean.BleScanResult
import com.quavidex.desheng.devadd.vm.BleScanVm
import com.quavidex.desheng.devadd.vm.BtConnectVm
import com.quavidex.desheng.devadd.vm.FilterVm
import com.quavidex.desheng.main.activity.BaseActivity
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.Protocol
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class DeviceAddActivity : BaseActivity<DevAddActivityBinding>() {

    private val bleScanVm: BleScanVm by viewModels()
    private val btConnectVm: BtConnectVm by viewModels()
    private val filterVm: FilterVm by viewModels()
    private val devAdapter = DevScanAdapter()
    private var disposable: Disposable? = null
    private val scanHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as a field so that onPause can remove the same Runnable instance that onResume posted.
     */
    private val startScanRunnable = Runnable { startScan() }

    /**
     * Set when a connection request is issued and cleared by any of the three connection outcomes
     * observed in initVm; while set, further taps only show a wait toast.
     */
    private var connecting = false
    /**
     * Keyed by btMac, so results sharing a btMac collapse into the last one seen; startScan also
     * treats an empty map as the first scan.
     */
    private var scanMap: HashMap<String?, BleScanResult>? = HashMap()

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity is started.
     */
    private val manualLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                val data = it.data
                // Only a RESULT_OK result that carries a "device" parcelable leads to the success
                // path; any other result is ignored.
                val entity = data?.getParcelableExtra<DeviceEntity>("device")
                entity?.let { it1 -> goSuccessActivity(it1) }
            }
        }

    override fun getTAG() = DeviceAddActivity::class.java.simpleName

    override fun getBindingView() = DevAddActivityBinding.inflate(layoutInflater)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initView()
        initVm()
    }

    private fun initView() {
        onDeviceFounding(true)
        binding.title.tvRight.text = getString(R.string.dev_add_search_manual)
        binding.title.tvRight.setTextColor(getColor(R.color.main_color_blue))
        binding.title.imgBack.setOnClickListener { finish() }
        binding.title.tvTile.text = getString(R.string.main_dev_add)

        binding.rcvDev.layoutManager = LinearLayoutManager(this)
        binding.rcvDev.adapter = devAdapter
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.dev_scan_divider, null))
        binding.rcvDev.addItemDecoration(itemDecoration)
        // A tap stops scanning first, then acts after 300 ms: an already connected device just
        // closes the screen, otherwise a connection starts unless one is already in progress.
        devAdapter.onItemClickListener = {
            stopScan()
            Handler(Looper.getMainLooper()).postDelayed({
                if (DeviceManager.isDevConnect((it.btMac))) {
                    finish()
                } else {
                    if (!connecting) {
                        connecting = true
                        // Marks the tapped device in the list until an outcome observer passes
                        // null.
                        devAdapter.setConnectingDev(it.btMac)
                        btConnectVm.connectDev(it)
                    } else {
                        Toast.makeText(this, getString(R.string.dev_add_connecting_wait), Toast.LENGTH_SHORT).show()
                    }
                }
            }, 300)
        }

        // Repeats what onResume starts, except that scanning begins at once instead of after the
        // 2-second delay.
        binding.layFindingError.tvRetry.setOnClickListener {
            onDeviceFounding(true)
            startScan()
            startScanTimer()
            startSearchingAnimation()
        }
        val spannableString = SpannableString(getString(R.string.dev_add_search_found_retry))
        // The underline spans the whole retry text, from index 0 to its length.
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.layFindingError.tvRetry.text = spannableString
        binding.title.tvRight.setOnClickListener {
            val intent = Intent(this, DeviceAddManualActivity1::class.java)
            manualLaunch.launch(intent)
        }
    }

    /**
     * Both states hide the count and the list; only updateDev makes them visible again.
     */
    private fun onDeviceFounding(isFounding: Boolean) {
        if (isFounding) {
            binding.layFindingError.root.visibility = View.GONE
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
        // A fixed list of protocol models, extended with the productId of every Product whose
        // isSupport() is true.
        var filterModels = arrayListOf(
            Protocol.MODE_DM02_1, Protocol.MODE_DM02_2,
            Protocol.MODE_DM25, Protocol.MODE_AIR_FIT, Protocol.MODE_DM01_2,
            Protocol.MODE_DM01_3, Protocol.MODE_DM02_3, Protocol.MODE_DM02_BASICS,
            Protocol.MODE_MC01_1, Protocol.MODE_MC02_1
        )
        Product.values().forEach {
            if (it.isSupport()) filterModels.add(it.productId)
        }
        bleScanVm.setFilterModels(filterModels)
        // Each emission rebuilds the whole list through updateDev.
        bleScanVm.scanResult.observe(this, Observer {
            updateDev(it)
        })

        // Success, bond failure and disconnect all clear the connecting flag and the list
        // highlight, so another tap can start a new attempt.
        btConnectVm.sppConnectLd.observe(this, Observer {
            connecting = false
            devAdapter.setConnectingDev(null)
            goSuccessActivity(it)
        })

        // Clears the connecting state without showing the failure toast that sppDisConnectLd
        // shows.
        btConnectVm.disConnectBondNone.observe(this, Observer {
            connecting = false
            devAdapter.setConnectingDev(null)
        })

        btConnectVm.sppDisConnectLd.observe(this, Observer {
            connecting = false
            devAdapter.setConnectingDev(null)
            Toast.makeText(this, getString(R.string.dev_add_fail), Toast.LENGTH_SHORT).show()
        })
    }

    private fun startScan() {
        // With no results yet, the scan starts without updating filters; otherwise the known
        // devices' MACs become filters. For example, a stored device with a bleMac and a null
        // btMac adds only to filterDevs.
        if (scanMap.isNullOrEmpty()) {
            bleScanVm.startScan()
        } else {
            val filterDevices = filterVm.loadFilterDevs()
            val filterDevs = ArrayList<String>()
            val filterBtDevs = ArrayList<String>()
            for (device in filterDevices) {
                device.bleMac?.let { filterDevs.add(it) }
                device.btMac?.let { filterBtDevs.add(it) }
            }
            bleScanVm.setFilterDevs(filterDevs)
            bleScanVm.setFilterBtDevs(filterBtDevs)
            bleScanVm.startScan()
        }
    }

    private fun stopScan() {
        bleScanVm.stopScan()
    }

    private fun startScanTimer() {
        // Fires once after 30000 ms on the main thread and is disposed automatically when the
        // activity is destroyed.
        disposable = Observable.timer(30000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                stopScanTimer()
                val scanRet = bleScanVm.scanResult.value
                // Stops and shows the error layout only when nothing was found; if any device was
                // found, scanning continues until the screen pauses.
                if (scanRet.isNullOrEmpty()) {
                    stopScan()
                    stopSearchingAnimation()
                    onDeviceFounding(false)
                }
            }
    }

    private fun stopScanTimer() {
        // Disposes only a live subscription; a null or already disposed one is left alone.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    private fun updateDev(devices: List<BleScanResult>) {
        binding.tvNum.visibility = View.VISIBLE
        binding.rcvDev.visibility = View.VISIBLE
        // Clearing first drops devices missing from the latest emission. For example, results A
        // and B that share btMac x leave a single entry, B.
        scanMap?.clear()
        devices.forEach {
            scanMap?.put(it.btMac, it)
        }
        val devList = ArrayList(scanMap!!.values)
        devAdapter.setDevs(devList)
    }

    override fun onPause() {
        super.onPause()
        // Without this, pausing within 2 s of resume would let the posted scan start while the
        // screen is in the background.
        scanHandler.removeCallbacks(startScanRunnable)
        stopScan()
        stopScanTimer()
        stopSearchingAnimation()
    }

    override fun onResume() {
        super.onResume()
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // With Bluetooth off, the screen closes before any scan, timer or animation starts.
        if (!bluetoothAdapter.isEnabled) {
            Toast.makeText(this, R.string.dev_add_bt_not_open, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The timer and animation start immediately while the scan starts 2000 ms later, so the
        // 30-second window includes that delay.
        scanHandler.postDelayed(startScanRunnable, 2000)
        startScanTimer()
        startSearchingAnimation()
        startLocation()
    }

    override fun onDestroy() {
        if (isNormalCreate) {
            stopSearchingAnimation()
            stopScan()
        }
        // Runs whether or not isNormalCreate holds, so the timer subscription is disposed in both
        // cases.
        stopScanTimer()
        super.onDestroy()
    }

    private val REQUEST_CODE2 = 2
    /**
     * These location fields are copied into every added device in goSuccessActivity; until set
     * they stay null and an empty string.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var locationStr = ""

    private fun startLocation() {
    }

    var animator: ObjectAnimator? = null
    private fun startSearchingAnimation() {
        // Spins imgSearch from 0 to 360 degrees each 1000 ms at a constant rate and restarts
        // indefinitely until end() is called.
        animator = ObjectAnimator.ofFloat(binding.layFinding.imgSearch, View.ROTATION, 0f, 360f)
        animator?.duration = 1000
        animator?.repeatMode = ValueAnimator.RESTART
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.interpolator = LinearInterpolator()
        animator?.start()
    }

    private fun stopSearchingAnimation() {
        // end() jumps to the final value and stops the repeats; each start replaces this reference
        // with a new animator.
        animator?.end()
    }

    private fun goSuccessActivity(deviceEntity: DeviceEntity) {
        val msgEvent = MsgEvent()
        // The message type depends on login state, so receivers can tell a visitor add from an
        // account add.
        if (UserManager.isLogin()) {
            msgEvent.msgType = MsgEvent.DEV_ADD
        } else {
            msgEvent.msgType = MsgEvent.DEV_ADD_VISITOR
        }
        deviceEntity.latitude = latitude
        deviceEntity.longitude = longitude
        deviceEntity.location = locationStr
        // The device is stored before the event is posted and the activity finishes.
        DbManager.updateDeviceSync(deviceEntity)

        msgEvent.deviceEntity = deviceEntity
        EventBus.getDefault().post(msgEvent)
        finish()
    }

    /**
     * Adds 0.5 so that truncating the result rounds to the nearest pixel; for example, density 2.0
     * and 10 dp give 20.5.
     */
    private fun dp2Px(dp: Float): Float = resources.displayMetrics.density * dp + 0.5f
}
