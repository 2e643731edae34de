package com.quavidex.desheng.constant

import com.quavidex.desheng.R

/**
 * State of an on/off device setting: command is the byte sent and read (1 on, 0 off).
 */
enum class DefaultSwitchCommand(val command: Byte, val state: Boolean, val nameId: Int) {
    ON(0x01, true, R.string.open),
    OFF(0x00, false, R.string.close);

    companion object {
        /** The switch with this command; anything but ON's reads as OFF. */
        fun findSwitchByCommand(command: Int): DefaultSwitchCommand {
            // Compared as Int, so 1 maps to ON, while 0, 2 or -1 all map to OFF.
            return if (command == ON.command.toInt()) ON else OFF
        }
    }
}
