/*
 * Two device identifiers; EqNameEvent uses them to say which device is meant.
 */
package com.quavidex.desheng.main.eventbus

enum class DeviceName {
    DEVICE_MC01,
    DEVICE_MC02
}
