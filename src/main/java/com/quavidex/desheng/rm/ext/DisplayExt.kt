package com.quavidex.desheng.rm.ext

import android.content.Context
import android.util.TypedValue

/**
 * Example: 8 dp at density 2.0 gives 16.0 px. The result is not rounded.
 */
object DisplayExt {

    /** dp to pixels on this context's screen. */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
