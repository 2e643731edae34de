/*
 * Drain screen that runs a timed drain on the connected device and mirrors its state on a Start
 * button. On launch, the view model is asked for the current drain state, and drainGetState
 * disables the button while a drain runs. For MC01_MAX and AS10_ANC, Start plays a tone and begins
 * the countdown directly. Other models send setDrainState and wait for drainSetState before
 * counting. The countdown starts after a one-second delay and lasts eight seconds, filling the
 * progress bar. It then restores the idle button and pauses the tone. isStart records whether the
 * screen is idle.
 */
package com.quavidex.desheng.dev.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.databinding.ActivityDrainBinding
import com.quavidex.desheng.dev.vm.DrainVm

class DrainActivity : BaseDeviceActivity<ActivityDrainBinding>() {
    private val drainVm: DrainVm by viewModels()
    override fun getTAG(): String {
        return "DrainActivity"
    }

    override fun getBindingView(): ActivityDrainBinding {
        return ActivityDrainBinding.inflate(layoutInflater)
    }

    private var model = -1

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        model = intent.getIntExtra("EXTRA_DEV_MODEL", -1)
        initView()
        initVm()
        initData()
    }
    private var isStart = true
    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_drain)
        binding.title.imgBack.setOnClickListener {finish()}
        binding.tvStart.setOnClickListener {startDetailDrain()}
    }

    private fun startDetailDrain() {
        val product = deviceEntity?.modelInt?.let { Product.findProductById(it) }
        if (product != null) {
            // The tone path never calls setDrainState, so drainSetState does not fire for these
            // models.
            if (product == Product.MC01_MAX||product == Product.AS10_ANC) {
                drainVm.playTone(this)
               startTimer()
                return
            }
        }
        // The button is enabled only while drainState(true) has set isStart, so this click
        // normally sends true.
        drainVm.setDrainState(isStart)
        drainState(false)
    }

    private fun startTimer() {
        // Waits 1000 ms on the main thread, then starts the 8000 ms countdown and the matching
        // progress animation together.
        Handler(Looper.getMainLooper()).postDelayed({
            timerTask()
            binding.progressBar.setProgress(100, 8000)
            drainState(false);
        },1000)
    }

    private fun initVm() {
        // Hands the view model to the base class, which links its connection state to the
        // disconnect dialog.
        super.initVm(drainVm)
        drainVm.curDevice = connectDev
    }

    private fun initData() {
        drainVm.drainGetState.observe(this, Observer {
            // true means a drain is already running, so the button stays disabled; false restores
            // the idle UI.
            if (it){
                drainState(false);
            }else{
                drainState(true);
            }
        })
        drainVm.drainSetState.observe(this, Observer {
            // A confirmed set starts the countdown. A refusal returns the button to idle without
            // counting.
            if (it){
                startTimer();
            }else{
                drainState(true);
            }
        })
        // Asks for the current state once; the answer arrives through drainGetState above.
        drainVm.getDrainState()
    }

    /**
     * Updates the start button and timer UI.
     * @param state true when idle and ready to start, false while draining
     */
    private fun drainState(state: Boolean) {
        if (state){
            isStart = true;
            binding.tvStart.isEnabled = true
            binding.tvStart.text = getString(R.string.start)
            binding.tvStart.setTextColor(getColor(R.color.white))
            binding.tvStart.setBackgroundResource(R.drawable.btn_bg)
            // Idle label shown before the next countdown starts.
            binding.tvTime.text = "00:07"
            binding.progressBar.resetDefaultProgress();
        }else{
            isStart = false;
            binding.tvStart.isEnabled = false
            binding.tvStart.text = getString(R.string.dev_detail_drain_stop)
            binding.tvStart.setTextColor(getColor(R.color.main_text_disable))
            binding.tvStart.setBackgroundResource(R.drawable.btn_bg_f5f8fa_25)
        }
    }

    private fun timerTask() {
        object : CountDownTimer(8000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds are truncated: 6500 ms left gives 6 and "00:06". The single-digit
                // "00:0" prefix fits because the timer runs for only 8000 ms.
                val  i = (millisUntilFinished / 1000).toInt()
                binding.tvTime.text = "00:0$i"
            }
            override fun onFinish() {
                binding.tvTime.text = "00:00"
                // Re-enables Start and pauses the tone that the MC01_MAX or AS10_ANC path began.
                drainState(true)
                drainVm.pauseTone()
            }
        }.start()
    }

    override fun onDestroy() {
        // Stops the view model's work before the base class unregisters the screen.
        drainVm.stop()
        super.onDestroy()
    }
}
