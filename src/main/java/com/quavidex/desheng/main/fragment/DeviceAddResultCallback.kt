/*
 * Accepts an activity result and discards it; the callback body does nothing.
 */
package com.quavidex.desheng.main.fragment

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

internal object DeviceAddResultCallback : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
    }
}
