package com.quavidex.desheng.rm

import kotlinx.coroutines.delay

/**
 * Disables dual-device mode, waits 100 ms, requests LDAC opposite the imgClLdac selection, then
 * calls show10SecondDialog.
 */
internal suspend fun DeviceActivity.showOpenLdacHintDelay() {
    mViewModel.switchDualDevice(false)
    delay(100)
    mViewModel.switchLDAC(!binding.imgClLdac.isSelected)
    show10SecondDialog()
}
