/*
 * Runs a firmware upgrade screen that reads a download url and an optional MD5 from the intent,
 * has the view model fetch the file, checks its digest and hands the bytes to an ABOta engine. The
 * engine's outgoing packets go out through the SPP manager for connectDev's address, and SPP data
 * coming back is fed into handleData. Engine status callbacks drive three stacked layouts
 * (progress, success, fail), and show2, showSuc and showFail each leave exactly one of them
 * visible. The upgrading flag is set when a download starts and cleared on success or failure, and
 * it blocks back navigation in between.
 */
package com.quavidex.desheng.dev.activity

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider

import com.galvozo.fota.abota.ABOta
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.DevOtaUpgradeActivityDm02Binding
import com.quavidex.desheng.dev.vm.OtaUpgradeVmMc01
import com.quavidex.desheng.main.utils.DeviceManager
import com.quavidex.desheng.main.utils.Protocol
import com.quavidex.spplib.audiospp.SppReceiveDataListener

import io.reactivex.rxjava3.disposables.Disposable

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

class OtaUpgradeActivityMc01 : BaseDeviceActivity<DevOtaUpgradeActivityDm02Binding>() {
    override fun getTAG(): String {
        return "OtaUpgradeActivityMc01"
    }

    override fun getBindingView(): DevOtaUpgradeActivityDm02Binding {
        return DevOtaUpgradeActivityDm02Binding.inflate(layoutInflater)
    }

    lateinit var otaUpgradeVm: OtaUpgradeVmMc01
    private var url: String? = null
    private var md5: String? = null

    private var disposable: Disposable? = null
    /**
     * Order matters here: initVm must run before the name labels are filled, because they read
     * otaUpgradeVm, and the view model enters OTA mode before the engine and its SPP wiring are
     * set up.
     */
    override fun initAllMembersData(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url")
        md5 = intent.getStringExtra("md5")
        Log.e(getTAG(), "$url")
        initView()
        initListener()
        initVm()
        binding.layProgress.tvName.text = otaUpgradeVm.getDevName()
        binding.layFail.tvName.text = otaUpgradeVm.getDevName()
        binding.laySuccess.tvName.text = otaUpgradeVm.getDevName()
        otaUpgradeVm.enterOta()
        connectDev()
        Handler().postDelayed({
            connectDev()
        }, 4000)

        abOta = ABOta()
        // Each packet is written to the SPP link for connectDev's address, and nextRun is called
        // only after sendCommand returns. If no SPP manager exists for that address, the send is
        // skipped but nextRun still runs.
        abOta!!.setSendCallback { bs ->
            DeviceManager.getSppManager(connectDev?.address)
                ?.sendCommand(bs)
            abOta!!.nextRun()
        }
        // Every byte array received on that SPP link goes to handleData, whichever device the
        // callback reports.
        DeviceManager.getSppManager(connectDev?.address)
            ?.addSppReceivedDataListener(object : SppReceiveDataListener {
                override fun onDataReceived(dev: BluetoothDevice?, data: ByteArray?) {
                    abOta!!.handleData(data)
                }
            })
        abOta!!.setEventListener(object : ABOta.EventListener {
            override fun onStatusChanged(status: Int, progress: Int) {
                Log.i(getTAG(), "onStatusChanged: $status $progress")
                // The status codes match the names in the logs: 0 (ready) starts the transfer, 2
                // reports progress and 7 (fail) switches to the fail layout. The other codes are
                // only logged.
                when (status) {
                    0 -> {
                        abOta!!.startOTA()
                        Log.i(getTAG(), "OTA_STATUS_READY")
                    }

                    1 -> {
                        Log.i(getTAG(), "OTA_STATUS_START")
                    }

                    2 -> {
                        binding.layProgress.progress.progress = progress
                        // Success is shown when progress reaches exactly 100, not on status 5, so
                        // a progress report of 100 is what ends the upgrading state.
                        if (progress==100){
                            showSuc()
                        }
                       Log.i(getTAG(),"value："+ progress)
                    }

                    3 -> {
                        Log.i(getTAG(), "OTA_STATUS_PAUSE")

                    }

                    4 -> {
                        Log.i(getTAG(), "OTA_STATUS_CONTINUE")
                    }

                    5 -> {
                        Log.i(getTAG(), "OTA_STATUS_SUCCESS")
                    }

                    6 -> {
                        Log.i(getTAG(), "OTA_STATUS_WAIT_FINISH")
                    }

                    7 -> {
                        Log.i(getTAG(), "OTA_STATUS_FAIL")
                        showFail()
                    }
                }

            }

            override fun onReceiveVersion(version: Int) {
                Log.i(getTAG(), "onReceiveVersion: $version")

            }

            override fun onReceiveTwsInfo(isTws: Boolean, isLeft: Boolean) {
                Log.i(getTAG(), "onReceiveTwsInfo: $isTws $isLeft")
            }

            override fun onReceiveChannel(channelLeft: Boolean) {
                Log.i(getTAG(), "onReceiveChannel: $channelLeft")
            }

        })
    }

