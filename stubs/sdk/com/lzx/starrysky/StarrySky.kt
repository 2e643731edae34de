// Stand-in for StarrySky's entry point (com.lzx.starrysky.StarrySky): hands out the one PlayerControl.
package com.lzx.starrysky

import com.lzx.starrysky.control.PlayerControl

object StarrySky {
    internal var playerControl: PlayerControl? = null

    /** The player set up by StarrySkyInstall.init(...).apply(). */
    @JvmStatic
    fun with(): PlayerControl =
        playerControl ?: throw IllegalStateException("StarrySkyInstall.init(application).apply() was not called")
}
