package com.quavidex.desheng.main.data

import com.quavidex.desheng.db.EqBean

/**
 * 自定义EQ
 */
data class CustomEq(var isSelected: Boolean, val eqBean: EqBean)
