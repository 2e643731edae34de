/*
 * Screen for switching a connected Bluetooth device's LHDC codec on and off. On start it reads
 * battery, LHDC, dual-device and EQ state from the shared view model, and its observers mirror
 * lhdcMode into the toggle and rebroadcast eqMode on EventBus. Turning LHDC on is refused while
 * either earbud reports zero battery. Otherwise dual-device mode is switched off and spatial-sound
 * EQ is reset before the switch. Each switch first opens a hint dialog and keeps the UI in place
 * through the expected disconnect, until reconnection or a 10-second timeout closes it.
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
import com.quavidex.desheng.databinding.ActivityLhdcBinding
import com.quavidex.desheng.db.DeviceEntity
import com.quavidex.desheng.dev.dialog.SwitchLDACHintDialog
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.utils.ToastUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class LHDCActivity : BaseDeviceActivity<ActivityLhdcBinding>() {

    private val mHandler = Handler(Looper.getMainLooper())


    /**
     * Created once and shared by the timeout, the show guard and the reconnect handler, which
     * check isAdded before showing or dismissing it.
     */
    private var switchLDACDialog: SwitchLDACHintDialog? = SwitchLDACHintDialog()

    override fun getBindingView(): ActivityLhdcBinding {
        return ActivityLhdcBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // The four reads run in one coroutine in this fixed order, each sent 100 ms after the
        // previous one.
        lifecycleScope.launch {
            with(mViewModel) {
                readBattery()
                delay(100L)
                readLHDC()
                delay(100L)
                readDualDevice()
                delay(100L)
                readEq()
            }
        }
    }

    override fun initListener() {
        binding.imgClLhdc.setOnClickListener {
            binding.run {
                // Clicks are ignored unless a device is known and the view model reports it
                // connected.
                if (mConnectDev == null || !mViewModel.isConnected(mConnectDev!!)) return@setOnClickListener
                val isOpenLhdc = mViewModel.lhdcMode.value == true
                // Turning off needs a known product model, and sends the inverse of the toggle
                // state, which the lhdcMode observer keeps in step.
                if (isOpenLhdc) {
                    Product.findProductById(deviceEntity?.modelInt) ?: return@setOnClickListener
                    show10SecondDialog()
                    mViewModel.switchLHDC(!imgClLhdc.isSelected)
                } else {
                    openLHDC()
                }
            }
        }
    }

    private fun openLHDC() {
        val batteryData = mViewModel.batteryDataLiveData.value
        // Missing battery data does not block the switch; a reading such as left 80, right 0 shows
        // the single-earbud hint and stops.
        if (batteryData != null && (batteryData.leftValue <= 0 || batteryData.rightValue <= 0)) {
            ToastUtil.showToast(
                this@LHDCActivity,
                getString(R.string.single_ear_open_lhdc_hint)
            )
            return
        }
        lifecycleScope.launch {
            // Steps are sent 100 ms apart: dual device off, then the EQ reset only when spatial
            // sound is active, then the dialog and the switch.
            mViewModel.switchDualDevice(false)
            if (mViewModel.eqMode.value == DefaultEqGain.SPATIAL_SOUND) {
                delay(100L)
                mViewModel.switchEq(DefaultEqGain.DEFAULT.command)
            }
            delay(100L)
            show10SecondDialog()
            mViewModel.switchLHDC(true)
        }
    }

    override fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_LHDC)
        binding.title.imgBack.setOnClickListener { finish() }

        //LHDC开关
        mViewModel.lhdcMode.observe(this) {
            binding.imgClLhdc.isSelected = it == true
        }

        //空间音效变化
        mViewModel.eqMode.observe(this) {
            // Every eqMode change is forwarded with the new value so other screens can follow it.
            EventBus.getDefault().post(
                MsgEvent(
                    null,
                    4,
                    it
                )
            )
        }

        val product = Product.findProductById(deviceEntity?.modelInt)
        if (product != null) {
            // For MC03 the hint text is replaced with the variant that leaves out LDAC.
            if (product == Product.MC03) {
                //mC03只有LHDC
                binding.tvLhdcOpenHint.text = getString(R.string.lhdc_open_hint_no_LDAC)
            }
        }
    }

    /**
     * 开关LDAC编码
     *
     */
    private fun showCloseLHDCHintDialog() {
        ConfirmDialog().apply {
            this.titleVisibility = true
            title = this@LHDCActivity.getString(R.string.dev_detail_LHDC)
            tvMsg = this@LHDCActivity.getString(R.string.ldac_close_hint)
            // The switch is sent only after the user confirms, using the inverse of the current
            // toggle state.
            rightListener = {
                lifecycleScope.launch {
                    show10SecondDialog()
                    mViewModel.switchLHDC(!binding.imgClLhdc.isSelected)
                }
            }
        }.showDialog(supportFragmentManager)
    }

    /**
     * 开关LDAC编码，10秒中关闭重连弹窗时，支持重连的设备不用手动连接
     */
    fun show10SecondDialog() {
        setDisconnectedKeepUiState(true)
        // Clearing pending callbacks means a repeated call restarts the full 10-second window
        // instead of closing early from an older timer.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({
            setDisconnectedKeepUiState(false)
            switchLDACDialog?.let { if (it.isAdded && !isDestroyed) it.dismiss() }
        }, 10000L)
        // The timer is rearmed even when the dialog is already showing; only the second show is
        // skipped.
        if (switchLDACDialog != null && switchLDACDialog!!.isAdded) return
        if (isDestroyed) return
        switchLDACDialog?.show(supportFragmentManager, getTAG())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending timeout so it cannot run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onConnectStateChange(isConnect: Boolean) {
        // Only a reconnect closes the dialog early; a disconnect leaves it open until the timeout.
        if (isConnect) {
            if (switchLDACDialog != null && switchLDACDialog!!.isAdded) {
                switchLDACDialog?.dismiss()
            }
        }
    }

    companion object {
        fun startActivity(
            activity: Activity,
            connectDev: BluetoothDevice?,
            deviceEntity: DeviceEntity?
        ) {
            val intent = Intent(activity, LHDCActivity::class.java)
            intent.putExtra("btDevice", connectDev)
            intent.putExtra("device", deviceEntity)
            activity.startActivity(intent)
        }
    }
}
