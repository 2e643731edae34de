/*
 * Lists the sound effect modes, each with name, icon and background resources plus a byte
 * modeValue.
 */
package com.quavidex.desheng.constant

import com.quavidex.desheng.R

enum class SoundEffectMode(
    val nameStrId:Int,
    val iconId:Int,
    val bgId:Int,
    val modeValue:Byte
) {
    /**
     * Both entries use the same background selector; they differ in name, icon and modeValue, 14
     * or 13.
     */
    SOUND_EFFECT_KJ(R.string.sound_effect_kj,R.drawable.selector_sound_effect_kj,R.drawable.selector_sound_effect_rounded_bg,14),
    SOUND_EFFECT_LY(R.string.sound_effect_ly,R.drawable.selector_sound_effect_dy,R.drawable.selector_sound_effect_rounded_bg,13)
}
