/*
 * Enables dual-device mode, waits 200 ms, requests LDAC opposite the imgClLdac selection, then
 * calls show10SecondDialog.
 */
package com.quavidex.desheng.rm

import kotlinx.coroutines.delay

internal suspend fun DeviceActivity.showCloseLdacHintDelay() {
    mViewModel.switchDualDevice(true)
    delay(200)
    mViewModel.switchLDAC(!binding.imgClLdac.isSelected)
    show10SecondDialog()
}
