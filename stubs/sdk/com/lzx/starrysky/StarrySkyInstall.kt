// Stand-in for StarrySky's set-up builder (com.lzx.starrysky.StarrySkyInstall).
package com.lzx.starrysky

import android.app.Application
import com.lzx.starrysky.control.PlayerControl

object StarrySkyInstall {
    private var application: Application? = null
    private var openCache = false

    @JvmStatic
    fun init(application: Application): StarrySkyInstall {
        this.application = application
        return this
    }

    /** Kept for the caller; the stand-in plays every track straight from its URI. */
    fun setOpenCache(open: Boolean): StarrySkyInstall {
        openCache = open
        return this
    }

    /** Creates the player once; later calls keep the existing one and its play list. */
    fun apply() {
        val app = application ?: throw IllegalStateException("StarrySkyInstall.init(application) first")
        if (StarrySky.playerControl == null) StarrySky.playerControl = PlayerControl(app)
    }
}
