package com.quavidex.desheng.rm.model

import com.quavidex.desheng.constant.DefaultSwitchCommand

/**
 * Battery report (0x0A11/0x0A12): charging state and percent of left, right and the case.
 */
data class BatteryData(
    val leftCharge: DefaultSwitchCommand,
    val leftValue: Byte,
    val rightCharge: DefaultSwitchCommand,
    val rightValue: Byte,
    val boxCharge: DefaultSwitchCommand,
    val boxValue: Byte
)
