package com.quavidex.desheng.rm

import kotlinx.coroutines.delay

/**
 * Waits 100 ms before switching the view model's delay off.
 */
internal suspend fun DeviceActivity.initListener8Delay() {
    delay(100)
    mViewModel.switchDelay(false)
}
