/*
 * Runs a firmware update screen for one Bluetooth device. It reads a download URL and checksum
 * from the launching intent, asks the device to enter update mode and connects to it. Each
 * connected event, while no run is active, downloads the firmware and passes the file path to the
 * update view model. Three overlaid layouts show progress, success or failure, and only one is
 * visible at a time. The upgrading flag is set when a download starts and cleared on an OTAEnd
 * event or a failed download. While it is set, the back button does nothing and further connected
 * events are ignored.
 */
package com.jieli.otasdk.ui

import android.Manifest
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevOtaUpgradeActivityDm02Binding
import com.quavidex.desheng.dev.activity.BaseDeviceActivity
import com.quavidex.desheng.main.utils.Protocol
import com.jieli.otasdk.model.ota.OTAEnd
import com.jieli.otasdk.model.ota.OTAStart
import com.jieli.otasdk.model.ota.OTAWorking
import com.jieli.otasdk.viewmodel.ConnectViewModel
import com.jieli.otasdk.viewmodel.OtaUpgradeVmDm02
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.math.roundToInt

class OtaUpgradeActivityDm02 : BaseDeviceActivity<DevOtaUpgradeActivityDm02Binding>() {

    private var url: String? = null
    private var md5: String? = null
    lateinit var otaUpgradeVm: OtaUpgradeVmDm02
    lateinit var connectViewModel: ConnectViewModel
    private var upgrading = false
    private var disposable: Disposable? = null
    override fun getBindingView(): DevOtaUpgradeActivityDm02Binding {
        return DevOtaUpgradeActivityDm02Binding.inflate(layoutInflater)
    }

    override fun getTAG(): String {
        return "OtaUpgradeActivityDm02"
    }

