/*
 * Supplies the activity's default view-model factory, read anew from the activity on every call
 * rather than captured once.
 */
package com.quavidex.desheng.rm

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private data class DeviceActivityViewModelFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
