package com.quavidex.desheng.main.data

import com.quavidex.desheng.rm.DefaultEqGain

/**
 * 默认的EQ
 */
data class EqDefault(var isSelected: Boolean, val eqGain: DefaultEqGain)
