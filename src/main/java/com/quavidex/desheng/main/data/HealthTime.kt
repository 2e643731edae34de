/*
 * Lists the time options, each tied to a minute count used as a command value and to a string
 * resource for its label. The companion object maps a command value back to its option.
 */
package com.quavidex.desheng.main.data

import com.quavidex.desheng.R
import com.quavidex.desheng.main.utils.ContextUtil

/**
 * 时间选项，commandId 为分钟数
 */
enum class HealthTime(private val commandId: Int, private val nameId: Int) {
    /**
     * CLOSE sends 0, and the others send 60, 120, 180 and 240 minutes.
     */
    CLOSE(0, R.string.time_cancel),
    ONE_HOUR(0x3c, R.string.time_one_h),
    TWO_HOUR(0x78, R.string.time_two_h),
    THREE_HOUR(0xb4, R.string.time_three),
    FOUR_HOUR(0xf0, R.string.time_four);

    fun getCommandId(): Int {
        return commandId
    }

    fun getNameId(): Int {
        return nameId
    }

    /**
     * Resolves the label through the application context, so that context must be available first.
     */
    override fun toString(): String {
        return ContextUtil.getAppContext().getString(nameId)
    }

    companion object {
        /**
         * Linear search: 0 returns CLOSE, while null or an unknown value returns null.
         */
        fun findTimeToHealthTime(time: Int?): HealthTime? {
            HealthTime.values().forEach {
                if (it.getCommandId() == time) {
                    return it
                }
            }
            return null
        }
    }


}
