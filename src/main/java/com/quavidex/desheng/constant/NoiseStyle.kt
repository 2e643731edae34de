package com.quavidex.desheng.constant

import com.quavidex.desheng.R

/**
 * Style of noise cancelling (command 0x0E1F set / 0x0E20 read); command is the device's value.
 */
enum class NoiseStyle(val command: Int, val nameId: Int) {
    AUTO(0, R.string.auto_noise),
    DEPTH(1, R.string.depth_denoise),
    COMFORT(2, R.string.conform_denoise);

    companion object {
        /** The style with this command; an unknown one reads as AUTO. */
        fun findStyleByCommand(command: Int): NoiseStyle {
            return values().firstOrNull { it.command == command } ?: AUTO
        }

        /**
         * Widens the byte and defers to the Int overload. For example, 0x01 gives DEPTH and 0x05
         * gives AUTO.
         */
        fun findStyleByCommand(command: Byte): NoiseStyle = findStyleByCommand(command.toInt())
    }
}
