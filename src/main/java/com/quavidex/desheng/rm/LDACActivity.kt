/*
 * Screen that switches LDAC on or off for a connected Bluetooth device. On start it reads battery,
 * LDAC, dual-device and EQ state in sequence, and observers mirror LDAC into the switch and
 * forward EQ changes over EventBus. A tap turns LDAC off when the product id is known, or goes
 * through openLDAC, which rejects single-ear use and turns off dual-device and spatial EQ before
 * turning LDAC on. Each switch first shows a hint dialog and keeps the UI state for 10 seconds
 * through a shared main-thread Handler, which onDestroy clears.
 */
package com.quavidex.desheng.rm

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.ActivityLdacBinding
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.dev.dialog.SwitchLDACHintDialog
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.utils.ToastUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class LDACActivity : BaseDeviceActivity<ActivityLdacBinding>() {
    companion object {
        /**
         * Stores the device under "btDevice" and the entity under "device"; either may be null.
         */
        fun startActivity(activity: Activity, connectDev: BluetoothDevice?, deviceEntity: DeviceEntity?) {
            val intent = Intent(activity, LDACActivity::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            activity.startActivity(intent)
        }
    }

    /**
     * One dialog instance is reused, so it is checked with isAdded before being shown or
     * dismissed.
     */
    private var switchLDACDialog: SwitchLDACHintDialog? = SwitchLDACHintDialog()
    /**
     * Holds only the 10-second timeout.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun getBindingView(): ActivityLdacBinding {
        return ActivityLdacBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // The reads run one at a time, 100 ms apart, instead of all at once.
        lifecycleScope.launch {
            mViewModel.readBattery()
            delay(100)
            mViewModel.readLDAC()
            delay(100)
            mViewModel.readDualDevice()
            delay(100)
            mViewModel.readEq()
        }
    }

    override fun initListener() {
        binding.imgClLdac.setOnClickListener {
            if (mConnectDev != null) {
                if (mViewModel.isConnected(mConnectDev!!)) {
                    // LiveData with no value yet counts as LDAC off.
                    val currentLdac = mViewModel.ldacMode.value ?: false
                    val currentDualDeviceMode = mViewModel.dualDeviceMode.value ?: false
                    if (currentLdac) {
                        // Turning off needs modelInt to match a known Product; otherwise the tap
                        // does nothing.
                        if (Product.findProductById(deviceEntity?.modelInt) != null) {
                            show10SecondDialog()
                            mViewModel.switchLDAC(!binding.imgClLdac.isSelected)
                        }
                    } else {
                        openLDAC()
                    }
                }
            }
        }
    }

    private fun openLDAC() {
        // 若单耳使用, 会提示先开启双耳模式
        val model = mViewModel.batteryDataLiveData.value
        // Example: leftValue 80 and rightValue 0 shows the toast and sends nothing. Missing
        // battery data lets the switch go ahead.
        if (model != null && (model.leftValue <= 0 || model.rightValue <= 0)) {
            ToastUtil.showToast(this, getString(R.string.single_ear_open_ldac_hint))
            return
        }
        lifecycleScope.launch {
            // 开启 LDAC 前关闭双设备连接, 空间音效切回默认 EQ
            mViewModel.switchDualDevice(false)
            // Only spatial sound is reset to the default EQ; other EQ modes are kept.
            if (mViewModel.eqMode.value == DefaultEqGain.SPATIAL_SOUND) {
                delay(100)
                mViewModel.switchEq(DefaultEqGain.DEFAULT.command)
            }
            delay(100)
            show10SecondDialog()
            mViewModel.switchLDAC(true)
        }
    }

    override fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_LDAC)
        binding.title.imgBack.setOnClickListener {
            finish()
        }
        mViewModel.ldacMode.observe(this) { isSelected ->
            binding.imgClLdac.isSelected = isSelected == true
        }

        // MC20 LDAC 开启提示不一样
        val product = Product.findProductById(deviceEntity?.modelInt)
        if (product == Product.MC20) {
            binding.tvLdacOpenHint.text = getString(R.string.ldac_open_hint_no_LHDC)
        }
        mViewModel.eqMode.observe(this) {
            EventBus.getDefault().post(MsgEvent(msgType = 4, data = it))
        }
    }

    private fun showCloseLDACHintDialog() {
        val dialog = ConfirmDialog()
        dialog.setTitleVisibility(true)
        dialog.setTitle(getString(R.string.dev_detail_LDAC))
        dialog.setTvMsg(getString(R.string.ldac_close_hint))
        dialog.setRightListener {
            lifecycleScope.launch {
                show10SecondDialog()
                mViewModel.switchLDAC(!binding.imgClLdac.isSelected)
            }
        }
        dialog.showDialog(supportFragmentManager)
    }

    fun show10SecondDialog() {
        // Set to true for the whole switch and back to false when the timer fires.
        setDisconnectedKeepUiState(true)
        // A repeated switch cancels the earlier timer, so the 10-second window restarts.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({
            setDisconnectedKeepUiState(false)
            // 仅在弹窗已显示且页面未销毁时关闭
            if (switchLDACDialog?.isAdded == true && !isDestroyed)
                switchLDACDialog?.dismiss()
        }, 10000)

        // 弹窗未显示且页面未销毁时才显示
        if (switchLDACDialog?.isAdded != true && !isDestroyed)
            switchLDACDialog?.show(this.supportFragmentManager, getTAG())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending timeout so it cannot touch the dialog or UI state after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * A reconnect closes the hint dialog early. A disconnect leaves it open until the timer ends.
     */
    override fun onConnectStateChange(isConnect: Boolean) {
        if (!isConnect) {
            return
        }
        if (switchLDACDialog?.isAdded == true) {
            switchLDACDialog?.dismiss()
        }
    }
}
