/*
 * Runs a device-finding screen for the connected device. It binds the layout, hands connectDev to
 * FindVmDm02 and shows that view model's LiveData on screen. When finding turns on or off, the
 * wave animation, play icon and status text change with it. Each switch to finding also writes the
 * current time under "lastFindTime" in the default MMKV store. Play taps go to the view model only
 * while finding is active or the right side is selected; otherwise a confirmation dialog opens.
 */
package com.quavidex.desheng.dev.activity

import android.os.Bundle
import android.view.Gravity
import androidx.activity.viewModels
import com.quavidex.desheng.R
import com.quavidex.desheng.databinding.DevFindingActivityDm02Binding
import com.quavidex.desheng.dev.vm.FindVmDm02
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.tencent.mmkv.MMKV

class FindActivityDm02 : BaseDeviceActivity<DevFindingActivityDm02Binding>() {

    val findVm: FindVmDm02 by viewModels()
    /**
     * Set to true when the searching animation starts; onDestroy reads it to decide whether
     * stopFind must be called.
     */
    var isPlayStart = false

    override fun getTAG(): String = "FindActivityDm02"

    override fun getBindingView(): DevFindingActivityDm02Binding {
        return DevFindingActivityDm02Binding.inflate(layoutInflater)
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        super.initAllMembersData(savedInstanceState)
        initView()
        initVm()
    }

    private fun initView() {
        binding.title.tvTile.text = getString(R.string.dev_detail_find)
        binding.title.run {
            imgBack.setOnClickListener { finish() }
        }

        binding.imgPlay.setOnClickListener { onPlayClick() }
        binding.rlItemR.setOnClickListener { onRightClick() }
    }

    private fun initVm() {
        // The device is set before the base initialisation and initState, so the view model
        // already holds connectDev when those calls run.
        findVm.setDevice(connectDev)
        super.initVm(findVm)

        findVm.initState()

        findVm.apply {
            // The observer runs for every posted value, so the timestamp is overwritten each time
            // finding turns on, not only the first time.
            findingLd.observe(this@FindActivityDm02) { isFinding ->
                if (isFinding) {
                    MMKV.defaultMMKV().putLong("lastFindTime", System.currentTimeMillis())
                    startSearchingAnimation()
                } else {
                    stopSearchingAnimation()
                }
            }

            findRLd.observe(this@FindActivityDm02) { isFinding ->
                updateR(isFinding)
            }

            devNameLd.observe(this@FindActivityDm02) {
                binding.tvName.text = it
            }

            imageResId.observe(this@FindActivityDm02) {
                binding.imgR.setImageResource(it)
            }
        }
    }

    // 开启动画
    private fun startSearchingAnimation() {
        // 播放按钮变为暂停
        binding.imgPlay.setImageResource(R.mipmap.play_ic)
        //动画变为播放
        binding.waveView.start()
        binding.tvFinding.text = getString(R.string.dev_finding)

        isPlayStart = true
    }

    // 停止动画
    private fun stopSearchingAnimation() {
        // 播放按钮变为播放
        binding.imgPlay.setImageResource(R.mipmap.suspend_ic)
        //动画变为停止
        binding.waveView.stop()
        binding.tvFinding.text = getString(R.string.dev_find_stop)
    }

    // 更新右耳选中状态
    private fun updateR(isSel: Boolean) {
        binding.run {
            imgSelectR.isSelected = isSel
        }
    }

    private fun onPlayClick() {
        // 正在寻找 - 手机寻找控制
        if (findVm.findingLd.value == true) {
            findVm.onoPlayClick()
        } else if (findVm.findRLd.value == true) {
            // 右耳已选中 - 手机寻找控制
            findVm.onoPlayClick()
        } else {
            showDialog()
        }
    }

    private fun onRightClick() {
        findVm.onRightClick()
    }

    private fun cancelFind() {
        // 当前未在寻找，则不处理
        if (findVm.findingLd.value != true) {
            return
        }
        // 判断是否有单边寻找
        if (findVm.findRLd.value == false) {
            // 停止播放
            findVm.onoPlayClick()
        }
    }

    private fun showDialog() {
        ConfirmDialog().apply {
            msgGravity = Gravity.START
            title = this@FindActivityDm02.getString(R.string.dev_find_dialog_title)
            tvMsg = this@FindActivityDm02.getString(R.string.dev_find_dialog_msg)
            leftStr = this@FindActivityDm02.getString(R.string.cancel)
            rightStr = this@FindActivityDm02.getString(R.string.confirm)
        }.showDialog(supportFragmentManager)
    }

    override fun onDestroy() {
        // Stops finding only if this screen ever started the animation.
        if (isPlayStart) {
            findVm.stopFind()
        }
        super.onDestroy()
    }
}
