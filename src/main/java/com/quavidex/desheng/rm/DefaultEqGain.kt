/*
 * Maps each EQ mode value the earbuds use to the string, icon and background resources that
 * display it. Every preset shares one background selector, while CUSTOM_1 has its own icon and
 * background. Some entries borrow another entry's text or icon, e.g. MEGA_BASS shows the same name
 * and icon as MEGA_BASS_MAX. The companion lookup turns a value read from the device back into an
 * entry for the screens.
 */
package com.quavidex.desheng.rm

import com.quavidex.desheng.R

/**
 * Preset EQ modes of the rm products. command is the device's EQ mode value (0x0803 set, 0x0804
 * read); presets are below CUSTOM_1, whose value 0x11 marks the user's custom curve.
 */
enum class DefaultEqGain(val command: Int, val nameId: Int, val iconId: Int, val backgroundId: Int) {
    DEFAULT(0, R.string.dev_eq_presuppose_mc01_0, R.drawable.dev_eq_system_icon0_selector, R.drawable.dev_eq_item_bg_selector),
    FASHION(1, R.string.dev_eq_presuppose_mc01_1, R.drawable.dev_eq_system_icon1_selector, R.drawable.dev_eq_item_bg_selector),
    ROCK(2, R.string.dev_eq_presuppose_mc01_2, R.drawable.dev_eq_system_icon2_selector, R.drawable.dev_eq_item_bg_selector),
    ORIGINAL_SOUND(3, R.string.dev_eq_presuppose_mc01_3, R.drawable.dev_eq_system_icon3_selector, R.drawable.dev_eq_item_bg_selector),
    MEGA_BASS_MAX(4, R.string.dev_eq_presuppose_mc01_4, R.drawable.dev_eq_system_icon4_selector, R.drawable.dev_eq_item_bg_selector),
    DJ(5, R.string.dev_eq_presuppose_mc01_5, R.drawable.dev_eq_system_icon5_selector, R.drawable.dev_eq_item_bg_selector),
    HIFI(6, R.string.dev_eq_presuppose_mc01_6, R.drawable.dev_eq_system_icon6_selector, R.drawable.dev_eq_item_bg_selector),
    TREBLE_BOOST(7, R.string.dev_eq_presuppose_mc01_7, R.drawable.dev_eq_system_icon7_selector, R.drawable.dev_eq_item_bg_selector),
    JAZZ(8, R.string.dev_eq_presuppose_mc01_8, R.drawable.dev_eq_system_icon8_selector, R.drawable.dev_eq_item_bg_selector),
    MOVIE(9, R.string.dev_eq_presuppose_mc01_9, R.drawable.dev_eq_system_icon9_selector, R.drawable.dev_eq_item_bg_selector),
    CLASSICAL(10, R.string.dev_eq_presuppose_mc01_10, R.drawable.dev_eq_system_icon10_selector, R.drawable.dev_eq_item_bg_selector),
    HUMAN_VOICE(11, R.string.dev_eq_presuppose_mc01_11, R.drawable.dev_eq_system_icon11_selector, R.drawable.dev_eq_item_bg_selector),
    MEGA_BASS(12, R.string.dev_eq_presuppose_mc01_4, R.drawable.dev_eq_system_icon4_selector, R.drawable.dev_eq_item_bg_selector),
    /**
     * These two take their names from the noise and spatial sound strings rather than the EQ
     * preset strings.
     */
    REDUCE_NOISE(13, R.string.dev_detail_noise_open, R.drawable.dev_eq_system_icon3_selector, R.drawable.dev_eq_item_bg_selector),
    SPATIAL_SOUND(14, R.string.spatialSound_hint, R.drawable.dev_eq_system_icon9_selector, R.drawable.dev_eq_item_bg_selector),
    /**
     * Mode values 15 and 16 have no entry, so a lookup for either gives null.
     */
    CUSTOM_1(0x11, R.string.dev_eq_custom, R.drawable.dev_eq_custom_icon_selector, R.drawable.dev_eq_custom_item_bg_selector);

    /**
     * The lookup walks all sixteen entries in declaration order and returns the first match; a
     * null command matches none of them.
     */
    companion object {
        /** The preset with this mode value, or null for none (a custom curve, an unknown value). */
        fun findEqGainByCommandId(command: Int?): DefaultEqGain? = values().firstOrNull { it.command == command }
    }
}
