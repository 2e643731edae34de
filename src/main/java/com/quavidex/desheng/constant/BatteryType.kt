package com.quavidex.desheng.constant

/**
 * How the battery is shown: one value (headset) or a left/right pair.
 */
enum class BatteryType {
    /**
     * A Kotlin when over these two values is exhaustive without an else branch.
     */
    SINGLE,
    PAIR
}
