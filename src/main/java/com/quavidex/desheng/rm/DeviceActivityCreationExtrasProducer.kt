/*
 * Supplies view-model creation extras lazily: a caller-given producer wins when present, otherwise
 * each call reads the activity's default extras.
 */
package com.quavidex.desheng.rm

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private data class DeviceActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
