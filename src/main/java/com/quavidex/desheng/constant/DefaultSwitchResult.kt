package com.quavidex.desheng.constant

/**
 * Result byte of a set command: 0x00 done, anything else refused.
 */
enum class DefaultSwitchResult(val command: Byte) {
    OK(0x00),
    /**
     * NO holds 0x01, but any non-zero result byte means the device refused.
     */
    NO(0x01)
}