    private var abOta: ABOta? = null

    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_firmware)
        val devModel = deviceEntity?.modelInt
        // The MC01 model gets its own icon and any other model takes the image of its matching
        // Product. The DM02 icon stays when no product matches.
        var productImg = R.mipmap.dev_dm02_icon
        if (devModel == Protocol.MODE_MC01_1) {
            productImg = R.mipmap.dev_mc01_icon
        } else {
            val product = Product.findProductById(devModel)
            product?.let {
                productImg = it.imgId
            }
        }
        binding.laySuccess.icon.setImageResource(productImg)
        binding.layFail.icon.setImageResource(productImg)
        binding.layProgress.icon.setImageResource(productImg)
            // On API 31 and later, if BLUETOOTH_CONNECT is not granted, the method returns before
            // show2 and the layouts keep their inflated visibility.
            if (connectDev != null && Build.VERSION.SDK_INT >= 31) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            show2()

    }

    private fun initListener() {
        binding.title.imgBack.setOnClickListener { onBackPressed() }
        // Retry only resets the layout and calls connectDev; it does not start the download again.
        binding.layFail.tvRetry.setOnClickListener {
            show2()
            connectDev()
        }
    }

    private fun connectDev() {
    }

    private fun initVm() {
        otaUpgradeVm = ViewModelProvider(this)[OtaUpgradeVmMc01::class.java]
        otaUpgradeVm.setDevice(connectDev)
        // A null file counts as a failed download. Otherwise the whole file is read into memory
        // and checked, then loaded into the engine before prepareToUpdate.
        otaUpgradeVm.downloadLd.observe(this) { file ->

            if (file == null) {
                showFail()
            } else {
                Log.i(getTAG(), "downloadLd: ${file.path}")
                val otaData = readFile(file.path)
                val expectedMd5 = md5?.trim()
                // The check is skipped when the MD5 extra is missing or blank after trimming.
                // Otherwise the lowercase hex digest is compared ignoring case, so an uppercase
                // expected value still matches.
                if (!expectedMd5.isNullOrEmpty() && !md5Hex(otaData).equals(expectedMd5, ignoreCase = true)) {
                    Log.e(getTAG(), "downloadLd: md5 mismatch")
                    showFail()
                } else {
                    abOta!!.setOtaData(otaData)
                    abOta!!.prepareToUpdate()
                }
            }
        }
        startOta()
    }


    private fun show2() {
        binding.layProgress.root.visibility = View.VISIBLE
        binding.laySuccess.root.visibility = View.INVISIBLE
        binding.layFail.root.visibility = View.INVISIBLE
    }

    private fun showSuc() {
        upgrading = false
        binding.layProgress.root.visibility = View.INVISIBLE
        binding.laySuccess.root.visibility = View.VISIBLE
        binding.layFail.root.visibility = View.INVISIBLE
    }

    private fun showFail() {
        upgrading = false
        binding.layProgress.root.visibility = View.INVISIBLE
        binding.laySuccess.root.visibility = View.INVISIBLE
        binding.layFail.root.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        otaUpgradeVm.exitOta()
        // Any upgrade still in progress is stopped before the activity goes away, while exitOta is
        // called on the view model in every case.
        if (abOta!!.isUpdating) {
            abOta!!.onOtaStop()
        }
        super.onDestroy()
    }

    private var upgrading = false
    /**
     * Back is ignored while upgrading is true. Leaving from the success layout returns RESULT_OK
     * with result=true, and any other exit leaves the result unset.
     */
    override fun onBackPressed() {
        if (upgrading) {
            return
        }
        if (binding.laySuccess.root.visibility == View.VISIBLE) {
            val intent = Intent()
            intent.putExtra("result", true)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    private fun startOta() {
        // Without a url extra the screen goes straight to the fail layout and upgrading stays
        // false. The second download argument is an empty string.
        if (url != null) {
            upgrading = true
            otaUpgradeVm.download(url!!, "")
        } else {
            showFail()
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, negative ones included (for example -1 gives
     * ff), so the 16-byte MD5 yields 32 characters.
     */
    private fun md5Hex(data: ByteArray): String {
        return MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }
    }

    /**
     * The buffer is sized by available() and filled by a single read. An IOException from opening
     * or reading the file passes to the caller.
     */
    @Throws(IOException::class)
    fun readFile(filePath: String): ByteArray {
        val file = File(filePath)
        val fis = FileInputStream(file)
        val data = ByteArray(fis.available())
        fis.read(data)
        fis.close()
        return data
    }
}
