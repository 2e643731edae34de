/*
 * Pairs each gain cardinal with a maximum ten times larger: 120, 60.
 */
package com.quavidex.desheng.rm

enum class GainMode(var cardinal: Int, val maxValue: Int) {
    VALUE_12(12, 12 * 10),

    VALUE_6(6, 60);
}
