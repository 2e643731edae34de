package com.quavidex.desheng.constant

import com.quavidex.desheng.R

/**
 * Noise control mode; command is the byte the device uses for it (as in the 0x0B01 command:
 * 1 close, 2 noise cancelling, 3 transparency).
 */
enum class NoiseMode(val command: Int, val nameId: Int) {
    CLOSE(1, R.string.dev_detail_noise_close),
    OPEN(2, R.string.dev_detail_noise_open),
    TRANSPARENCY(3, R.string.dev_detail_noise_transparent);

    companion object {
        /** The mode with this command byte; an unknown byte reads as CLOSE. */
        fun findModeByCommand(command: Byte): NoiseMode {
            // The byte is widened to Int before comparing. So 0x02 matches OPEN, while 0 or 4 fall
            // back to CLOSE.
            return values().firstOrNull { it.command == command.toInt() } ?: CLOSE
        }
    }
}