    /**
     * initVm must run before devName is read, because it creates otaUpgradeVm and sets its
     * curDevice. A second connection attempt is posted four seconds later, and the connection
     * observer ignores it if a run has already begun.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url")
        md5 = intent.getStringExtra("md5")
        Log.e(getTAG(),url.toString())
        initView()
        initListener()
        initVm()
        val name = otaUpgradeVm.devName
        binding.layProgress.tvName.text = name
        binding.layFail.tvName.text = name
        binding.laySuccess.tvName.text = name
        otaUpgradeVm.enterOta()
        connectDev()
        otaUpgradeVm.timeOutCount()
        Handler().postDelayed({ connectDev() }, 4000)
    }

    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_firmware)
        // The if chain below always replaces this value. Model types not listed fall back to the
        // Product lookup, and then to the same default icon when no product matches.
        var deviceImg: Int = R.mipmap.dev_dm02_icon
        val type = deviceEntity?.modelInt
        deviceImg = if (type == Protocol.MODE_DM02_2) {
            R.mipmap.dev_dm0202_icon
        } else if (type == Protocol.MODE_DM25) {
            R.mipmap.dev_dm25_icon
        } else if (type == Protocol.MODE_AIR_FIT) {
            R.mipmap.dev_air_fit_icon
        } else if (type == Protocol.MODE_DM01_2) {
            R.mipmap.ic_dm01_pro
        } else if (type == Protocol.MODE_MC01_1) {
            R.mipmap.dev_mc01_icon
        } else if (type == Protocol.MODE_MC02_1) {
            R.mipmap.dev_air_fit_icon
        } else {
            val product = Product.findProductById(type)
            product?.imgId ?: R.mipmap.dev_dm02_icon
        }
        binding.laySuccess.icon.setImageResource(deviceImg)
        binding.layFail.icon.setImageResource(deviceImg)
        binding.layProgress.icon.setImageResource(deviceImg)
        // On Android 12 and above, if a device is present but BLUETOOTH_CONNECT is not granted,
        // this returns before show2. The layouts then keep the visibility set when they were
        // inflated.
        val device = connectDev
        if (device != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ).equals(PackageManager.PERMISSION_GRANTED)
        ) {
            return
        }
        show2()
    }

    private fun initListener() {
        binding.title.imgBack.setOnClickListener { onBackPressed() }
        // After a failure, upgrading is false, so the connected event from this reconnect starts a
        // fresh download.
        binding.layFail.tvRetry.setOnClickListener {
            show2()
            connectDev()
        }
    }

    private fun initVm() {
        otaUpgradeVm = ViewModelProvider(this)[OtaUpgradeVmDm02::class.java]
        otaUpgradeVm.curDevice = connectDev
        connectViewModel = ViewModelProvider(this)[ConnectViewModel::class.java]
        // Only STATE_CONNECTED is acted on, and any other connection state is ignored.
        connectViewModel.deviceConnectionMLD.observe(this) {
            when (it.state) {
                BluetoothProfile.STATE_CONNECTED -> {
                    if (!upgrading) {
                        startOta()
                    }
                }
            }
        }
        otaUpgradeVm.otaStateMLD.observe(this) {
            Log.e("wch", it.toString())
            if (it is OTAStart) {
                Log.e("otaStateMLD", "Upgrading....")
            } else if (it is OTAWorking) {
                // Progress is rounded for both the bar and the text, so 42.6 shows as 43. Type 0
                // selects the file-check message and any other type selects the upgrading message.
                val pro = it.progress
                binding.layProgress.progress.progress = pro.roundToInt()
                if (it.type == 0) {
                    binding.layProgress.tvProgress.text = getString(
                        R.string.ota_check_file,
                        pro.roundToInt()
                    )
                } else {
                    binding.layProgress.tvProgress.text = getString(
                        R.string.ota_upgrading,
                        pro.roundToInt()
                    )
                }
            } else if (it is OTAEnd) {
                upgrading = false
                binding.layProgress.tvProgress.text = ""
                // Code 0 is the only success case. The timer is cancelled only here, so on failure
                // it is left running.
                if (it.code == 0) {
                    otaUpgradeVm.cancelTime()
                    showSuc()
                } else {
                    showFail()
                }
            }
        }
        otaUpgradeVm.downloadLd.observe(this) {
            // A null download result counts as a failed download. Otherwise the path is asserted
            // non-null and the update starts from it.
            if (it == null) {
                upgrading = false
                showFail()
            } else {
                val path = it.path!!
                //开始升级
                otaUpgradeVm.upgrade(path)
            }
        }
    }

    private fun show2() {
        binding.layProgress.root.visibility = View.VISIBLE
        binding.laySuccess.root.visibility = View.INVISIBLE
        binding.layFail.root.visibility = View.INVISIBLE
    }

    private fun showSuc() {
        binding.layProgress.root.visibility = View.INVISIBLE
        binding.laySuccess.root.visibility = View.VISIBLE
        binding.layFail.root.visibility = View.INVISIBLE
    }

    private fun showFail() {
        binding.layProgress.root.visibility = View.INVISIBLE
        binding.laySuccess.root.visibility = View.INVISIBLE
        binding.layFail.root.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // The view models are released and update mode is exited before the superclass teardown.
        otaUpgradeVm.destroy()
        connectViewModel.destroy()
        otaUpgradeVm.exitOta()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // While a run is active, back is swallowed. After success it returns RESULT_OK with result
        // true, and otherwise no result is set.
        if (upgrading) return
        if (binding.laySuccess.root.visibility == View.VISIBLE) {
            val intent = Intent()
            intent.putExtra("result", true)
            setResult(RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    private fun connectDev() {
        connectViewModel.connectBtDevice(connectDev)
    }

    private fun startOta() {
        if (url != null) {
            // Set before the download starts so reconnects and the back button are blocked until
            // an OTAEnd arrives or the download fails.
            upgrading = true
            // A null md5 is passed on as an empty string.
            otaUpgradeVm.download(url!!, md5 ?: "")
        } else {
            // Without a URL the failure view shows at once and upgrading stays false, so pressing
            // retry reaches this branch again.
            showFail()
        }
    }
}
