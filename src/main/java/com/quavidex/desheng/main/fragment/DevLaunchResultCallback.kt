package com.quavidex.desheng.main.fragment

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Launcher callback whose outcome is ignored; the launching screen does nothing after it returns.
 */
internal object DevLaunchResultCallback : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // The result code is read but not acted upon
        result.resultCode
    }
}
